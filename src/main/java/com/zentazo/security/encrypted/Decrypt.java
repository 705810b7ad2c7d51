/*
 * Opens a CMS enveloped-data message and decrypts its content for one recipient. It finds the
 * recipient entry whose issuer and serial number match a given certificate, then unwraps the
 * content with the matching private key through the BouncyCastle provider. The keystore overloads
 * fetch both the certificate and the key from the store with one password. The base64 overloads
 * decode the text to bytes first. All paths end in the certificate-and-key method.
 */
package com.zentazo.security.encrypted;

import com.zentazo.security.generate.ReadCert;
import com.zentazo.security.utils.BouncyCastleManager;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;

/**
 * 对数字信封进行解密
 */
public class Decrypt {

	/**
	 * 数字信封解密
	 * 
	 * @param bytes
	 *            数字信封的byte
	 * @param cert
	 *            解密证书
	 * @param privateKey
	 *            解密key
	 * @return 解密后的数据
	 */
	@SuppressWarnings("unchecked")
	public static byte[] decryptData(byte[] bytes, X509Certificate cert, Key privateKey)
			throws KeyStoreException, CMSException, IOException, NoSuchProviderException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		// Registers the provider before any CMS work, since the content is later decrypted through
		// the provider named "BC".
		BouncyCastleManager.initBC();

		CMSEnvelopedData enveloped = new CMSEnvelopedData(bytes);
		// A key-transport recipient is identified by its certificate's issuer name and serial
		// number, so both are copied from the given certificate to build the lookup key.
		RecipientId recId = new RecipientId();
		recId.setSerialNumber(cert.getSerialNumber());
		recId.setIssuer(cert.getIssuerX500Principal().getEncoded());

		RecipientInformationStore recipients = enveloped.getRecipientInfos();
		RecipientInformation recipient = recipients.get(recId);
		// get returns null when no recipient entry matches; this is turned into a CMSException
		// naming the certificate's subject.
		if (recipient == null) {
			throw new CMSException("no recipient in the envelope for certificate " + cert.getSubjectX500Principal());
		}

		// The private key unwraps the message's content-encryption key, which then decrypts the
		// enclosed data.
		return recipient.getContent(privateKey, "BC");

	}

	public static byte[] decryptData(byte[] bytes, KeyStore keyStore, String pwd) throws KeyStoreException,
			CMSException, IOException, NoSuchProviderException, NoSuchAlgorithmException, UnrecoverableKeyException {

		// The same password is passed for reading the certificate and for recovering the private
		// key, so the store must use one password for both.
		X509Certificate cert = (X509Certificate) ReadCert.getCertByKeyStore(keyStore, pwd);

		Key privateKey = ReadCert.getKeyByStore(keyStore, pwd);

		return decryptData(bytes, cert, privateKey);

	}

	public static byte[] decryptDataByBase64String(String base64String, KeyStore keyStore, String pwd)
			throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, UnrecoverableKeyException,
			CMSException, IOException {

		// 由base64还原到字节
		byte[] bytes = Base64.decodeBase64(base64String);

		// Only the decoding step differs from the byte-array version; the decoded bytes take the
		// same keystore path.
		return decryptData(bytes, keyStore, pwd);
	}

	public static byte[] decryptDataByBase64String(String base64String, X509Certificate cert, Key privateKey)
			throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, UnrecoverableKeyException,
			CMSException, IOException {

		// 由base64还原到字节
		byte[] bytes = Base64.decodeBase64(base64String);

		return decryptData(bytes, cert, privateKey);
	}

}
