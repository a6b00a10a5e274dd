/*
 * ChunkBuffer is a contract for an indexed store of byte chunks that can be joined into one array.
 */
package app.chunks;

public interface ChunkBuffer {

    int size();

    byte[] toByteArray() ;

    byte[] get(int id);

    int addChunk(byte[] chunk) ;
}
