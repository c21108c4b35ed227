/*
 * Holds the values of one Eddystone telemetry frame as immutable fields, already converted to
 * millivolts, degrees Celsius, a packet count and milliseconds. It compares and hashes by all four
 * fields. It writes itself to a Parcel in the same order that CREATOR reads the values back.
 */
package com.zalvania.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class EddystoneTelemetry implements Parcelable {

    /**
     * Battery Voltage in 1mV
     */
    public final int batteryVoltage;

    /**
     * Beacon temperature in Celsius
     */
    public final double temperature;

    /**
     * Packet count since power-up
     */
    public final long packetCounter;

    /**
     * Time in milliseconds since boot
     */
    public final long uptimeMillis;

    public EddystoneTelemetry(int batteryVoltage, double temperature, long packetCounter, long uptimeMillis) {
        this.batteryVoltage = batteryVoltage;
        this.temperature = temperature;
        this.packetCounter = packetCounter;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EddystoneTelemetry that = (EddystoneTelemetry) o;

        if (batteryVoltage != that.batteryVoltage) return false;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // matching the doubleToLongBits hash below.
        if (Double.compare(that.temperature, temperature) != 0) return false;
        if (packetCounter != that.packetCounter) return false;
        return uptimeMillis == that.uptimeMillis;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = batteryVoltage;
        temp = Double.doubleToLongBits(temperature);
        // Each 64-bit value is folded to 32 bits by XOR-ing its high and low halves; for example,
        // a packetCounter of 1L << 32 becomes 1.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (int) (packetCounter ^ (packetCounter >>> 32));
        result = 31 * result + (int) (uptimeMillis ^ (uptimeMillis >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, double, long, long must stay in step with createFromParcel, which reads
        // the values by position.
        dest.writeInt(this.batteryVoltage);
        dest.writeDouble(this.temperature);
        dest.writeLong(this.packetCounter);
        dest.writeLong(this.uptimeMillis);
    }

    public static final Parcelable.Creator<EddystoneTelemetry> CREATOR = new Parcelable.Creator<EddystoneTelemetry>() {
        @Override
        public EddystoneTelemetry createFromParcel(Parcel source) {
            return new EddystoneTelemetry(source.readInt(),source.readDouble(),
                    source.readLong(),source.readLong());
        }

        @Override
        public EddystoneTelemetry[] newArray(int size) {
            return new EddystoneTelemetry[size];
        }
    };

    @Override
    public String toString() {
        return "telemetry{" +
                "battery(mV)=" + batteryVoltage +
                ", temp=" + temperature +
                ", counter=" + packetCounter +
                ", uptime(ms)=" + uptimeMillis +
                '}';
    }
}
