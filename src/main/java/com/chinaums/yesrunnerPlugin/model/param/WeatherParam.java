package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Weather request (WESE) for a city.
 */
public class WeatherParam {
    public String cityName;
    public String cityNum;
    public String weatherType;
}
