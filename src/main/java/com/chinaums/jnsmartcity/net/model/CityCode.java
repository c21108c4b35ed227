/*
 * Maps a city name to its administrative code through a static table that holds only DEFAULT,
 * matching names loosely by prefix.
 */
package com.chinaums.jnsmartcity.net.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 城市名与行政区划代码
 */
public class CityCode {
    /**
     * 本应用服务的城市
     */
    public static final CityCode DEFAULT = new CityCode("济宁市", "370800");

    private static final Map<String, String> CODES = new LinkedHashMap<>();

    static {
        // Works because DEFAULT is declared above this block, so it is already built when the
        // static initialiser runs.
        CODES.put(DEFAULT.city_name, DEFAULT.city_code);
    }

    public String city_name;
    public String city_code;

    public CityCode(String city_name, String city_code) {
        this.city_name = city_name;
        this.city_code = city_code;
    }

    /**
     * 按定位得到的城市名取代码；不认识的城市返回 null
     */
    public static CityCode getCityCodeByName(String name) {
        if (name == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : CODES.entrySet()) {
            // Matches in either prefix direction: "济宁" hits "济宁市" via startsWith(name), and
            // "济宁市任城区" hits it via name.startsWith(key). An empty name matches the first entry.
            if (entry.getKey().equals(name) || entry.getKey().startsWith(name) || name.startsWith(entry.getKey())) {
                return new CityCode(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }
}
