package com.chinaums.yesrunnerPlugin.model;

/**
 * The weather of a city (WESE): highest and lowest temperature and the weather icon URL.
 */
public class WeatherBean {
    /**
     * Plain holder for a weather reply. Besides the weather values it carries its own code and
     * message, and the temperatures stay as text.
     */
    private String messageCode;
    private String message;
    /**
     * Kept as text, so parse it before comparing it with temperatureDown.
     */
    private String temperatureUp;
    private String temperatureDown;
    /**
     * An image URL to load, not image data.
     */
    private String weatherPic;

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTemperatureUp() {
        return temperatureUp;
    }

    public void setTemperatureUp(String temperatureUp) {
        this.temperatureUp = temperatureUp;
    }

    public String getTemperatureDown() {
        return temperatureDown;
    }

    public void setTemperatureDown(String temperatureDown) {
        this.temperatureDown = temperatureDown;
    }

    public String getWeatherPic() {
        return weatherPic;
    }

    public void setWeatherPic(String weatherPic) {
        this.weatherPic = weatherPic;
    }
}
