/*
 * Holds one sensor reading and derives its two raw bytes in the constructor. A parcel carries only
 * type and value, so CREATOR rebuilds the subclass and the bytes are computed again.
 */
package mesh;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sensor reading from a fan: its type and value in degrees, and the two raw bytes (1/32 units,
 * little-endian) it came as.
 */
public abstract class SensorValue implements Parcelable {
    public final int type;
    public final float value;
    public final byte[] data;

    protected SensorValue(int type, float value) {
        this.type = type;
        this.value = value;
        // Example: 21.5 gives 688, stored low byte first as 0xB0, 0x02; -1.0 gives -32, stored as
        // 0xE0, 0xFF.
        int raw = Math.round(value * 32);
        this.data = new byte[] {(byte) raw, (byte) (raw >> 8)};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeFloat(value);
    }

    public static final Creator<SensorValue> CREATOR = new Creator<SensorValue>() {
        @Override
        public SensorValue createFromParcel(Parcel in) {
            int type = in.readInt();
            float value = in.readFloat();
            // Any type other than 3 comes back as a type-1 reading.
            return type == 3 ? new SensorReadingType3(value) : new SensorReadingType1(value);
        }

        @Override
        public SensorValue[] newArray(int size) {
            return new SensorValue[size];
        }
    };
}
