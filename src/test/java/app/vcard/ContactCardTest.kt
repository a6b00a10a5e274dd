/*
 * Checks how DataFormatter.readMusicMetadata turns a vCard file into a contact name and number,
 * and how VCardReader and VCardWriter read and write cards across vCard versions. The card helper
 * writes text to a fresh file in the rule's temporary folder and returns its path, so each case
 * starts from its own file, which JUnit deletes afterwards.
 */
package app.vcard

import app.prefs.DataFormatter
import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.property.Agent
import java.io.StringWriter
import ezvcard.parameter.TelephoneType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactCardTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * trimIndent drops the raw string's indentation, and then each newline becomes CRLF, the line
     * ending that vCard uses.
     */
    private fun card(text: String) = folder.newFile().apply { writeText(text.trimIndent().replace("\n", "\r\n")) }.path

    @Test
    fun sharedContactCardGivesNameAndFirstNumber() {
        // As Android's contacts provider exports a contact (CONTENT_VCARD_URI).
        val path = card(
            """
            BEGIN:VCARD
            VERSION:2.1
            N:Doe;Jane;;;
            FN:Jane Doe
            TEL;CELL:+8801711000000
            TEL;HOME:+8802000000
            X-ANDROID-CUSTOM:vnd.android.cursor.item/nickname;JD;1;;;;;;;;;;;;;
            END:VCARD
            """
        )
        // Of the two TEL lines, the first one, the CELL number, is the one kept.
        val contact = DataFormatter.readMusicMetadata(path)!!
        assertEquals("Jane Doe", contact.contactName)
        assertEquals("+8801711000000", contact.contactNumber)
    }

    @Test
    fun missingFieldsTakeDefaultsAndAnUnreadableFileGivesNull() {
        // A card with neither FN nor TEL still parses; the name falls back to a fixed text and the
        // number to an empty string.
        val contact = DataFormatter.readMusicMetadata(card("BEGIN:VCARD\nVERSION:2.1\nEND:VCARD"))!!
        assertEquals("(No name)", contact.contactName)
        assertEquals("", contact.contactNumber)
        // A missing file and a text with no card in it both give null rather than throwing.
        assertNull(DataFormatter.readMusicMetadata(folder.root.path + "/none.vcf"))
        assertNull(DataFormatter.readMusicMetadata(card("no card here")))
    }

    @Test
    fun eachReadGivesOneCardInItsOwnVersionWithTypeListsSplit() {
        // Two cards in one string; only the first has a VERSION line, which governs how its
        // parameters are parsed.
        val reader = VCardReader(
            """
            BEGIN:VCARD
            VERSION:3.0
            FN:A
            TEL;TYPE=home,cell:1
            END:VCARD
            BEGIN:VCARD
            FN:B
            TEL;TYPE=home,cell:2
            END:VCARD
            """.trimIndent()
        )
        val first = reader.readNext()
        assertEquals(VCardVersion.V3_0, first.version)
        // In 3.0, the comma list in TYPE becomes two separate types.
        assertEquals(listOf(TelephoneType.HOME, TelephoneType.CELL), first.telephoneNumbers[0].types)
        val second = reader.readNext()
        assertEquals("B", second.formattedName.value)
        // Without a VERSION line the reader's default (2.1) applies, and 2.1 never splits commas.
        assertEquals(VCardVersion.V2_1, second.version)
        assertEquals(listOf("home,cell"), second.telephoneNumbers[0].parameters.types)
        // null marks the end of the input after the last card.
        assertNull(reader.readNext())
    }

    @Test
    fun writtenCardIsReadBackAsTheSharedContact() {
        val file = folder.newFile("jane.vcf")
        val card = VCard().apply {
            setFormattedName("Jane Doe")
            addTelephoneNumber("+8801711000000")
        }
        // close comes after write, so the text is in the file before it is read.
        VCardWriter(file, VCardVersion.V3_0).apply { write(card); close() }
        assertEquals(true, file.readText().contains("VERSION:3.0"))
        val contact = DataFormatter.readMusicMetadata(file.path)!!
        assertEquals("Jane Doe", contact.contactName)
        assertEquals("+8801711000000", contact.contactNumber)
    }

    @Test
    fun nestedCardsSurviveTheRoundTripInBothStyles() {
        // 2.1 writes the nested card as its own lines; later versions escape it into the value.
        for (version in listOf(VCardVersion.V2_1, VCardVersion.V3_0)) {
            val card = VCard().apply {
                setFormattedName("Boss")
                agent = Agent(VCard().apply { setFormattedName("Assistant") })
            }
            val out = StringWriter()
            VCardWriter(out, version).apply { write(card); close() }
            // Each version's output is parsed back with the same reader, which must rebuild the
            // nested card.
            val back = VCardReader(out.toString()).readNext()
            assertEquals("Boss", back.formattedName.value)
            assertEquals("Assistant", back.agent.vCard.formattedName.value)
        }
    }
}
