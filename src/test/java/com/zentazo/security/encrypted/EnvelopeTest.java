/*
 * Round-trip test for the envelope helpers. Each encrypt variant (raw or Base64 output; bytes,
 * default-charset string or GBK string input) is paired with a decrypt variant that takes either
 * the certificate and key or the key store and password. The decrypted bytes must equal the
 * plaintext bytes.
 */
package com.zentazo.security.encrypted;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zentazo.security.generate.ReadCert;
import com.zentazo.security.generate.ReadCertTest;

import java.security.Key;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class EnvelopeTest {

	@Test
	public void decryptTurnsEachEnvelopeBackIntoThePlaintext() throws Exception {
		String pwd = ReadCertTest.PASSWORD;
		KeyStore keyStore = ReadCert.genKeyStore(ReadCertTest.KEYSTORE, pwd);
		X509Certificate cert = (X509Certificate) ReadCert.getCertByKeyStore(keyStore, pwd);
		Key key = ReadCert.getKeyByStore(keyStore, pwd);
		String text = "数字信封 envelope";
		// Mixing Chinese and ASCII text means a charset mix-up changes the bytes and fails the
		// comparison.
		byte[] gbk = text.getBytes(Encrypt.DEFUALT_ENCRYPT_ENCODING);

		assertArrayEquals(gbk, Decrypt.decryptData(Encrypt.encryptData(gbk, cert), cert, key));
		assertArrayEquals(gbk, Decrypt.decryptDataByBase64String(Encrypt.encryptData2Base64(gbk, cert), keyStore, pwd));
		// encryptString and encryptString2Base64 are checked against text.getBytes(), the
		// default-charset bytes, rather than the GBK bytes.
		assertArrayEquals(text.getBytes(), Decrypt.decryptData(Encrypt.encryptString(text, cert), keyStore, pwd));
		assertArrayEquals(text.getBytes(),
				Decrypt.decryptDataByBase64String(Encrypt.encryptString2Base64(text, cert), cert, key));
		// The GBK variants must decode back to the original text when read as GBK.
		assertEquals(text, new String(Decrypt.decryptData(Encrypt.encryptGBKString(text, cert), cert, key), "GBK"));
		assertEquals(text, new String(
				Decrypt.decryptDataByBase64String(Encrypt.encryptGBKString2Base64(text, cert), keyStore, pwd), "GBK"));
	}
}
