/*
 * Checks two helpers under Robolectric. IntentUtil's lookups must return the stored extra, or else
 * the caller's default. ReadStringUtil's readString must return a file's full UTF-8 text, or null
 * for a file that does not exist. streamToString must close the stream it is given.
 */
package com.sz9091.android.ggphysics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** IntentUtil's lookups and ReadStreamUtil's reads. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void intentLookupsGiveTheDefaultForAMissingKey() {
        Intent intent = new Intent().putExtra("n", 3).putExtra("b", false);
        // Each default differs from the stored value (7 against 3, true against false), so each
        // pair of asserts shows which source answered.
        assertEquals(7, IntentUtil.getIntentIntByKey(intent, "x", 7));
        assertEquals(3, IntentUtil.getIntentIntByKey(intent, "n", 7));
        assertTrue(IntentUtil.getIntentBooleanByKey(intent, "x", true));
        assertFalse(IntentUtil.getIntentBooleanByKey(intent, "b", true));
    }

    @Test
    public void readStringReadsWholeUtf8TextClosesItsStreamAndGivesNullForAMissingFile() throws Exception {
        // Fourteen hundred copies of a three-byte UTF-8 character make 4200 bytes, so if the
        // reader works in fixed-size chunks, some character straddles a chunk border and must
        // still decode whole.
        String text = new String(new char[1400]).replace('\0', '力'); // 4200 bytes, 3 a character
        File file = File.createTempFile("text", ".txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, ReadStreamUtil.readString(file.getPath()));
        assertNull(ReadStreamUtil.readString(file.getPath() + ".missing"));

        // A one-element array lets the anonymous subclass record the close call, since a captured
        // local must be effectively final.
        boolean[] closed = {false};
        ReadStreamUtil.streamToString(new ByteArrayInputStream(new byte[1]) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        assertTrue(closed[0]);
    }
}
