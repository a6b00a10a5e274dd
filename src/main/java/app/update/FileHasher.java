package app.update;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A simple MD5 hasher which computes the hash of a {@link File}.
 */
public class FileHasher {
    public static final String MD5_ALGORITHM = "MD5";

    /**
     * Compute the MD5 hash of a file.
     *
     * @param file The file to compute the MD5 digest of.
     * @return A hex string of the MD5 digest, or null if the digest or the file is not available.
     * @throws RuntimeException if the file cannot be processed
     */
    public static String computeMd5(File file) {
        MessageDigest messageDigest;
        try {
            // Each call gets its own MessageDigest, which holds running state, so calls running at
            // the same time do not mix their input.
            messageDigest = MessageDigest.getInstance(MD5_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        InputStream inputStream;
        try {
            // A missing file gives null, but a read error after opening throws.
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }

        // The file is read in fixed 8 KiB chunks, so memory use does not grow with file size.
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            byte[] digest = messageDigest.digest();
            // BigInteger(1, ...) makes the digest positive, and toString(16) drops leading zeros.
            // The padding puts them back: a digest starting 0x0a prints 31 characters "a..." and
            // becomes "0a...", always 32 characters.
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        } catch (IOException e) {
            // verifyMd5 does not catch this, so read failures reach its caller.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // Runs on both return and throw. A close failure is ignored so it cannot replace
                // the result or the first exception.
                inputStream.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Calculates the MD5 hash of a file and compares it against a provided hash.
     *
     * @param inputMd5 The provided MD5. We will calculate md5 of @param file and match it.
     * @param file The [File] you want to hash
     * @return Whether the hash of the file matches the provided one
     */
    public static boolean verifyMd5(String inputMd5, File file) {
        // Empty or null input gives false before any file is read.
        if (TextUtils.isEmpty(inputMd5) || file == null) return false;

        String fileMd5 = computeMd5(file);
        if (fileMd5 == null) return false;

        // computeMd5 outputs lowercase hex, so the case-insensitive compare also accepts uppercase
        // input.
        return fileMd5.equalsIgnoreCase(inputMd5);
    }
}
