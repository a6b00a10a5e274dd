/*
 * Keeps named byte blobs as private files in the app's files directory, each file named as the
 * instance prefix, an underscore and a caller-chosen name. All load, save, exists and delete calls
 * pass names through buildFileName, so one name works across them. Reads report a missing or
 * unreadable file as null rather than an exception, and the load helpers hand that on as null or
 * 0, which the key stores treat as absent.
 */
package com.selmetro.encryption.impls;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class FileStorage {
    public final Context context;
    public final String prefix;
    public final Gson gson = new Gson();

    public FileStorage(Context context, String prefix) {
        this.context = context;
        this.prefix = prefix;
    }

    /**
     * Removes every plain file in the files directory whose name contains an underscore, which
     * covers any name buildFileName makes, for every prefix at once; a failed delete is logged and
     * the loop moves on.
     */
    public static void deleteStoredFiles(Context context) {
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    if (!file.isDirectory() && file.exists() && file.getName().contains("_")) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the value little-endian, so 1 becomes the bytes 01 00 00 00; bytesToInt reads it back
     * the same way.
     */
    public static byte[] intToBytes(final int i) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(i);
        return bb.array();
    }

    /**
     * Reads only the first four bytes; a shorter array makes getInt throw, which is caught and
     * gives 0, the same value loadInt returns for a missing file.
     */
    public static int bytesToInt(byte[] bb) {
        try {
            ByteBuffer b = ByteBuffer.wrap(bb);
            b.order(ByteOrder.LITTLE_ENDIAN);
            return b.getInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * A null file name writes nothing and returns quietly; MODE_PRIVATE replaces any earlier
     * contents of the file, and any failure is rethrown wrapped in an IOException.
     */
    public final void writeFile(String fileName, byte[] data) throws IOException {
        if (fileName != null) {
            FileOutputStream outStream = null;
            try {

                outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);


                outStream.write(data);
                outStream.flush();
                outStream.close();

                int size = data.length;

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                throw new IOException(e);
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
            }
        }
    }

    /**
     * A missing file or any other failure is logged and returned as null instead of thrown, which
     * is how callers tell an absent entry.
     */
    public final byte[] readFile(String fileName) throws IOException {
        byte[] data;
        try {
            FileInputStream inputStream;

            inputStream = context.openFileInput(fileName);


            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final String buildFileName(String name) {
        return prefix + "_" + name;
    }

    public byte[] loadBytes(String name) throws IOException {
        String fileName = buildFileName(name);

        byte[] fileData = readFile(fileName);

        return (fileData != null) ? fileData : null;
    }

    public void saveBytes(String name, byte[] object) throws IOException {
        String fileName = buildFileName(name);

        writeFile(fileName, object);
    }

    public void saveInt(String name, int i) {
        byte[] bytes = intToBytes(i);
        String fileName = buildFileName(name);
        try {
            writeFile(fileName, bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int loadInt(String name) {
        try {
            String fileName = buildFileName(name);
            byte[] fileData = readFile(fileName);
            return (fileData != null) ? bytesToInt(fileData) : 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores the list as UTF-8 JSON text, so a list of 1 and 2 is written as [1,2].
     */
    public void saveIntList(String name, List<Integer> list) throws IOException {
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        byte[] buffer = gson.toJson(list, listType).getBytes(StandardCharsets.UTF_8);
        String fileName = buildFileName(name);
        writeFile(fileName, buffer);
    }

    public List<Integer> loadIntList(String name) throws IOException {
        String fileName = buildFileName(name);

        byte[] fileData = readFile(fileName);

        if (fileData == null) {
            return null;
        }

        Type listType = new TypeToken<List<Integer>>() {
        }.getType();

        String json = new String(fileData, StandardCharsets.UTF_8);

        return (List<Integer>) gson.fromJson(json, listType);
    }

    public void deleteFile(String name) {
        String fileName = buildFileName(name);
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Matches against the full prefix plus underscore and returns names with that part cut off, so
     * they go straight back into loadBytes or deleteFile; an empty suffix matches every file under
     * the prefix.
     */
    public List<String> listFilesEndingWith(String suffix) {
        File directory = context.getFilesDir();
        List<String> filesWithSuffix = new ArrayList<>();

        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File file : files != null ? files : new File[0]) {
                if (!file.isDirectory() && file.getName().startsWith(buildFileName("")) && file.getName().endsWith(suffix)) {
                    // With prefix alice, the file alice_42_signedprekeys yields 42_signedprekeys.
                    filesWithSuffix.add(file.getName().substring(buildFileName("").length()));
                }
            }
        }

        return filesWithSuffix;
    }

    /**
     * Reads the whole file to decide; an unreadable file counts as absent.
     */
    public boolean fileExists(String name) throws IOException {
        String fileName = buildFileName(name);
        byte[] buffer = readFile(fileName);
        return (buffer != null);
    }
}
