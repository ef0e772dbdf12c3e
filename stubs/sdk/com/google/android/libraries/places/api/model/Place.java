/*
 * Stand-in for Google Places (com.google.android.libraries.places), whose served versions lack this
 * API. Only the members the rides module calls. A place is its id, name and address.
 */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Place implements Parcelable {
    /**
     * Field has only three constants here, while the library's Place.Field enum has many more,
     * such as LAT_LNG.
     */
    public enum Field { ID, NAME, ADDRESS }

    private final String id;
    private final String name;
    private final String address;

    public Place(String id, String name, String address) { this.id = id; this.name = name; this.address = address; }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private String id, name, address;

        public Builder setId(String id) { this.id = id; return this; }
        public Builder setName(String name) { this.name = name; return this; }
        public Builder setAddress(String address) { this.address = address; return this; }
        public Place build() { return new Place(id, name, address); }
    }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override public Place createFromParcel(Parcel in) { return new Place(in.readString(), in.readString(), in.readString()); }
        @Override public Place[] newArray(int size) { return new Place[size]; }
    };
}
