/*
 * Decodes Eddystone advertisements from BLE scan records into Eddystone objects, and converts URLs
 * to and from the compressed Eddystone byte form. parseEddystone first checks that the record
 * advertises the Eddystone service. It then reads the frame type from a fixed position in the raw
 * advertisement and dispatches to UID, URL or telemetry decoding, each reading fields at fixed
 * byte offsets. URL text is rebuilt from the service data using the scheme and expansion tables,
 * and urlToBytes applies the same tables in reverse.
 */
package com.zalvania.sdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import com.zalvania.sdk.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <p>Eddystone Utility Class</p>
 */
@SuppressLint("NewApi")
public class EddystoneUtils {
    /**
     * The 16-bit Eddystone service UUID 0xFEAA, written out in the Bluetooth base UUID.
     */
    private static final ParcelUuid EDDYSTONE_SERVICE_UUID = new ParcelUuid(UUID.fromString("0000feaa-0000-1000-8000-00805f9b34fb"));

    public static Eddystone parseEddystone(BluetoothDevice device,int rssi,ScanRecord scanRecord,long lastSeenTimestamp){
        if (isEddystone(scanRecord)){
            Eddystone eddystone=null;
            byte[] bytes=scanRecord.getBytes();
            // The byte offsets below assume a fixed layout of the raw advertisement, with the
            // frame type at 11 and transmit power at 12; 13 bytes is the minimum needed to read
            // both.
            if (bytes==null || bytes.length<13){
                return null;
            }
            // The byte is sign-extended, so 0xEE becomes -18 dBm.
            int calibratedTxPower=bytes[12];
            if (isUidPacket(scanRecord)){
                // A UID frame needs bytes 13 to 22 for the namespace and 23 to 28 for the
                // instance, hence 29.
                if (bytes.length<29){
                    return null;
                }
                eddystone=new Eddystone(device.getAddress(),calibratedTxPower,rssi,
                        ByteString.of(scanRecord.getBytes(),13,10).hex(),
                        ByteString.of(scanRecord.getBytes(),23,6).hex(),
                        null,
                        null,
                        null);
            }else if (isUrlPacket(scanRecord)){
                // No length check here: url reads from the service data and returns "" when that
                // data is too short.
                eddystone=new Eddystone(device.getAddress(),calibratedTxPower,rssi,
                        null,null,url(scanRecord),null,null);

            }else if (isTelemetryPacket(scanRecord)){
                // Telemetry reads up to byte 24, with uptime at 21 to 24, so 25 bytes are needed;
                // transmit power is set to 0 for this frame type.
                if (bytes.length<25){
                    return null;
                }
                eddystone=new Eddystone(device.getAddress(),0,rssi,
                        null,null,null,lastSeenTimestamp, extractTelemetry(scanRecord));
            }else {
                return null;
            }
            return eddystone;
        }
        return null;
    }

