/*
 * Lenient JSON readers. Each method catches exceptions and returns a fallback (an empty array or
 * object, an empty string, 0, 0.0 or false), except convert2Json, which returns null on bad input.
 * getBoolean reads through getString.
 */
package com.chinaums.pppay.util;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONArray getJsonArray(JSONObject jsobj, String key) {
        try {
            return jsobj.getJSONArray(key);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static JSONObject getJsonObject(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
    
    public static String getString(JSONObject jsobj, String key) {
        try {
        	// Absent keys and JSON null both give an empty string.
        	if(jsobj.isNull(key))  {
        		return "";
        	}
        	else {
        		if (key.equals("memo")) {
        			return jsobj.getString(key);
        		} else {
        			// Html.fromHtml strips markup and decodes entities, so a&amp;b becomes a&b;
        			// the memo key is returned raw.
        			return Html.fromHtml(jsobj.getString(key)).toString();
        		}
        	}
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInt(JSONObject jsobj, String key) {
        try {
        	if(!jsobj.isNull(key)) {
        		// getInt also converts numeric strings, so "12" gives 12; a non-numeric value
        		// throws and falls through to 0.
        		return jsobj.getInt(key);
        	}
        } catch (Exception e) {
        }
        return 0;
    }

    public static double getDouble(JSONObject jsobj, String key) {
        try {
        	if(!jsobj.isNull(key)) {
        		return jsobj.getDouble(key);
        	}
        } catch (Exception e) {
        }
        return 0.0;
    }

    public static boolean getBoolean(JSONObject jsobj, String key) {
        try {
            // Only the exact text true counts, which covers a JSON boolean true and the string
            // "true"; TRUE or 1 give false.
            if (JsonUtil.getString(jsobj, key).equals("true")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

	public static JSONObject convert2Json(String string) {
		JSONObject jsobj = null;
		try {
			jsobj = new JSONObject(string);
		} catch (Exception e) {
			
		}
		return jsobj;
	}
}
