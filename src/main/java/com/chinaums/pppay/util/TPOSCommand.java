package com.chinaums.pppay.util;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The commands the phone's HCE card answers the pos with. A SELECT is 00 A4 04 00 Lc AID; the answers are
 * short JSON texts: cmd 1 asks the pos for its pay request, cmd 2 says whether the pay password is needed
 * (with a message for the pos's screen), cmd 3 carries the pay data.
 */
public final class TPOSCommand {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private TPOSCommand() {
	}

	public static byte[] createSelectAPDU(byte[] aid) {
		byte[] apdu = new byte[5 + aid.length];
		apdu[0] = 0x00;
		apdu[1] = (byte) 0xA4;
		apdu[2] = 0x04;
		apdu[3] = 0x00;
		apdu[4] = (byte) aid.length;
		System.arraycopy(aid, 0, apdu, 5, aid.length);
		return apdu;
	}

	public static byte[] firstInteractionCommand() {
		return command("1", null);
	}

	public static byte[] secondInteractionCommand(boolean needPassword) {
		return secondInteractionCommand(needPassword, "");
	}

	public static byte[] secondInteractionCommand(boolean needPassword, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", "2");
			json.put("pwd", needPassword ? "1" : "0");
			json.put("msg", message == null ? "" : message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes(UTF8);
	}

	/** the answer carrying the stored pay data; null when there is none */
	public static byte[] attachInfoWithPayData(Context context, String payData) {
		if (Common.isNullOrEmpty(payData)) {
			return null;
		}
		return command("3", payData);
	}

	/** the text of a write command's data field: the hex from offset 10 of the APDU, dataLength hex digits */
	public static String decodeReadData(String apduHex, int dataLength) {
		if (apduHex == null || apduHex.length() < 10 + dataLength) {
			return "";
		}
		byte[] data = ByteUtil.hexToBytes(apduHex.substring(10, 10 + dataLength));
		return new String(data, UTF8).trim();
	}

	private static byte[] command(String cmd, String payData) {
		JSONObject json = new JSONObject();
		try {
			json.put("cmd", cmd);
			if (payData != null) {
				json.put("payData", payData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString().getBytes(UTF8);
	}
}
