/*
 * Pins down by example what Utils' name, size, phone and ID helpers return, including empty and
 * malformed input.
 */
package com.app.baselibrary.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun namesAndKinds() {
        // The extension is what follows the last dot, so a trailing dot gives an empty string.
        assertEquals("jpg", Utils.getExtensionName("/a/b.c.jpg"))
        assertEquals("", Utils.getExtensionName("name."))
        assertEquals("b", Utils.getFileName("/a/b.jpg"))
        // A path with no slash, or whose only dot is in a folder name, gives null.
        assertNull(Utils.getFileName("b.jpg"))
        assertNull(Utils.getFileName("/a.b/c"))
        // isExt codes as pinned here: empty gives 1, mp4 gives 2, png gives 3, anything else 0.
        assertEquals(listOf(1, 2, 3, 0), listOf("", "mp4", "png", "doc").map { Utils.isExt(it) })
    }

    @Test
    fun sizes() {
        val file = File.createTempFile("size", ".bin").apply { writeBytes(ByteArray(3000)) }
        // 3000 bytes read as 2, which is 3000 / 1024 = 2.93 with the fraction dropped; a missing
        // file gives 0.
        assertEquals(2L, Utils.getFileSize(file.path))
        assertEquals(0L, Utils.getFileSize(file.path + ".missing"))
        assertEquals("0B", Utils.formatFileSize(0))
        assertEquals("1.50KB", Utils.formatFileSize(1536))
        // Results are in KB: 1.5M is 1.5 × 1024 = 1536, 1.50KB truncates to 1, and an unknown unit
        // such as T gives 0.
        assertEquals(1536L, Utils.formatFileSizeToLong("1.5M"))
        assertEquals(listOf(1L, 1536L), listOf("1.50KB", "1.50MB").map { Utils.formatFileSizeToLong(it) })
        assertEquals(0L, Utils.formatFileSizeToLong("10T"))
    }

    @Test
    fun phonesAndIds() {
        assertTrue(Utils.isMobileNO("13812345678"))
        assertFalse(Utils.isMobileNO("15412345678"))
        assertEquals("138****5678", Utils.formatPhone("13812345678"))
        assertEquals("138 1234 5678", Utils.formatPhoneAddSpace("13812345678"))
        // Masking needs 11 digits, so a 10-digit number comes back unchanged.
        assertEquals("1381234567", Utils.formatPhone("1381234567"))
        // An 18-character ID ending in lowercase x passes, and a 16-character one fails.
        assertTrue(Utils.isLegalId("11010519491231002x"))
        assertFalse(Utils.isLegalId("1101051949123100"))
    }
}
