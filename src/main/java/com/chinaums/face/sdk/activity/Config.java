/*
 * Holds settings as public, non-final static fields: a base URL, an API key pair and a license
 * file name, all of which can be reassigned at runtime.
 */
package com.chinaums.face.sdk.activity;

public class Config {

    public static String BASE_URL = "";

    public static String apiKey = "YOUR_API_KEY";

    public static String secretKey = "YOUR_SECRET_KEY";

    public static String licenseFileName = "idl-license.face-android";
}
