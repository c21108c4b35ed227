package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * The plug-in settings the server returns with the login; unSuportOffline "1" turns the offline (NFC) pay off.
 */
public class SettingsControlInfo implements Serializable {
	public String unSuportOffline = "";
	/** "0": the pay card cannot be changed */
	public String changeMedium = "";
	/** "0": no card can be bound from the plug-in */
	public String bindCard = "";
	/** "0": the settings button is hidden */
	public String settingBtn = "";
	/** "0": cards cannot be removed */
	public String unBindCard = "";
}
