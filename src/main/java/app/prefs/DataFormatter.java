/*
 * Static helpers turn raw values into display text. Second counts become clock strings, file paths
 * yield names and extensions, a vCard file yields a Contact, and a media file's duration is read
 * and then passed through formatDuration. Every method stands alone and keeps no shared state, so
 * the methods can be called in any order.
 */
package app.prefs;

import android.media.MediaMetadataRetriever;

import java.io.File;

import app.vcard.VCardReader;
import ezvcard.VCard;
import ezvcard.android.AndroidCustomFieldScribe;
import ezvcard.io.StreamReader;

public class DataFormatter {

    public final static String TAG = "DataFormatter";

    /**
     * Only pads below ten, so 7 gives "07" and 123 stays "123".
     */
    public static String padTwoDigits(int number) {
        if (number < 10) {
            return "0" + number;
        } else return "" + number;
    }

    /**
     * Takes whole seconds and returns "mm:ss", or "hh:mm:ss" once there is at least one hour. For
     * 3725, minute = 62, which gives hours "01", minutes "02" and seconds "05", so the result is
     * "01:02:05". 75 gives "01:15".
     */
    public static String formatDuration(long duration) {
        String seconds = "00", minutes = "00", hours = "00", formattedDuration = "";
        if (duration < 60) {
            seconds = padTwoDigits((int) duration);
        } else {
            long minute = duration / 60;
            seconds = padTwoDigits((int) (duration % 60));
            if (minute < 60) {
                minutes = padTwoDigits((int) minute);
            } else {
                hours = padTwoDigits((int) (minute / 60));
                minutes = padTwoDigits((int) (minute % 60));
            }
        }
        // The hour part is added only when it is non-zero, so 59:59 never becomes 00:59:59.
        if (!hours.equals("00")) {
            formattedDuration += hours + ":";
        }
        formattedDuration += minutes + ":" + seconds;
        return formattedDuration;
    }

    public static boolean isNotEmpty(String data) {
        return data != null && data.length() > 0;
    }

    /**
     * Treats data as a file path, parses the first vCard in it and returns its name and first
     * phone number. It returns null when the file holds no card or anything throws along the way.
     */
    public static Contact readMusicMetadata(String data) {
        Contact contact = null;
        try {
            StreamReader vcard = new VCardReader(new File(data));
            try {
            // The scribe must be registered before readNext so that the Android custom properties
            // are parsed with the card.
            vcard.registerScribe(new AndroidCustomFieldScribe());

            VCard v = vcard.readNext();
            if (v != null) {
                v.toString();
                // These defaults keep the Contact usable when the card has no formatted name or no
                // number.
                String contactName = "(No name)", contactNumber = "";
                if (v.getFormattedName() != null)
                    contactName = v.getFormattedName().getValue();

                // Only the first telephone entry is kept, and any others are dropped.
                if (v.getTelephoneNumbers().size() > 0)
                    contactNumber = v.getTelephoneNumbers().get(0).getText();

                contact = new Contact(contactName, contactNumber);
                contact.toString();
            }
            } finally {
                // The reader is closed in finally, so the file is released whether or not parsing
                // succeeds.
                vcard.close();
            }

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
        return contact;
    }

    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * The extension keeps its dot and comes from the last one, so "a.tar.gz" gives ".gz" and
     * "README" gives "".
     */
    public static String getFileExtension(String fileName) {
        String extName = "";
        if (fileName.contains(".")) {
            extName = fileName.substring(fileName.lastIndexOf('.'));
        }
        return extName;
    }

    /**
     * Reads the duration in milliseconds, converts it to whole seconds and formats it. A missing
     * key makes parseLong throw, which leads to "", as does any other failure.
     */
    public static String getVideoDuration(String filePath) {
        String duration = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long dur;
            try {
                retriever.setDataSource(filePath);
                dur = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                // The retriever is released in finally even when setDataSource or the parse
                // throws.
                retriever.release();
            }
            // The division truncates, so 125400 ms becomes 125 seconds, which gives "02:05".
            duration = DataFormatter.formatDuration(dur / 1000);
        } catch (Exception e) {
            // unreadable media: fall back to an empty duration
        }
        return duration;
    }
}
