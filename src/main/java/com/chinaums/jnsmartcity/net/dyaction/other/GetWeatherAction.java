/*
 * Describes the weather exchange: a Request that names a place by city, city code, province and
 * country and points at the GET_WEATHER path, and a Response whose data text becomes a DataBean.
 * The DataBean holds the publish time, today's date in plain and lunar form, the area, and three
 * TodayBean forecasts for today, tomorrow and the day after. A caller fills the request's setters
 * and, given a response, calls getDataObj to read the nested beans. All values stay as strings.
 */
package com.chinaums.jnsmartcity.net.dyaction.other;

import com.chinaums.jnsmartcity.net.base.BaseRequest;
import com.chinaums.jnsmartcity.net.base.BaseResponse;
import com.chinaums.jnsmartcity.net.cons.ActionCode;
import com.chinaums.jnsmartcity.net.dyaction.DataConvertInterface;
import com.chinaums.jnsmartcity.net.dyaction.DataConvertTool;

import java.io.Serializable;

public class GetWeatherAction{

    public static class Request extends BaseRequest {

        /**
         * Each place field starts null and is stored exactly as set; nothing here requires any of
         * them or checks that they agree.
         */
        private String cityName;

        private String cityCode;

        private String provinceName;

        private String countryName;

        @Override
        protected String getActCode() {
            return ActionCode.GET_WEATHER;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }
    }

    /**
     * The generic type is the nested DataBean, so getDataObj needs no cast where it is called.
     */
    public static class Response extends BaseResponse implements DataConvertInterface<Response.DataBean> {

        @Override
        public DataBean getDataObj() {
            DataBean obj = DataConvertTool.getDataObj(data ,DataBean.class);
            return obj;
        }

        /**
         * Top level of the parsed data; its nested beans are static, so they can be built without
         * an enclosing instance.
         */
        public static class DataBean  implements Serializable{

            /**
             * Times and dates are kept as the raw text from the response, so any formatting is
             * left to the reader.
             */
            private String publishTime;
            private String todayDate;
            private String todayDateLunar;
            private AreaBean area;
            /**
             * today, tomorrow and afterTomorrow share one type, so each day carries the same day
             * and night fields; any of them may be null if it is absent from the data.
             */
            private TodayBean today;
            private TodayBean tomorrow;
            private TodayBean afterTomorrow;

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getTodayDate() {
                return todayDate;
            }

            public void setTodayDate(String todayDate) {
                this.todayDate = todayDate;
            }

            public String getTodayDateLunar() {
                return todayDateLunar;
            }

            public void setTodayDateLunar(String todayDateLunar) {
                this.todayDateLunar = todayDateLunar;
            }

            /**
             * Returns the nested bean itself, not a copy, so changes made through it show in this
             * DataBean.
             */
            public AreaBean getArea() {
                return area;
            }

            public void setArea(AreaBean area) {
                this.area = area;
            }

            /**
             * The returned TodayBean is likewise the stored instance.
             */
            public TodayBean getToday() {
                return today;
            }

            public void setToday(TodayBean today) {
                this.today = today;
            }

            public TodayBean getTomorrow() {
                return tomorrow;
            }

            public void setTomorrow(TodayBean tomorrow) {
                this.tomorrow = tomorrow;
            }

            public TodayBean getAfterTomorrow() {
                return afterTomorrow;
            }

            public void setAfterTomorrow(TodayBean afterTomorrow) {
                this.afterTomorrow = afterTomorrow;
            }

            /**
             * Location block of the response; its name fields have the same names as the request's
             * city, province and country fields, but they are filled from the response data, not
             * copied from the request.
             */
            public static class AreaBean implements Serializable {

                /**
                 * id is text, so leading zeros or letters survive unchanged.
                 */
                private String id;
                private String name;
                private String cityName;
                private String provinceName;
                private String countryName;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * name is separate from cityName; the code gives no rule tying the two together.
                 */
                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCityName() {
                    return cityName;
                }

                public void setCityName(String cityName) {
                    this.cityName = cityName;
                }

                public String getProvinceName() {
                    return provinceName;
                }

                public void setProvinceName(String provinceName) {
                    this.provinceName = provinceName;
                }

                public String getCountryName() {
                    return countryName;
                }

                public void setCountryName(String countryName) {
                    this.countryName = countryName;
                }
            }

