// Stand-in for the Wear support library's android.support.wearable.complications.ComplicationProviderInfo
// (not served): the provider the chooser returned, as a Parcelable result extra.
package android.support.wearable.complications;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries and parcels only the provider name, which CREATOR reads back, while the library's class
 * also holds app name, provider icon and complication type.
 */
public class ComplicationProviderInfo implements Parcelable {
    public String providerName;

    public ComplicationProviderInfo(String providerName) {
        this.providerName = providerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerName);
    }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        @Override
        public ComplicationProviderInfo createFromParcel(Parcel source) {
            return new ComplicationProviderInfo(source.readString());
        }

        @Override
        public ComplicationProviderInfo[] newArray(int size) {
            return new ComplicationProviderInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ComplicationProviderInfo{providerName=" + providerName + "}";
    }
}
