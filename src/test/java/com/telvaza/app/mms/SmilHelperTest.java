package com.telvaza.app.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvaza.app.mms.pdu.PduBody;
import com.telvaza.app.mms.pdu.PduComposer;
import com.telvaza.app.mms.pdu.PduHeaders;
import com.telvaza.app.mms.pdu.PduPart;
import com.telvaza.app.mms.pdu.SendReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmilHelperTest {

    @Test
    public void imagesGetASlideEachWithTheTextOnTheLast() {
        PduPart text = PduPart.createTextPart("hello", "text_0.txt");
        PduPart a = PduPart.createImagePart(new byte[] {1}, PduHeaders.CT_IMAGE_JPEG, "a.jpg");
        PduPart b = PduPart.createImagePart(new byte[] {2}, PduHeaders.CT_IMAGE_PNG, "b.png");

        String smil = SmilHelper.createSmil(text, Arrays.asList(a, b));

        String body = smil.substring(smil.indexOf("<body>"));
        assertEquals("<body><par dur=\"5000ms\"><img src=\"a.jpg\" region=\"Image\"/></par>"
                + "<par dur=\"5000ms\"><img src=\"b.png\" region=\"Image\"/>"
                + "<text src=\"text_0.txt\" region=\"Text\"/></par></body></smil>", body);

        String alone = SmilHelper.createSmil(text, Collections.emptyList());
        assertTrue(alone.endsWith("<body><par dur=\"5000ms\"><text src=\"text_0.txt\" region=\"Text\"/>"
                + "</par></body></smil>"));
    }

    @Test
    public void smilPartIsCarriedAndNamedAsStartOfTheMessage() {
        PduPart text = PduPart.createTextPart("hello");
        String smil = SmilHelper.createSmil(text, Collections.emptyList());
        PduPart part = SmilHelper.createSmilPart(smil);
        assertEquals(smil, new String(part.data, StandardCharsets.UTF_8));
        assertEquals("<smil>", part.contentId);

        PduBody body = new PduBody();
        body.addPart(part);
        body.addPart(text);
        SendReq req = SendReq.builder().addTo("+12345678900").setBody(body).build();
        String pdu = new String(new PduComposer(req).make(), StandardCharsets.ISO_8859_1);
        // Content-Type: length, multipart/related, Type=application/smil, Start=<smil>.
        assertTrue(pdu.contains("\u0084\u001B\u00B3\u0089application/smil\0\u008A<smil>\0\u0002"));
        assertTrue(pdu.contains("\u00C0\"<smil>\0"));
    }
}
