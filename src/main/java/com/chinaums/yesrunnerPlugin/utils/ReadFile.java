/*
 * Loads address.csv from the app assets once, in the constructor, and splits its rows into
 * province, city and county lists by the length of the code in the first column: 3, 6 or 10
 * characters. Every lookup then works on those in-memory lists and relates levels by string
 * prefix. A city belongs to the province whose code its own code starts with, and a county belongs
 * to a city the same way. Name lookups use containment or equality on the second column. The
 * getSample* methods turn one level's rows into CityItem entries, each paired with a pinyin
 * spelling.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;

import com.chinaums.yesrunnerPlugin.model.CityItem;
import com.chinaums.yesrunnerPlugin.model.CsvInfos;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReadFile {
    private final String Tag = "ReadFile";

    /**
     * Raw rows as read by opencsv; only column 0 (code) and column 1 (name) are used.
     */
    private List<String[]> allDatas;
    private ArrayList<CsvInfos> provinceList;
    private ArrayList<CsvInfos> citysList;
    private ArrayList<CsvInfos> countysList;

    /**
     * If the asset cannot be opened or read, the exception is only printed and the lists stay
     * null, so getProvince returns null and the other lookups throw NullPointerException.
     */
    public ReadFile(Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;

        try {
            inputStream = context.getAssets().open("address.csv");
            inputStreamReader = new InputStreamReader(inputStream);
            CSVReader csvReader = new CSVReader(inputStreamReader);
            allDatas = csvReader.readAll();
            getPCCData();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the InputStreamReader also closes the stream it wraps, so the raw stream
                // is closed directly only when the reader was never created.
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each row needs at least two columns, or the index below throws. Rows whose code has any
     * other length are dropped. Example: a code "123" goes to provinces, "123456" to cities and
     * "1234567890" to counties.
     */
    private void getPCCData() {
        provinceList = new ArrayList<>();
        citysList = new ArrayList<>();
        countysList = new ArrayList<>();
        for (String[] datas : allDatas) {

            CsvInfos info = new CsvInfos(datas[0], datas[1]);
            if (datas[0].length() == 3) {
                provinceList.add(info);
            } else if (datas[0].length() == 6) {
                citysList.add(info);
            } else if (datas[0].length() == 10) {
                countysList.add(info);
            }
        }
    }

    public ArrayList<CsvInfos> getProvince() {
        return provinceList;
    }

    /**
     * Builds a new map from each province code to the cities whose code starts with it. Every
     * province gets an entry, possibly an empty list. The scan costs provinces times cities, so
     * cache the result if it is called often.
     */
    public HashMap<String, List<CsvInfos>> getCitys() {
        HashMap<String, List<CsvInfos>> map = new HashMap<>();
        for (CsvInfos infos : provinceList) {
            List<CsvInfos> Citys = new ArrayList<>();
            String Code = infos.getKey();
            for (CsvInfos info : citysList) {
                if (info.getKey().startsWith(Code))
                    Citys.add(info);
            }
            map.put(Code, Citys);
        }
        return map;
    }

    /**
     * Returns a new list in CSV order; when nothing matches, the list is empty, not null.
     */
    public List<CsvInfos> getCitys(String provinceCode) {
        List<CsvInfos> Citys = new ArrayList<>();

        for (int i = 0; i < citysList.size(); i++) {
            String Code = citysList.get(i).getKey();
            if (Code.startsWith(provinceCode))
                Citys.add(citysList.get(i));
        }
        return Citys;
    }


    /**
     * Same as getCitys() one level down: each 6-character city code maps to the 10-character
     * county codes that start with it.
     */
    public HashMap<String, List<CsvInfos>> getCountys() {

        HashMap<String, List<CsvInfos>> map = new HashMap<>();
        for (CsvInfos infos : citysList) {
            List<CsvInfos> Countys = new ArrayList<>();
            String Code = infos.getKey();
            for (CsvInfos info : countysList) {
                if (info.getKey().startsWith(Code))
                    Countys.add(info);
            }
            map.put(Code, Countys);
        }
        return map;
    }

    public List<CsvInfos> getCountys(String cityCode) {
        List<CsvInfos> Countys = new ArrayList<>();

        for (int i = 0; i < countysList.size(); i++) {
            String Code = countysList.get(i).getKey();
            if (Code.startsWith(cityCode))
                Countys.add(countysList.get(i));
        }
        return Countys;
    }

    /**
     * Returns the code of the first province, in CSV order, whose name occurs anywhere in address,
     * or an empty string when none does. Because the test is containment, a full address line
     * works as input.
     */
    public String getProvinceCode(String address) {
        for (int i = 0; i < provinceList.size(); i++) {
            String name = provinceList.get(i).getValue();
            if (address.contains(name))
                return provinceList.get(i).getKey();
        }
        return "";
    }

    /**
     * Same containment test as getProvinceCode, but returns the whole entry, or null when no name
     * matches.
     */
    public CsvInfos getProvince(String provinceName) {
        for (int i = 0; i < provinceList.size(); i++) {
            String name = provinceList.get(i).getValue();
            if (provinceName.contains(name))
                return provinceList.get(i);
        }
        return null;
    }

    public String getCityCode(String cityName, String provinceCode) {

        for (int i = 0; i < citysList.size(); i++) {
            String Code = citysList.get(i).getKey();
            String name = citysList.get(i).getValue();
            // The test is contains on the city code's first three characters, so provinceCode is
            // expected to be a 3-character province code. The name must then match exactly, and
            // the first such city in CSV order wins.
            if (Code.substring(0, 3).contains(provinceCode)) {
                if (name.equals(cityName))
                    return citysList.get(i).getKey();
            }

        }
        return "";
    }

    public String getCountyCode(String cityCode, String countyName) {
        for (int i = 0; i < countysList.size(); i++) {
            String Code = countysList.get(i).getKey();
            String name = countysList.get(i).getValue();
            // Same pattern for counties: cityCode is tested against the county code's first six
            // characters, and the name must equal countyName exactly.
            if (Code.substring(0, 6).contains(cityCode)) {
                if (name.equals(countyName))
                    return countysList.get(i).getKey();
            }

        }
        return "";
    }

    /**
     * 获取省列表数据
     *
     * @return
     */
    public List<ContactItemInterface> getSampleProvinceList() {
        // Builds a new list in province order; each name is paired with the spelling from
        // PinYin.getPinYin, except the one name handled below.
        List<ContactItemInterface> provinces = new ArrayList<>();
        List<CsvInfos> provinceCodes = getProvince();
        ContactItemInterface info = null;
        for (int i = 0; i < provinceCodes.size(); i++) {
            String value = provinceCodes.get(i).getValue();
            // This name gets a fixed spelling instead of the PinYin result.
            if (value.equals("重庆")) {
                info = new CityItem(value, "chongqing");
            } else {
                info = new CityItem(value, PinYin.getPinYin(value));
            }
            provinces.add(info);
        }

        return provinces;
    }

    /**
     * 获取市列表数据
     *
     * @return
     */
    public List<ContactItemInterface> getSampleCityList(String provinceCode) {
        List<ContactItemInterface> citys = new ArrayList<>();
        List<CsvInfos> cityCodes = getCitys(provinceCode);
        ContactItemInterface info = null;
        for (int i = 0; i < cityCodes.size(); i++) {
            String value = cityCodes.get(i).getValue();
            // As in the province list, this one city name gets a fixed spelling instead of the
            // converter's output.
            if (value.equals("重庆市")) {
                info = new CityItem(value, "chongqingshi");
            } else {
                info = new CityItem(value, PinYin.getPinYin(value));
            }
            citys.add(info);
        }

        return citys;
    }

    /**
     * 获取区县列表数据
     *
     * @return
     */
    public List<ContactItemInterface> getSampleCountyList(String cityCode) {
        List<ContactItemInterface> countys = new ArrayList<>();
        List<CsvInfos> countyCodes = getCountys(cityCode);
        ContactItemInterface info = null;
        for (int i = 0; i < countyCodes.size(); i++) {
            String value = countyCodes.get(i).getValue();
            // The names in this chain get hand-written spellings that replace PinYin.getPinYin's
            // output, and any other name falls through to the converter at the end. Adding a name
            // means adding another exact-match branch before the final else.
            if (value.equals("尉犁县")) {
                info = new CityItem(value, "yulixian");
            } else if (value.equals("尉氏县")) {
                info = new CityItem(value, "weishixian");
            } else if (value.equals("荥阳市")) {
                info = new CityItem(value, "xingyangxian");
            } else if (value.equals("荥经县")) {
                info = new CityItem(value, "yingjingxian");
            } else if (value.equals("枞阳县")) {
                info = new CityItem(value, "zongyangxian");
            } else if (value.equals("泊头市")) {
                info = new CityItem(value, "botoushi");
            } else if (value.equals("蔚县")) {
                info = new CityItem(value, "yuxian");
            } else if (value.equals("茄子河区")) {
                info = new CityItem(value, "qieziheshi");
            } else if (value.equals("浚县")) {
                info = new CityItem(value, "xunxian");
            } else if (value.equals("泌阳县")) {
                info = new CityItem(value, "biyangshi");
            } else if (value.equals("曾都区")) {
                info = new CityItem(value, "cengdouqu");
            } else if (value.equals("略阳县")) {
                info = new CityItem(value, "lveyangxian");
            } else if (value.equals("乾县")) {
                info = new CityItem(value, "qianxian");
            } else if (value.equals("犍为县")) {
                info = new CityItem(value, "qianweixian");
            } else if (value.equals("召陵区")) {
                info = new CityItem(value, "shaolingqu");
            } else if (value.equals("单县")) {
                info = new CityItem(value, "shanxian");
            } else {
                info = new CityItem(value, PinYin.getPinYin(value));
            }
            countys.add(info);
        }

        return countys;
    }
}
