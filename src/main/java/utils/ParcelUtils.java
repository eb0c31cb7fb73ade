/*
 * Turns a Parcelable into bytes and back, so it can travel as a byte[] extra (for example to a
 * service started from a job) without the receiver's class loader having to unparcel it.
 */
package utils;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelUtils {
    public static byte[] toBytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
