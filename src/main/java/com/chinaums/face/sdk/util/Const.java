/*
 * Holds one shared string constant, PREFS_APP_ID.
 */
package com.chinaums.face.sdk.util;

public class Const {
	
	public static final String PREFS_APP_ID = "UMS_FACE_SDK_PREFS_APP_ID";  

}
