/*
 * Waybill record used both as a screen model and as an ORMLite row in table QueryBean. Only fields
 * marked @DatabaseField are stored; wlInfoList lives in memory only. A bean read back from the
 * table has wlInfo filled but wlInfoList null until the caller parses it. The implicit no-arg
 * constructor is what lets ORMLite build rows.
 */
package com.chinaums.yesrunnerPlugin.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/**
 * A queried waybill as the detail screen shows it: company, numbers and the tracking entries (raw JSON in wlInfo, parsed in wlInfoList). Kept in table QueryBean as well.
 */
@DatabaseTable(tableName = "QueryBean")
public class QueryBean implements Serializable {
    /**
     * ORMLite assigns this on insert. Leave it 0 on a new bean so it is treated as unsaved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String orderId;
    @DatabaseField
    private String waybillNo;
    @DatabaseField
    private String wlName;
    @DatabaseField
    private String wlPic;
    @DatabaseField
    private String logisticsId;
    @DatabaseField
    private String shipperCode;
    /**
     * The tracking entries are stored as raw text in this single column.
     */
    @DatabaseField
    private String wlInfo;
    /**
     * Not a database column, so it is lost on a save and load round trip. It is only serializable
     * when the list implementation assigned to it is itself serializable.
     */
    private List<WayBillBean> wlInfoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getWlName() {
        return wlName;
    }

    public void setWlName(String wlName) {
        this.wlName = wlName;
    }

    public String getWlPic() {
        return wlPic;
    }

    public void setWlPic(String wlPic) {
        this.wlPic = wlPic;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public String getWlInfo() {
        return wlInfo;
    }

    public void setWlInfo(String wlInfo) {
        this.wlInfo = wlInfo;
    }

    public List<WayBillBean> getWlInfoList() {
        return wlInfoList;
    }

    public void setWlInfoList(List<WayBillBean> wlInfoList) {
        this.wlInfoList = wlInfoList;
    }
}
