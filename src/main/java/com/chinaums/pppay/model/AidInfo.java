package com.chinaums.pppay.model;

import com.chinaums.pppay.util.ByteUtil;

import java.io.Serializable;

/**
 * One AID configuration of the HCE card: merchant and terminal of the pos, and the key the pay data is
 * protected with (a private key id, or a public key id with its value and whether it is the default). A pos of
 * this configuration selects the AID made of its merchant number followed by its terminal number.
 */
public class AidInfo implements Serializable {
	public String AID = "";
	public String mid = "";
	public String tid = "";
	public String KeyId = "";
	public String KeyValue = "";
	public String PublicKeyId = "";
	public String PublicKeyValue = "";
	public String isDefault = "";

	public AidInfo(String mid, String tid, String publicKeyId, String publicKeyValue, String isDefault) {
		this.mid = mid;
		this.tid = tid;
		this.AID = ByteUtil.bytesToHex((mid + tid).getBytes());
		this.PublicKeyId = publicKeyId;
		this.PublicKeyValue = publicKeyValue;
		this.isDefault = isDefault;
	}
}
