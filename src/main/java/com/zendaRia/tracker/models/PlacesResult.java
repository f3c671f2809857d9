package com.zendaRia.tracker.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked on the search screen, handed back in the result intent as "places_result".
 */
public class PlacesResult implements Parcelable {

    public PlacesResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PlacesResult> CREATOR = new Creator<PlacesResult>() {
        @Override
        public PlacesResult createFromParcel(Parcel in) {
            return new PlacesResult();
        }

        @Override
        public PlacesResult[] newArray(int size) {
            return new PlacesResult[size];
        }
    };
}
