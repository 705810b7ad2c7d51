/*
 * Builds CMS enveloped-data messages addressed to one recipient certificate, with the content
 * encrypted under triple-DES in CBC mode through the BouncyCastle provider. Every method ends in
 * encryptData. The string variants first turn text into bytes, using either the platform default
 * charset or GBK. The base64 variants wrap the resulting DER bytes in base64 text. The Decrypt
 * class reverses these steps for the holder of the certificate's private key.
 */
package com.zentazo.security.encrypted;

import com.zentazo.security.utils.BouncyCastleManager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;

/**
 * 基于 BouncyCastle 实现的数字信封加密类
 */

public class Encrypt {

	// 默认的编码为 GBK
	public static final String DEFUALT_ENCRYPT_ENCODING = "GBK";

	/**
	 * 对数据进行数字信封加密
	 * 
	 * @param bytes
	 *            明文
	 * @param certificate
	 *            证书
	 * @return 数字信封的byte
	 */
	public static byte[] encryptData(byte[] bytes, X509Certificate certificate) throws NoSuchAlgorithmException,
			NoSuchProviderException, CMSException, IOException {

		// The provider must be registered before generate is asked to use the provider named "BC".
		BouncyCastleManager.initBC();

		CMSEnvelopedDataGenerator envelopedGen = new CMSEnvelopedDataGenerator();
		// Only this one recipient is added, so only the holder of this certificate's private key
		// can recover the content.
		envelopedGen.addKeyTransRecipient(certificate);

		CMSProcessable content = new CMSProcessableByteArray(bytes);

		// A fresh triple-DES key encrypts the content, and that key is wrapped with the
		// certificate's public key inside the message.
		CMSEnvelopedData enveloped = envelopedGen.generate(content, CMSEnvelopedDataGenerator.DES_EDE3_CBC, "BC");

		// Returns the encoded CMS structure, which can be passed as is to Decrypt.decryptData.
		return enveloped.getEncoded();
	}

	/**
	 * 对数据进行数字信封加密
	 * 
	 * @param bytes
	 *            明文
	 * @param certificate
	 *            证书
	 * @return 数字信封的base64编码
	 */
	public static String encryptData2Base64(byte[] bytes, X509Certificate certificate)
			throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException {

		return Base64.encodeBase64String(encryptData(bytes, certificate));

	}

	/**
	 * 
	 * 对字符串进行加密，使用平台默认编码
	 * 
	 * @param message
	 *            字符串
	 * @param certificate
	 *            证书
	 * @return 数字信封的byte
	 */
	public static byte[] encryptString(String message, X509Certificate certificate) throws NoSuchAlgorithmException,
			NoSuchProviderException, CMSException, IOException {

		// Uses the platform default charset, so text decrypted on a machine with another default
		// charset may not match the original.
		return encryptData(message.getBytes(), certificate);

	}

	/**
	 * 
	 * 对字符串进行加密，使用平台默认编码
	 * 
	 * @param message
	 *            字符串
	 * @param certificate
	 *            证书
	 * @return 数字信封的base64编码
	 */
	public static String encryptString2Base64(String message, X509Certificate certificate)
			throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException {

		return encryptData2Base64(message.getBytes(), certificate);

	}

	/**
	 * 
	 * 对字符串进行加密，使用GBK编码
	 * 
	 * @param message
	 *            字符串
	 * @param certificate
	 *            证书
	 * @return 数字信封的byte
	 */
	public static byte[] encryptGBKString(String message, X509Certificate certificate) throws NoSuchAlgorithmException,
			NoSuchProviderException, CMSException, IOException {

		// getBytes with a charset name throws UnsupportedEncodingException, a kind of IOException,
		// if GBK is not available; the throws clause covers this.
		return encryptData(message.getBytes(DEFUALT_ENCRYPT_ENCODING), certificate);

	}

	/**
	 * 
	 * 对字符串进行加密，使用GBK编码
	 * 
	 * @param message
	 *            字符串
	 * @param certificate
	 *            证书
	 * @return 数字信封的base64编码
	 */
	public static String encryptGBKString2Base64(String message, X509Certificate certificate)
			throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException {

		// Same GBK conversion as encryptGBKString, with the envelope returned as base64 text
		// instead of raw bytes.
		return encryptData2Base64(message.getBytes(DEFUALT_ENCRYPT_ENCODING), certificate);

	}

}
