/*
 * Holds a point's latitude, longitude and city name together with the coordinate system they are
 * in, which defaults to BD.
 */
package com.chinaums.jnsmartcity.model;

public class Location {
    public double lat;           //地理位置纬度坐标
    public double lon;           //地理位置经度坐标
    public String city;          //地图上获取的城市名称
    public CoorType coorType = CoorType.BD;   //0非百度经纬度坐标，1百度经纬度坐标

    /**
     * Only tags the system; nothing in this class converts between them.
     */
    public enum CoorType {
        GCJ,    //0非百度经纬度坐标，
                // GCJ-02，又被称国测局加密，表示允许在中国进行画面上偏移，一般GPS硬件记录下的坐标，需要进行一次加密后，放置到数据库才是GCJ-02坐标系。
        WGS,
        // WGS-84:国际经纬度坐标标准，原始的GPS坐标。也就是通过GPS定位设备读取出来的原生的经纬度。
        BD;     //1百度经纬度坐标
                // BD-09:百度坐标系，其中bd09ll表示百度经纬度坐标，bd09mc表示百度墨卡托米制坐标；
    }
}