            /**
             * One day's forecast, split into day and night halves; each aspect has a code and a
             * display name, kept side by side and never checked against each other here.
             */
            public static class TodayBean implements Serializable {

                private String dayWeatherCode;
                private String dayWeatherName;
                private String nightWeatherCode;
                private String nightWeatherName;
                /**
                 * Temperatures are strings, so any unit or sign comes straight from the response,
                 * and the caller must parse them before doing arithmetic.
                 */
                private String dayTemperature;
                private String nightTemperature;
                /**
                 * Wind direction and force follow the same code-plus-name pattern as the weather
                 * fields.
                 */
                private String dayWindDirectionCode;
                private String dayWindDirectionName;
                private String nightWindDirectionCode;
                private String nightWindDirectionName;
                private String dayWindForceCode;
                private String dayWindForceName;
                private String nightWindForceCode;
                private String nightWindForceName;

                /**
                 * The getters and setters below only read or store one field; setters accept null
                 * and do no trimming.
                 */
                public String getDayWeatherCode() {
                    return dayWeatherCode;
                }

                public void setDayWeatherCode(String dayWeatherCode) {
                    this.dayWeatherCode = dayWeatherCode;
                }

                public String getDayWeatherName() {
                    return dayWeatherName;
                }

                public void setDayWeatherName(String dayWeatherName) {
                    this.dayWeatherName = dayWeatherName;
                }

                public String getNightWeatherCode() {
                    return nightWeatherCode;
                }

                public void setNightWeatherCode(String nightWeatherCode) {
                    this.nightWeatherCode = nightWeatherCode;
                }

                public String getNightWeatherName() {
                    return nightWeatherName;
                }

                public void setNightWeatherName(String nightWeatherName) {
                    this.nightWeatherName = nightWeatherName;
                }

                /**
                 * Returns the raw temperature text, or null when the key was absent.
                 */
                public String getDayTemperature() {
                    return dayTemperature;
                }

                public void setDayTemperature(String dayTemperature) {
                    this.dayTemperature = dayTemperature;
                }

                public String getNightTemperature() {
                    return nightTemperature;
                }

                public void setNightTemperature(String nightTemperature) {
                    this.nightTemperature = nightTemperature;
                }

                public String getDayWindDirectionCode() {
                    return dayWindDirectionCode;
                }

                public void setDayWindDirectionCode(String dayWindDirectionCode) {
                    this.dayWindDirectionCode = dayWindDirectionCode;
                }

                public String getDayWindDirectionName() {
                    return dayWindDirectionName;
                }

                public void setDayWindDirectionName(String dayWindDirectionName) {
                    this.dayWindDirectionName = dayWindDirectionName;
                }

                public String getNightWindDirectionCode() {
                    return nightWindDirectionCode;
                }

                public void setNightWindDirectionCode(String nightWindDirectionCode) {
                    this.nightWindDirectionCode = nightWindDirectionCode;
                }

                public String getNightWindDirectionName() {
                    return nightWindDirectionName;
                }

                public void setNightWindDirectionName(String nightWindDirectionName) {
                    this.nightWindDirectionName = nightWindDirectionName;
                }

                /**
                 * Force code and name are returned independently, so a caller that shows one
                 * should not assume the other is set.
                 */
                public String getDayWindForceCode() {
                    return dayWindForceCode;
                }

                public void setDayWindForceCode(String dayWindForceCode) {
                    this.dayWindForceCode = dayWindForceCode;
                }

                public String getDayWindForceName() {
                    return dayWindForceName;
                }

                public void setDayWindForceName(String dayWindForceName) {
                    this.dayWindForceName = dayWindForceName;
                }

                /**
                 * Night force values can be present without day ones, since each field is
                 * independent.
                 */
                public String getNightWindForceCode() {
                    return nightWindForceCode;
                }

                public void setNightWindForceCode(String nightWindForceCode) {
                    this.nightWindForceCode = nightWindForceCode;
                }

                public String getNightWindForceName() {
                    return nightWindForceName;
                }

                /**
                 * Last of the accessor pairs; a new forecast field needs its own getter and setter
                 * here whose property name matches the JSON key.
                 */
                public void setNightWindForceName(String nightWindForceName) {
                    this.nightWindForceName = nightWindForceName;
                }
            }
        }
    }
}
