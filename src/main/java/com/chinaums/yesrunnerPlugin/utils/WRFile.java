/*
 * Reads address.csv from assets in the constructor and splits its rows into province, city and
 * county lists by code length (3, 6 or 10 characters). Each row is kept as a CsvInfo of code and
 * area name. The map builders relate levels by code prefix. The lookup methods find a code by area
 * name, limited to one parent code.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取address.csv
 */
public class WRFile {
    /**
     * Raw rows from the CSV; only the first two columns are read.
     */
    private List<String[]> datas;
    private ArrayList<CsvInfo> provinceList;
    private ArrayList<CsvInfo> citysList;
    private ArrayList<CsvInfo> countysList;

    /**
     * A failed read leaves all lists null, so getprovinces returns null and the other methods
     * throw.
     */
    public WRFile(Context context) {
        readFile(context);
    }

    /**
     * 读取 assets 中的 address.csv 并按编码长度拆分为省、市、区县列表
     */
    private void readFile(Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        CSVReader reader = null;

        try {
            inputStream = context.getAssets().open("address.csv");
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new CSVReader(inputStreamReader);
            datas = reader.readAll();
            getPCC();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Only the CSVReader is closed; opencsv closes the reader it wraps, which in turn
                // closes the asset stream.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows need at least two columns; codes of any other length are ignored. Example: "123" goes
     * to provinces and "123456" to cities.
     */
    private void getPCC() {
        provinceList = new ArrayList<>();
        citysList = new ArrayList<>();
        countysList = new ArrayList<>();
        for (String[] data : datas) {
            CsvInfo info = new CsvInfo(data[0], data[1]);
            if (data[0].length() == 3) {
                provinceList.add(info);
            } else if (data[0].length() == 6) {
                citysList.add(info);
            } else if (data[0].length() == 10) {
                countysList.add(info);
            }
        }
    }

    public ArrayList<CsvInfo> getprovinces() {
        return provinceList;
    }

    /**
     * Every province gets an entry, possibly an empty list; prefix matching ties each 6-character
     * city code to its 3-character province code.
     */
    public HashMap<String, List<CsvInfo>> getCitys() {
        HashMap<String, List<CsvInfo>> map = new HashMap<>();
        for (CsvInfo info : provinceList) {
            List<CsvInfo> Citys = new ArrayList<>();
            String Code = info.getCode();
            for (CsvInfo info2 : citysList) {
                if (info2.getCode().startsWith(Code)) {
                    Citys.add(info2);
                }
            }
            map.put(Code, Citys);
        }
        return map;
    }

    /**
     * Same one level down: 10-character county codes are grouped under the 6-character city code
     * they start with.
     */
    public HashMap<String, List<CsvInfo>> getCountys() {
        HashMap<String, List<CsvInfo>> map = new HashMap<>();
        for (CsvInfo info : citysList) {
            List<CsvInfo> Countys = new ArrayList<>();
            String Code = info.getCode();
            for (CsvInfo info2 : countysList) {
                if (info2.getCode().startsWith(Code)) {
                    Countys.add(info2);
                }
            }
            map.put(Code, Countys);
        }
        return map;
    }

    /**
     * Returns the first province, in CSV order, whose name appears inside address; null when none
     * does.
     */
    public CsvInfo getprovinceInfo(String address){
        for (int i = 0; i < provinceList.size(); i++) {
            String name = provinceList.get(i).getAreaName();
            if (address.contains(name))
                return provinceList.get(i);
        }
        return null;
    }

    /**
     * The city name only has to appear inside address, but the code's first three characters must
     * equal provinceCode exactly. The first city passing both tests wins; otherwise the result is
     * an empty string.
     */
    public String getCityCode(String address, String provinceCode){
        for (int i = 0; i < citysList.size(); i++) {
            String name = citysList.get(i).getAreaName();
            String code = citysList.get(i).getCode();
            if (address.contains(name)){
                if (code.substring(0,3).equals(provinceCode))
                return citysList.get(i).getCode();
            }
        }
        return "";
    }

    /**
     * Here the area name must equal address exactly, and the code's first six characters must
     * equal cityCode; no match returns an empty string.
     */
    public String getCountyCode(String address, String cityCode){
        for (int i = 0; i < countysList.size(); i++) {
            String name = countysList.get(i).getAreaName();
            String code = countysList.get(i).getCode();
            if (name.equals(address)){
                if (code.substring(0,6).equals(cityCode))
                    return countysList.get(i).getCode();
            }
        }
        return "";
    }
}
