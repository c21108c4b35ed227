package com.chinaums.jnsmartcity.activity.secondpay.util;

import com.chinaums.smartcity.commonlib.utils.encrypt.Signer;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 加密处理工具类
 */
public class EncryptUtil {

  /**
   * 使用Signer的verify方法验证签名
   *
   * @param signData  待签名数据
   * @param publicKey 签名公钥
   * @param sign      待验证的签名
   * @return 返回签名是否正确
   */
  public static final boolean verifyFromSigner(byte[] signData,
                                               PublicKey publicKey, byte[] sign) {
    return Signer.verify(signData, publicKey, sign);
  }

  /**
   * 使用Signer方法获取公钥对象
   *
   * @param modulus        模数
   * @param publicExponent 公钥索引值
   * @return 返回公钥对象
   */
  public static final PublicKey getPublicKeyFromSigner(byte[] modulus,
                                                       byte[] publicExponent) {
    return Signer.parsePublicKey(modulus, publicExponent);
  }

  /**
   * 使用Signer方法对数据进行私钥签名
   *
   * @param encData    待签名数据
   * @param privateKey 签名私钥
   * @return 返回签名数据
   */
  public static final byte[] signFromSigner(byte[] encData,
                                            PrivateKey privateKey) {
    return Signer.sign(encData, privateKey);
  }

  /**
   * 使用RSAEncUtil加密公钥加密数据
   *
   * @param data           待加密数据
   * @param modulus        模数
   * @param publicExponent 公钥索引
   * @return 返回加密后数据
   */
  public static final byte[] encryptFromRSA_BC(byte[] data, byte[] modulus,
                                               byte[] publicExponent) {
    return RSAEncUtil.encrypt(data, modulus, publicExponent);
  }

  /**
   * 使用DesEdeUtil加密数据
   *
   * @param key  密钥
   * @param data 待加密数据
   * @return 返回加密后数据
   */
  public static byte[] encryptFromDESede(byte[] key, byte[] data)
      throws Exception {
    return DesEdeUtil.desEdeEncrypt(key, data);
  }

  /**
   * 使用DesEdeUtil解密数据
   *
   * @param key  密钥
   * @param data 待解密数据
   * @return 返回解密后的数据
   */
  public static byte[] decryptFromDESede(byte[] key, byte[] data)
      throws Exception {
    return DesEdeUtil.desEdeEcbDecrypt(key, data);
  }

  /**
   * 使用MD5Util获取md5编码
   *
   * @param data 用来计算md5码的数据
   * @return 返回md5码
   */
  public static byte[] getMD5FromMD5(byte[] data) {
    return MD5Util.md5(data);
  }

  /**
   * 使用MD5Util获取md5编码
   *
   * @param data 用来计算md5码的数据
   * @return 返回md5码
   */
  public static String getMD5StrFromMD5(String data) {
    return MD5Util.md5Hex(data);
  }

  public static String getMD5Str(String data) {
    return MD5Util.md5Hex(data);
  }

  /**
   * 使用Base64Encoder将byte[]转换为Base64编码字符串
   *
   * @param Data 待编码的byte[]
   * @return 返回Base64编码的字符串
   */
  public static String encodeFromBase64(byte[] Data) {
    return Base64Encoder.encode(Data);
  }

  /**
   * 使用Base64Encoder将Base64编码String转换为byte[]
   *
   * @param base64Str 待解码Base64编码String
   * @return 返回解码后的byte[]
   */
  public static byte[] decodeFromBase64(String base64Str) {
    return Base64Encoder.decode(base64Str);
  }

}
