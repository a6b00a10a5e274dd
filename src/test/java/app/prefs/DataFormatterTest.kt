package app.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.File

class DataFormatterTest {
    @Test
    fun sharedContactCardGivesNameAndFirstNumber() {
        val card = File.createTempFile("contact", ".vcf")
        card.writeText(
            "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ana Roy\r\nTEL;TYPE=CELL:+15550001\r\nTEL:+15550002\r\n" +
                "X-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;Ani\r\nEND:VCARD\r\n"
        )
        val contact = DataFormatter.readMusicMetadata(card.path)
        assertEquals("Ana Roy", contact.contactName)
        assertEquals("+15550001", contact.contactNumber)
        assertNull(DataFormatter.readMusicMetadata(File(card.parent, "missing.vcf").path))
    }
}
