package com.qihoo.ak.landingpage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What LandingPage gets in its intent ("IntentBundle"): the session key of the page's data, the
 * page type (1 web, 2 video), window flags and mask, and the orientation; -10086 means not set.
 */
public final class LandingBundle implements Parcelable {
    public String key;
    public int type;
    public int windowFlags = -10086;
    public int windowMask = -10086;
    public int orientation = -10086;

    public LandingBundle() {
    }

    private LandingBundle(Parcel in) {
        key = in.readString();
        type = in.readInt();
        windowFlags = in.readInt();
        windowMask = in.readInt();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(type);
        dest.writeInt(windowFlags);
        dest.writeInt(windowMask);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LandingBundle> CREATOR = new Creator<LandingBundle>() {
        @Override
        public LandingBundle createFromParcel(Parcel in) {
            return new LandingBundle(in);
        }

        @Override
        public LandingBundle[] newArray(int size) {
            return new LandingBundle[size];
        }
    };
}
