/*
 * Mutable holder for a message's topic, text, timestamp, qos and flags that Android can pass
 * between components as a Parcel. The Parcel constructor and writeToParcel must use the same field
 * order, which differs from declaration order: topic, message, qos, flags, timestamp.
 */
package ui;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelData implements Parcelable {

    public String topic;
    public String message;
    public long timestamp;
    public int qos;
    public int flags;

    public ParcelData() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    public ParcelData(Parcel in) {
        topic = in.readString();
        message = in.readString();
        qos = in.readInt();
        flags = in.readInt();
        timestamp = in.readLong();
    }

    public String getMessage() {
        return message;
    }

    public int getQos() {
        return qos;
    }

    public int getFlags() {
        return flags;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by ParcelData(Parcel)
        dest.writeString(topic);
        dest.writeString(message);
        dest.writeInt(qos);
        // Writes the stored field via this.flags, because the flags parameter holds Android's
        // write flags and is not saved.
        dest.writeInt(this.flags);
        dest.writeLong(timestamp);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<ParcelData> CREATOR = new Parcelable.Creator<ParcelData>() {

        @Override
        public ParcelData createFromParcel(Parcel in) {
            return new ParcelData(in);
        }

        @Override
        public ParcelData[] newArray(int size) {
            return new ParcelData[size];
        }
    };
}
