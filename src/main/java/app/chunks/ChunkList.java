/*
 * Holds an ordered list of byte arrays, filled either by appending chunks one at a time or by
 * cutting a string's UTF-8 bytes into pieces of at most MAX_CHUNK_SIZE bytes. toByteArray joins
 * the pieces back in order, so a list built from a string gives back that string's UTF-8 bytes.
 * get and addChunk share one index space: the position addChunk returns is the one get later
 * reads.
 */
package app.chunks;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChunkList implements ChunkBuffer {

    /**
     * For example, 10000 bytes are split into chunks of 4095, 4095 and 1810 bytes.
     */
    public static final int MAX_CHUNK_SIZE = 4095 ;
    public List<byte[]> chunks = new ArrayList<byte[]>();

    public List<byte[]> getChunks() {
        return chunks;
    }

    public ChunkList(){

        chunks = new ArrayList<byte[]>();
    }

    public int size() {

        return chunks.size();
    }

    public byte[] toByteArray() {

        byte chunk[] = null;
        int size = 0;
        // All lengths are summed first so the result is allocated once and then filled by offset.
        for (int i = 0; i < chunks.size(); i++) {
            size += chunks.get(i).length;
        }
        chunk = new byte[size];
        int pos = 0;
        for (int i = 0; i < chunks.size(); i++) {
            System.arraycopy(chunks.get(i), 0, chunk, pos, chunks.get(i).length);
            pos += chunks.get(i).length;
        }
        return chunk;
    }

    public byte[] get(int id) {
        // Any index outside 0..size()-1 gives null instead of an exception.
        if(id < 0 || id > chunks.size() - 1 )
            return null;
        return chunks.get(id);
    }

    public int addChunk(byte[] chunk) {
        chunks.add(chunk) ;
        return chunks.size()-1 ;
    }

    public ChunkList(String  message) {

        chunks = new ArrayList<byte[]>();
        try {
            final byte buf[] = message.getBytes("UTF-8");
            final int nChunksExpected  ;
            final int bufbytes = buf.length;
            // An empty string produces no chunks, so size() stays 0.
            if(bufbytes > 0) {

                // This is ceiling division: 8190 bytes give 2 chunks, while 8191 bytes give 3.
                if(bufbytes % MAX_CHUNK_SIZE == 0) {

                    nChunksExpected = bufbytes / MAX_CHUNK_SIZE;
                }
                else {
                    nChunksExpected = bufbytes / MAX_CHUNK_SIZE + 1 ;
                }

                for(int i=0;i<nChunksExpected;i++){
                    if(i == nChunksExpected - 1) {
                        final byte lastChunk[] = new byte[bufbytes - i * MAX_CHUNK_SIZE];
                        System.arraycopy(buf, i * MAX_CHUNK_SIZE, lastChunk, 0, lastChunk.length);
                        chunks.add(lastChunk);
                    }
                    else {
                        final byte aChunk[] = new byte[MAX_CHUNK_SIZE];
                        System.arraycopy(buf, i * MAX_CHUNK_SIZE, aChunk, 0, MAX_CHUNK_SIZE);
                        chunks.add(aChunk);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
