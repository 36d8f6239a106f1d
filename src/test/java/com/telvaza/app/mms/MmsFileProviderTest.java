/*
 * Tests how MMS PDU bytes are saved as cache files and served through a content provider. Saved
 * bytes go to `mms_<id>.dat` in the app cache directory, and the call returns a content URI for
 * that file. The tests then open, type and delete that URI through the `ContentResolver`. The last
 * test checks that the age-based cleanup keeps recent files and files without the `mms_` prefix.
 */
package com.telvaza.app.mms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MmsFileProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveWritesTheCacheFileAndGivesItsContentUri() throws Exception {
        byte[] pdu = {(byte) 0x8C, (byte) 0x80, 1, 2};

        // The slash in the id "12/34" becomes an underscore, so the file lands directly in the
        // cache directory as `mms_12_34.dat`.
        Uri uri = MmsFileProvider.savePduAndGetUri(context, pdu, "12/34");

        assertEquals("content://com.telvaza.app.MmsFileProvider/mms_12_34.dat", uri.toString());
        assertArrayEquals(pdu, Files.readAllBytes(new File(context.getCacheDir(), "mms_12_34.dat").toPath()));
        // With no id, the name is built from 32 lowercase hex characters.
        String name = MmsFileProvider.savePduAndGetUri(context, pdu).getLastPathSegment();
        assertTrue(name, name.matches("mms_[0-9a-f]{32}\\.dat"));
    }

    @Test
    public void resolverServesASavedPduAndRefusesOtherFiles() throws Exception {
        byte[] pdu = {(byte) 0x8C, (byte) 0x80, 5, 6};
        Uri uri = MmsFileProvider.savePduAndGetUri(context, pdu, "7");
        ContentResolver resolver = context.getContentResolver();

        try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r");
             FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            assertArrayEquals(pdu, in.readAllBytes());
        }
        assertEquals("application/octet-stream", resolver.getType(uri));

        Files.write(new File(context.getCacheDir().getParentFile(), "secret.dat").toPath(), pdu);
        // The encoded "../" would point at `secret.dat` in the cache directory's parent, and the
        // resolver must give null rather than open it.
        assertNull(resolver.openFileDescriptor(Uri.parse(uri + "/..%2Fsecret.dat"), "r"));
        // A name that was never saved also gives null instead of throwing.
        assertNull(resolver.openFileDescriptor(MmsFileProvider.getContentUri(context, "mms_none.dat"), "r"));
    }

    @Test
    public void resolverDeletesASavedPduOnce() throws Exception {
        Uri uri = MmsFileProvider.savePduAndGetUri(context, new byte[] {1}, "8");
        ContentResolver resolver = context.getContentResolver();

        assertEquals(1, resolver.delete(uri, null, null));
        assertFalse(new File(context.getCacheDir(), "mms_8.dat").exists());
        // The second delete finds no file, so it reports zero rows.
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void cleanupRemovesOnlyPduFilesOlderThanAnHour() throws Exception {
        // Two hours is past the one-hour limit, while `fresh` keeps its current modification time.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 60 * 60 * 1000;
        File old = new File(context.getCacheDir(), "mms_old.dat");
        File fresh = new File(context.getCacheDir(), "mms_fresh.dat");
        File other = new File(context.getCacheDir(), "other.dat");
        for (File f : new File[] {old, fresh, other}) {
            Files.write(f.toPath(), new byte[] {1});
        }
        assertTrue(old.setLastModified(twoHoursAgo));
        // `other.dat` is just as old but lacks the `mms_` prefix, so its survival shows cleanup
        // filters by name as well as age.
        assertTrue(other.setLastModified(twoHoursAgo));

        MmsFileProvider.cleanupOldFiles(context);

        assertFalse(old.exists());
        assertTrue(fresh.exists());
        assertTrue(other.exists());
    }
}
