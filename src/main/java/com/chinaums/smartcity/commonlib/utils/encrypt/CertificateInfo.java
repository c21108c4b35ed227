/*
 * Holds the two keys recovered by PrivateKeyUtil.parseCertificateInfo.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

/**
 * 证书信息：MAC密钥与加密密钥（各16字节）
 */
public class CertificateInfo {
    private final byte[] macKey;
    private final byte[] encKey;

    /**
     * The arrays are stored and returned without copying, so changes made by a caller are visible
     * through this object.
     */
    public CertificateInfo(byte[] macKey, byte[] encKey) {
        this.macKey = macKey;
        this.encKey = encKey;
    }

    public byte[] getMacKey() {
        return macKey;
    }

    public byte[] getEncKey() {
        return encKey;
    }
}
