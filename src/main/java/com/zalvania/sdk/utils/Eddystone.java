/*
 * Holds one decoded Eddystone frame for a device: identity fields for a UID frame, a url for a URL
 * frame, or telemetry with the time it was seen, plus transmit power and signal strength.
 * Instances are immutable and compare by device and identity only. They travel between components
 * as a Parcelable whose write order and read order must match field for field.
 */
package com.zalvania.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvania.sdk.internal.Preconditions;

/**
 * An Eddystone frame
 */

public class Eddystone implements Parcelable {

    /**
     * The mac address
     */
    public final String macAddress;

    /**
     * Beacon TX power at 0 meters in dBm.
     */
    public final int calibratedTxPower;
    /**
     * Received signal strength for the scan that produced this frame, as passed to the
     * constructor.
     */
    public final int rssi;

    /**
     * 10-byte Hex String
     */
    public final String namespace;

    /**
     * 6-byte Hex String
     */
    public final String instance;
    public final String url;
    public final EddystoneTelemetry telemetry;
    /**
     * Boxed so it can be null for frames without telemetry; it is written to the parcel as a
     * Serializable so that null survives the round trip.
     */
    public final Long telemetryLastSeenMillis;

    public Eddystone(String macAddress, int calibratedTxPower, int rssi, String namespace, String instance, String url, Long telemetryLastSeenMillis, EddystoneTelemetry telemetry) {
        // macAddress is the only field checked here; equals and hashCode call methods on it
        // directly and rely on this check.
        this.macAddress = Preconditions.checkNotNull(macAddress, "macAddress == null");
        this.calibratedTxPower = calibratedTxPower;
        this.rssi = rssi;
        this.namespace = namespace;
        this.instance = instance;
        this.url = url;
        this.telemetryLastSeenMillis = telemetryLastSeenMillis;
        this.telemetry = telemetry;
    }

    /**
     * The frame kind is decided only by whether url is null, so any frame without a url, including
     * one built from telemetry, reports true.
     */
    public boolean isUid() {
        return url == null;
    }

    public boolean isUrl() {
        return url != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Eddystone eddystone = (Eddystone) o;

        // Equality covers macAddress, namespace, instance and url. Transmit power, rssi and
        // telemetry are ignored, so two sightings of the same beacon with different signal
        // strength are equal.
        if (!macAddress.equals(eddystone.macAddress)) return false;
        if (namespace != null ? !namespace.equals(eddystone.namespace) : eddystone.namespace != null)
            return false;
        if (instance != null ? !instance.equals(eddystone.instance) : eddystone.instance != null)
            return false;
        return url != null ? url.equals(eddystone.url) : eddystone.url == null;

    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, combined with the usual 31 multiplier, so equal
        // frames give equal hashes.
        int result = macAddress.hashCode();
        result = 31 * result + (namespace != null ? namespace.hashCode() : 0);
        result = 31 * result + (instance != null ? instance.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Eddystone{" +
                "macAddress='" + macAddress + '\'' +
                ", calibratedTxPower=" + calibratedTxPower +
                ", rssi=" + rssi +
                ", namespace='" + namespace + '\'' +
                ", instance='" + instance + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the constructor argument order read back in CREATOR: one string,
        // two ints, three strings, the timestamp, then telemetry.
        dest.writeString(this.macAddress);
        dest.writeInt(this.calibratedTxPower);
        dest.writeInt(this.rssi);
        dest.writeString(this.namespace);
        dest.writeString(this.instance);
        dest.writeString(this.url);
        dest.writeSerializable(this.telemetryLastSeenMillis);
        dest.writeParcelable(this.telemetry,flags);
    }

    public static final Parcelable.Creator<Eddystone> CREATOR = new Parcelable.Creator<Eddystone>() {
        @Override
        public Eddystone createFromParcel(Parcel source) {
            // The class loader of the Creator's own class is used to resolve the nested
            // EddystoneTelemetry parcelable.
            ClassLoader classLoader=getClass().getClassLoader();
            return new Eddystone(source.readString(),source.readInt(),
                    source.readInt(),source.readString(),source.readString()
            ,source.readString(),(Long) source.readSerializable()
                    ,(EddystoneTelemetry) source.readParcelable(classLoader));
        }

        @Override
        public Eddystone[] newArray(int size) {
            return new Eddystone[size];
        }
    };
}
