/*
 * Models one order-list entry: two raw strings, orderInfo and lastUpdateList, beside typed lists
 * of OrderInfo and UpdateInfo records. OrderInfo holds one order's sender and receiver details,
 * waybill and status strings, flags and a local choice marker, while UpdateInfo pairs an orderFlag
 * with a lastUpdateTime. Both nested types are inner, not static, so each needs an enclosing
 * ItemOrderBean to be created, as in bean.new OrderInfo(). The outer class and OrderInfo implement
 * Serializable but UpdateInfo does not, so Java serialization works only while updateDatas is null
 * or empty.
 */
package com.chinaums.yesrunnerPlugin.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ItemOrderBean implements Serializable {

    /**
     * Kept as plain text, and nothing here keeps it in step with orderDatss, so callers that use
     * both must update both.
     */
    private String orderInfo;
    /**
     * Likewise stored apart from updateDatas, with no link between the two.
     */
    private String lastUpdateList;
    /**
     * Null until set. The getter hands back this same list, so a caller's edits change the bean.
     */
    private List<OrderInfo> orderDatss;
    /**
     * Also null until set. Serializing the bean with entries here throws NotSerializableException,
     * because UpdateInfo lacks Serializable.
     */
    private List<UpdateInfo> updateDatas;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getLastUpdateList() {
        return lastUpdateList;
    }

    public void setLastUpdateList(String lastUpdateList) {
        this.lastUpdateList = lastUpdateList;
    }

    public List<OrderInfo> getOrderDatss() {
        return orderDatss;
    }

    /**
     * Keeps the given list reference; passing null restores the unset state.
     */
    public void setOrderDatss(List<OrderInfo> orderDatss) {
        this.orderDatss = orderDatss;
    }

    public List<UpdateInfo> getUpdateDatas() {
        return updateDatas;
    }

    /**
     * Keeps the list as given; any UpdateInfo in it makes the bean fail Java serialization.
     */
    public void setUpdateDatas(List<UpdateInfo> updateDatas) {
        this.updateDatas = updateDatas;
    }

    /**
     * Prints only the two strings, so a logged bean shows neither list nor any order inside it.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset bean prints
        // orderInfo='null'.
        return "ItemOrderBean{" +
                "orderInfo='" + orderInfo + '\'' +
                ", lastUpdateList='" + lastUpdateList + '\'' +
                '}';
    }

    /**
     * Both fields start null, unlike the empty-string defaults of the same-named fields in
     * OrderInfo, so callers comparing them need a null check.
     */
    public class UpdateInfo   {

        private String orderFlag;
        private String lastUpdateTime;

        /**
         * Each setter just replaces the value, and null is accepted.
         */
        public void setOrderFlag(String orderFlag) {
            this.orderFlag = orderFlag;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }
        public String getOrderFlag() {
            return orderFlag;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        /**
         * Prints null fields as the word null inside quotes.
         */
        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "orderFlag='" + orderFlag + '\'' +
                    ", lastUpdateTime='" + lastUpdateTime + '\'' +
                    '}';
        }
    }

    /**
     * Being an inner class, a serialized OrderInfo also writes its enclosing ItemOrderBean,
     * including that bean's lists.
     */
    public class OrderInfo implements Serializable{

        /**
         * Most strings start as "", so getters return empty text rather than null until set. A
         * setter can still store null, which then shows up as null.
         */
        private String wlPic = "";
        private String wlName = "";
        private String logisticsId = "";
        private String logisticsTel = "";
        /**
         * Order ids start empty, so an unset order reports "" from getOrderId, which a caller can
         * test with isEmpty.
         */
        private String orderId = "";
        private String waybillNo = "";
        /**
         * The one string with a non-empty default: an order never given a status reports "15"
         * until setStatusNum replaces it.
         */
        private String statusNum = "15";
        private String receiverName = "";
        private String receiverTel = "";
        private String receiverProvince = "";
        private String receiverCity = "";
        private String receiverArea = "";
        private String receiverAddress = "";
        private String receiverCityNum = "";
        private String senderName = "";
        private String senderTel = "";
        private String senderProvince = "";
        private String senderCity = "";
        private String senderArea = "";
        private String senderAddress = "";
        private String senderCityNum = "";
        private String orderDate = "";
        private String memo = "";
        private String orderCategory = "";
        /**
         * Weight is a string, not a number. Nothing here parses or checks it, so any text,
         * including an empty one, is kept.
         */
        private String weight = "";
        private String isEvaluate = "";
        private String isDelete = "";
        private String isCollect = "";
        private String orderSource = "";
        /**
         * Null by default. The setter keeps the caller's array and the getter returns it, so both
         * sides share one array.
         */
        private long[] usedTime;
        /**
         * Same names as UpdateInfo's two fields, but nothing here copies values between them; they
         * start empty here and null there.
         */
        private String orderFlag = "";
        private String lastUpdateTime = "";
        /**
         * Sits beside statusNum, but nothing links the two values.
         */
        private String waybillStatus = "";
        private String receiverNum = "";
        private String senderNum = "";
        private String cod = "";
        /**
         * A local selection marker, false by default and left out of toString.
         */
        private boolean choice = false;

        /**
         * Declared beside their getters rather than with the fields above, and neither appears in
         * toString.
         */
        private String payStatus = "";
        private String isPromotion = "";
        /**
         * Unlike its neighbours, waybillType has no initializer and starts null, while shipperCode
         * starts empty.
         */
        private String waybillType;
        private String shipperCode = "";

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getIsPromotion() {
            return isPromotion;
        }

        public void setIsPromotion(String isPromotion) {
            this.isPromotion = isPromotion;
        }

        /**
         * printTimes starts at 0 and isComplain at null. The int setter accepts any value,
         * negatives included.
         */
        private int printTimes;
        private String isComplain;

        public int getPrintTimes() {
            return printTimes;
        }

        public void setPrintTimes(int printTimes) {
            this.printTimes = printTimes;
        }

        /**
         * The boolean getter uses the is prefix, so bean tools see a property called choice.
         */
        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        /**
         * Returns null until set, since isComplain has no initializer.
         */
        public String getIsComplain() {
            return isComplain;
        }

        public void setIsComplain(String isComplain) {
            this.isComplain = isComplain;
        }

        /**
         * May return null when never set, unlike most getters here.
         */
        public String getWaybillType() {
            return waybillType;
        }

        public void setWaybillType(String waybillType) {
            this.waybillType = waybillType;
        }

        public String getShipperCode() {
            return shipperCode;
        }

        public void setShipperCode(String shipperCode) {
            this.shipperCode = shipperCode;
        }

        public String getWlPic() {
            return wlPic;
        }

        public String getWlName() {
            return wlName;
        }

        public String getLogisticsId() {
            return logisticsId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStatusNum() {
            return statusNum;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverTel() {
            return receiverTel;
        }

        public String getReceiverProvince() {
            return receiverProvince;
        }

        public String getReceiverCity() {
            return receiverCity;
        }

        public String getReceiverArea() {
            return receiverArea;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getReceiverCityNum() {
            return receiverCityNum;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderTel() {
            return senderTel;
        }

        public String getSenderProvince() {
            return senderProvince;
        }

        public String getSenderCity() {
            return senderCity;
        }

        public String getSenderArea() {
            return senderArea;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public String getSenderCityNum() {
            return senderCityNum;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getIsEvaluate() {
            return isEvaluate;
        }

        public String getIsDelete() {
            return isDelete;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public String getOrderSource() {
            return orderSource;
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public long[] getUsedTime() {
            return usedTime;
        }

        public void setWlPic(String wlPic) {
            this.wlPic = wlPic;
        }

        public void setWlName(String wlName) {
            this.wlName = wlName;
        }

        public void setLogisticsId(String logisticsId) {
            this.logisticsId = logisticsId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Accepts any string, null included, and drops the default "15".
         */
        public void setStatusNum(String statusNum) {
            this.statusNum = statusNum;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverTel(String receiverTel) {
            this.receiverTel = receiverTel;
        }

        public void setReceiverProvince(String receiverProvince) {
            this.receiverProvince = receiverProvince;
        }

        public void setReceiverCity(String receiverCity) {
            this.receiverCity = receiverCity;
        }

        public void setReceiverArea(String receiverArea) {
            this.receiverArea = receiverArea;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public void setReceiverCityNum(String receiverCityNum) {
            this.receiverCityNum = receiverCityNum;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public void setSenderTel(String senderTel) {
            this.senderTel = senderTel;
        }

        public void setSenderProvince(String senderProvince) {
            this.senderProvince = senderProvince;
        }

        public void setSenderCity(String senderCity) {
            this.senderCity = senderCity;
        }

        public void setSenderArea(String senderArea) {
            this.senderArea = senderArea;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public void setSenderCityNum(String senderCityNum) {
            this.senderCityNum = senderCityNum;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setIsEvaluate(String isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
        }

        public void setOrderSource(String orderSource) {
            this.orderSource = orderSource;
        }

        /**
         * Stores the reference as given, so later edits by the caller to that array show through
         * getUsedTime.
         */
        public void setUsedTime(long[] usedTime) {
            this.usedTime = usedTime;
        }

        public String getLogisticsTel() {
            return logisticsTel;
        }

        public void setLogisticsTel(String logisticsTel) {
            this.logisticsTel = logisticsTel;
        }

        public String getWaybillNo() {
            return waybillNo;
        }

        public void setWaybillNo(String waybillNo) {
            this.waybillNo = waybillNo;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getOrderCategory() {
            return orderCategory;
        }

        public void setOrderCategory(String orderCategory) {
            this.orderCategory = orderCategory;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(String orderFlag) {
            this.orderFlag = orderFlag;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public String getWaybillStatus() {
            return waybillStatus;
        }

        public void setWaybillStatus(String waybillStatus) {
            this.waybillStatus = waybillStatus;
        }

        public String getReceiverNum() {
            return receiverNum;
        }

        public void setReceiverNum(String receiverNum) {
            this.receiverNum = receiverNum;
        }

        public String getSenderNum() {
            return senderNum;
        }

        public void setSenderNum(String senderNum) {
            this.senderNum = senderNum;
        }

        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        /**
         * Lists every field except choice, payStatus, isPromotion, waybillType, shipperCode,
         * printTimes and isComplain. usedTime goes through Arrays.toString, which prints null for
         * a null array and [1, 2] for {1, 2}.
         */
        @Override
        public String toString() {
            return "OrderInfo{" +
                    "wlPic='" + wlPic + '\'' +
                    ", wlName='" + wlName + '\'' +
                    ", logisticsId='" + logisticsId + '\'' +
                    ", logisticsTel='" + logisticsTel + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", waybillNo='" + waybillNo + '\'' +
                    ", statusNum='" + statusNum + '\'' +
                    ", receiverName='" + receiverName + '\'' +
                    ", receiverTel='" + receiverTel + '\'' +
                    ", receiverProvince='" + receiverProvince + '\'' +
                    ", receiverCity='" + receiverCity + '\'' +
                    ", receiverArea='" + receiverArea + '\'' +
                    ", receiverAddress='" + receiverAddress + '\'' +
                    ", receiverCityNum='" + receiverCityNum + '\'' +
                    ", senderName='" + senderName + '\'' +
                    ", senderTel='" + senderTel + '\'' +
                    ", senderProvince='" + senderProvince + '\'' +
                    ", senderCity='" + senderCity + '\'' +
                    ", senderArea='" + senderArea + '\'' +
                    ", senderAddress='" + senderAddress + '\'' +
                    ", senderCityNum='" + senderCityNum + '\'' +
                    ", orderDate='" + orderDate + '\'' +
                    ", memo='" + memo + '\'' +
                    ", orderCategory='" + orderCategory + '\'' +
                    ", weight='" + weight + '\'' +
                    ", isEvaluate='" + isEvaluate + '\'' +
                    ", isDelete='" + isDelete + '\'' +
                    ", isCollect='" + isCollect + '\'' +
                    ", orderSource='" + orderSource + '\'' +
                    ", usedTime=" + Arrays.toString(usedTime) +
                    ", orderFlag='" + orderFlag + '\'' +
                    ", lastUpdateTime='" + lastUpdateTime + '\'' +
                    ", waybillStatus='" + waybillStatus + '\'' +
                    ", receiverNum='" + receiverNum + '\'' +
                    ", senderNum='" + senderNum + '\'' +
                    ", cod='" + cod + '\'' +
                    '}';
        }
    }
}