    static boolean isEddystone(ScanRecord scanRecord) {
        return scanRecord != null && scanRecord.getServiceUuids() != null &&
                scanRecord.getServiceUuids().contains(EDDYSTONE_SERVICE_UUID) &&
                scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID) != null;
    }

    static boolean isTelemetryPacket(ScanRecord scanRecord) {
        // Masks the upper nibble of the frame type byte: 0x20 marks telemetry, 0x00 UID and 0x10
        // URL. Callers must ensure the raw bytes are longer than 11.
        return (scanRecord.getBytes()[11] & (byte) 0xF0) == (byte) 0x20;
    }

    static boolean isUidPacket(ScanRecord scanRecord) {
        return (scanRecord.getBytes()[11] & (byte) 0xF0) == (byte) 0x00;
    }

    static boolean isUrlPacket(ScanRecord scanRecord) {
        return (scanRecord.getBytes()[11] & (byte) 0xF0) == (byte) 0x10;
    }

    static String url(ScanRecord scanRecord) {
        byte[] serviceData = scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID);
        if (serviceData.length < 3 || !URL_SCHEMES.containsKey((byte) (serviceData[2] & 0x0F))){
            return "";
        }else {
            return urlScheme((byte) (scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID)[2] & 0x0F)) + encodedUrl(scanRecord.getServiceData(EDDYSTONE_SERVICE_UUID), 3);
        }
    }

    /**
     * Mutable backing map; URL_SCHEMES is an unmodifiable view of it, so anything put here later
     * also shows through the public map.
     */
    static HashMap<Byte,String> urlSchemes=new HashMap<>();

    /** Values taken from the spec */
    public static final Map<Byte, String> BYTE_EXPANSIONS;
    static {
        HashMap<Byte,String> byteExpansions=new HashMap<>();
        // Codes 0x00 to 0x06 expand to a top-level domain with a trailing slash, and 0x07 to 0x0d
        // to the same domains without it.
        byteExpansions.put((byte) 0x00, ".com/");
        byteExpansions.put((byte) 0x01, ".org/");
        byteExpansions.put((byte) 0x02, ".edu/");
        byteExpansions.put((byte) 0x03, ".net/");
        byteExpansions.put((byte) 0x04, ".info/");
        byteExpansions.put((byte) 0x05, ".biz/");
        byteExpansions.put((byte) 0x06, ".gov/");
        byteExpansions.put((byte) 0x07, ".com");
        byteExpansions.put((byte) 0x08, ".org");
        byteExpansions.put((byte) 0x09, ".edu");
        byteExpansions.put((byte) 0x0a, ".net");
        byteExpansions.put((byte) 0x0b, ".info");
        byteExpansions.put((byte) 0x0c, ".biz");
        byteExpansions.put((byte) 0x0d, ".gov");
        BYTE_EXPANSIONS= Collections.unmodifiableMap(byteExpansions);
    }

    static {
        // Static initializers run in textual order, so this block runs after urlSchemes is
        // assigned and before URL_SCHEMES wraps it.
        urlSchemes.put((byte) 0x00, "http://www.");
        urlSchemes.put((byte) 0x01, "https://www.");
        urlSchemes.put((byte) 0x02, "http://");
        urlSchemes.put((byte) 0x03, "https://");
    }

    public static final Map<Byte, String> URL_SCHEMES=Collections.unmodifiableMap(urlSchemes);

    public static String urlScheme(byte scheme) {
        // An unknown scheme byte fails the precondition; the message is formatted on every call,
        // even when the check passes.
        Preconditions.checkArgument(URL_SCHEMES.containsKey(scheme),
                String.format("Unknown url scheme, byte: %X", scheme));
        return URL_SCHEMES.get(scheme);
    }

    public static String encodedUrl(byte[] frame, int start) {
        StringBuilder url = new StringBuilder();
        // Bytes with an expansion code are replaced by their text; every other byte is appended as
        // a single character.
        for (int i = start; i < frame.length; i++) {
            String expansion = urlExpansionsForByte(frame[i]);
            if (expansion != null) {
                url.append(expansion);
            } else {
                url.append((char) frame[i]);
            }
        }
        return url.toString();
    }

    /**
     * Converts URL to byte array format for EddyStone. Only {@link com.zalvania.sdk.utils.EddystoneUtils#URL_SCHEMES} and
     * {@link com.zalvania.sdk.utils.EddystoneUtils#BYTE_EXPANSIONS} supported.
     *
     * @param url URL in string format. Cannot be null.
     * @return byte array UrlFor EddyStone
     * @throws IllegalArgumentException if given {@param url} is invalid or length does not fulfill
     *                                  EddyStone requirements (max 17 chars)
     * @throws NullPointerException     if given {@param url} is null
     */
    public static byte[] urlToBytes(final String url) {
        Preconditions.checkNotNull(url, "Url cannot be null");
        Preconditions.checkArgument(doesStartWithValidScheme(url),
                "URL needs to start with " + URL_SCHEMES.values());

        String eddyStoneCacheUrl = url;

        for (Map.Entry<Byte, String> urlScheme : URL_SCHEMES.entrySet()) {
            if (eddyStoneCacheUrl.startsWith(urlScheme.getValue())) {
                eddyStoneCacheUrl = eddyStoneCacheUrl.replace(urlScheme.getValue(), String.valueOf((char) urlScheme.getKey().byteValue()));
            }
        }
        for (Map.Entry<Byte, String> byteExpansion : BYTE_EXPANSIONS.entrySet()) {
            eddyStoneCacheUrl = eddyStoneCacheUrl.replace(byteExpansion.getValue(), String
                    .valueOf((char) byteExpansion.getKey().byteValue()));
        }
        // The 17-byte limit applies to the encoded form, with the scheme code included.
        Preconditions.checkArgument(eddyStoneCacheUrl.length() <= 17, "URL cannot be bigger than 17 bytes.");
        byte[] urlBytes = new byte[eddyStoneCacheUrl.length()];
        for (int i = 0; i < eddyStoneCacheUrl.length(); i++) {
            // Each char keeps only its low 8 bits.
            urlBytes[i] = (byte) eddyStoneCacheUrl.charAt(i);
        }
        return urlBytes;
    }

    private static boolean doesStartWithValidScheme(String url) {
        for (String urlScheme : URL_SCHEMES.values()) {
            if (url.startsWith(urlScheme)) {
                return true;
            }
        }
        return false;
    }

    private static String urlExpansionsForByte(byte b) {
        return BYTE_EXPANSIONS.get(b);
    }

    /**
     * Battery voltage comes from bytes 13 and 14 as an unsigned big-endian value, so 0x0B 0xB8
     * gives 3000 mV. Temperature at bytes 15 and 16 is cast to short to restore its sign and then
     * divided by 256: 0x19 0x80 gives 25.5 and 0xFF 0x80 gives -0.5.
     */
    private static EddystoneTelemetry extractTelemetry(ScanRecord scanRecord) {
        // Bytes 17 to 20 give the packet count. Bytes 21 to 24 give the uptime in tenths of a
        // second, which is widened to long before being multiplied by 100 so the millisecond value
        // cannot overflow int; 36000 becomes 3,600,000.
        return new EddystoneTelemetry(signedInt16(scanRecord.getBytes(), 13),
                (short) signedInt16(scanRecord.getBytes(), 15) / 256.0,
                signedInt32(scanRecord.getBytes(), 17),
                (long) signedInt32(scanRecord.getBytes(), 21) * 100);
    }

    private static int signedInt32(byte[] bytes, int pos) {
        // Big-endian: the byte at pos is the most significant. The result is an int, so a first
        // byte of 0x80 or more gives a negative value.
        return (unsignedByteToInt(bytes[pos]) << 24)
                + (unsignedByteToInt(bytes[pos + 1]) << 16)
                + (unsignedByteToInt(bytes[pos + 2]) << 8)
                + unsignedByteToInt(bytes[pos + 3]);
    }

    private static int signedInt16(byte[] bytes, int pos) {
        // Big-endian and unsigned: bytes[pos] is the high byte, so despite the name the result
        // always lies between 0 and 65535.
        return unsignedByteToInt(bytes[pos + 1]) + (unsignedByteToInt(bytes[pos]) << 8);
    }

    private static int unsignedByteToInt(byte b) {
        // Masking with 0xFF undoes sign extension, so the byte 0xC8 gives 200 rather than -56.
        return b & 0xFF;
    }
}
