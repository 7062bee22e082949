package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what AdvertisementData.writeToParcel wrote: the raw record (length, then the bytes),
 * the RSSI and the device address. The record is parsed again.
 */
final class RecordParcelCreator implements Parcelable.Creator<AdvertisementData> {
    @Override
    public final AdvertisementData createFromParcel(Parcel in) {
        byte[] raw = new byte[in.readInt()];
        in.readByteArray(raw);
        AdvertisementData data = new AdvertisementData();
        data.parse(raw);
        data.rssi = in.readInt();
        data.address = in.readString();
        return data;
    }

    @Override
    public final AdvertisementData[] newArray(int size) {
        return new AdvertisementData[size];
    }
}
