/*
 * Callback receiving an int percentage, a cancellation, or a ParcelData result.
 */
package ui;

public interface PacketListener {

    void onProgress(int percent);

    void onCancel();

    void onResult(ParcelData data);
}
