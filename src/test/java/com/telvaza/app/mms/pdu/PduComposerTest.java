package com.telvaza.app.mms.pdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvaza.app.mms.SmilHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PduComposerTest {

    /** A PDU read as Latin-1, so every byte is one char and byte runs can be searched as text. */
    static String latin1(byte[] pdu) {
        return new String(pdu, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void makeWritesHeadersRecipientsAndEveryPartWithItsLengths() {
        PduPart text = PduPart.createTextPart("See you at noon");
        // 200 bytes need a two-byte uintvar length; the long name needs the quoted value length.
        PduPart photo = PduPart.createImagePart(new byte[200], PduHeaders.CT_IMAGE_JPEG,
                "a_photo_with_quite_a_long_name.jpg");
        Arrays.fill(photo.data, (byte) 7);
        PduPart icon = PduPart.createImagePart(new byte[] {1, 2, 3}, PduHeaders.CT_IMAGE_PNG, "icon.png");
        PduBody body = new PduBody();
        body.addPart(SmilHelper.createSmilPart(SmilHelper.createSmil(text, Arrays.asList(photo, icon))));
        body.addPart(photo);
        body.addPart(icon);
        body.addPart(text);
        SendReq req = SendReq.builder()
                .addTo("+1 (234) 567-8900")
                .addTo("+1-234-567-8901")
                .setSubject("  안녕 MMS  ")
                .setBody(body)
                .build();

        byte[] pdu = new PduComposer(req).make();

        byte[] tid = req.transactionId.getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(new byte[] {(byte) 0x8C, (byte) 0x80, (byte) 0x98}, Arrays.copyOf(pdu, 3));
        assertArrayEquals(tid, Arrays.copyOfRange(pdu, 3, 3 + tid.length));
        assertArrayEquals(new byte[] {0, (byte) 0x8D, (byte) 0x92},
                Arrays.copyOfRange(pdu, 3 + tid.length, 6 + tid.length));
        String s = latin1(pdu);
        assertTrue(s.contains("\u0097\u0018\u00EA+12345678900/TYPE=PLMN\0"));
        assertTrue(s.contains("\u0097\u0018\u00EA+12345678901/TYPE=PLMN\0"));
        // The subject is trimmed; its first byte is over 127, so a 127 quote goes before it.
        assertTrue(s.contains("\u0096\r\u00EA\u007F" + latin1("안녕 MMS".getBytes(StandardCharsets.UTF_8)) + "\0"));

        // After the Start parameter: the part count, then each part's lengths, headers and data.
        int p = s.indexOf("\u008A<smil>\0") + 8;
        assertEquals(4, pdu[p++]);
        for (PduPart part : body.getParts()) {
            int[] at = {p};
            int headersLength = uintvar(pdu, at);
            int dataLength = uintvar(pdu, at);
            int headersStart = at[0];
            int typeLength = pdu[at[0]++];
            if (typeLength == 0x1F) {
                typeLength = uintvar(pdu, at);
            }
            String type = latin1(Arrays.copyOfRange(pdu, at[0], at[0] + typeLength));
            assertTrue(type.endsWith("\u0085" + part.name + "\0")
                    || type.endsWith("\u0085" + part.name + "\0\u0081\u00EA"));
            assertEquals(part.data.length, dataLength);
            p = headersStart + headersLength;
            assertArrayEquals(part.data, Arrays.copyOfRange(pdu, p, p + dataLength));
            p += dataLength;
        }
        assertEquals(pdu.length, p);
    }

    private static int uintvar(byte[] pdu, int[] at) {
        int value = 0;
        int b;
        do {
            b = pdu[at[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    @Test
    public void makeKeepsEmailAddressesUntypedAndCodesAMixedBody() {
        PduBody body = new PduBody();
        body.addPart(PduPart.createTextPart("hi"));
        SendReq req = SendReq.builder().setBody(body).build();
        req.addTo(new EncodedStringValue("bob@example.com"));
        req.from = new EncodedStringValue("alice@example.com");
        req.contentType = "application/vnd.wap.multipart.mixed";

        String s = latin1(new PduComposer(req).make());
        assertTrue(s.contains("\u0097\u0011\u00EAbob@example.com\0"));
        assertTrue(s.contains("\u0089\u0015\u0080\u0013\u00EAalice@example.com\0"));
        assertTrue(s.contains("\u0084\u0001\u00A3\u0001"));
    }

    @Test
    public void makeGivesNullForABodyWithoutPartsOrAPartWithoutType() {
        SendReq empty = SendReq.builder().addTo("+12345678900").setBody(new PduBody()).build();
        assertNull(new PduComposer(empty).make());

        PduPart untyped = PduPart.createTextPart("hi");
        untyped.contentType = null;
        PduBody body = new PduBody();
        body.addPart(untyped);
        SendReq req = SendReq.builder().addTo("+12345678900").setBody(body).build();
        assertNull(new PduComposer(req).make());
    }
}
