/*
 * A filter saying which iBeacons a scan region covers, checked field by field against a parsed
 * ZalvaNia. Equality and hashing use the identifier alone, so ZalvaNiaManager's contains and
 * remove treat regions with the same identifier as one region.
 */
package com.zalvania.sdk;

/**
 * 扫描区域：字段为 null 表示不限（全为 null 即周围所有 iBeacon）
 */
public class BRTRegion {
    private final String identifier;
    private final String proximityUuid;
    private final Integer major;
    private final Integer minor;
    private final String macAddress;

    public BRTRegion(String identifier, String proximityUuid, Integer major, Integer minor, String macAddress) {
        this.identifier = identifier;
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.macAddress = macAddress;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * UUID、MAC 不区分大小写
     */
    public boolean matches(ZalvaNia beacon) {
        // A null field passes and each set field must match. For example, uuid null with major 10
        // matches every beacon with major 10, whatever its minor. Major and minor are unboxed, so
        // they compare by value.
        return (proximityUuid == null || proximityUuid.equalsIgnoreCase(beacon.getUuid()))
                && (major == null || major == beacon.getMajor())
                && (minor == null || minor == beacon.getMinor())
                && (macAddress == null || macAddress.equalsIgnoreCase(beacon.getMacAddress()));
    }

    @Override
    public boolean equals(Object o) {
        // Only the identifier counts; a region whose identifier is null equals no region, itself
        // included.
        return o instanceof BRTRegion && identifier != null && identifier.equals(((BRTRegion) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier == null ? 0 : identifier.hashCode();
    }
}
