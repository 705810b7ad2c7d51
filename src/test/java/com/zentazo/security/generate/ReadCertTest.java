/*
 * Tests ReadCert against fixture files. It loads one certificate from a path, DER bytes, a stream,
 * PEM text and Base64 text, and opens JKS and PKCS12 stores from a path or a stream. It also pulls
 * the single certificate and key out of a store, which must throw when the store holds no entry or
 * more than one. The constants are shared with the other test classes, which open the same store
 * with the same password.
 */
package com.zentazo.security.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zentazo.security.encrypted.CertNotUniqueException;
import com.zentazo.security.encrypted.KeyNotUniqueException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadCertTest {

	/** 测试数据：CA 证书、同名不同密钥的另一 CA 证书、含一个由该 CA 签发的密钥条目的 JKS 证书库 */
	public static final String CA = "src/test/resources/ca.pem";
	/**
	 * Used in ValidateSignatureTest to reach the ILLEGAL_ISSUER status.
	 */
	public static final String OTHER_CA = "src/test/resources/other-ca.pem";
	public static final String KEYSTORE = "src/test/resources/user.jks";
	public static final String PASSWORD = "changeit";

	/**
	 * TemporaryFolder gives each test a fresh directory that is removed afterwards, so the PKCS12
	 * file written below does not outlive the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTheSameCertificateFromEachForm() throws Exception {
		X509Certificate cert = ReadCert.genCert(CA);
		// The PEM text is read as US-ASCII, the form genCertByString is given.
		String pem = new String(Files.readAllBytes(Paths.get(CA)), "US-ASCII");

		// X509Certificate equality compares encodings, so each input form must decode to the same
		// DER certificate.
		assertEquals(cert, ReadCert.genCert(cert.getEncoded()));
		try (InputStream in = new FileInputStream(CA)) {
			assertEquals(cert, ReadCert.genCert(in));
		}
		assertEquals(cert, ReadCert.genCertByString(pem));
		assertEquals(cert, ReadCert.genCertByBase64String(Base64.encodeBase64String(cert.getEncoded())));
	}

	@Test
	public void opensKeyStoresOfEachType() throws Exception {
		KeyStore jks = ReadCert.genKeyStore(KEYSTORE, PASSWORD);
		assertEquals(ReadCert.JKS, jks.getType());
		assertTrue(jks.isKeyEntry("user"));

		// The PKCS12 store is built on the fly by copying the JKS key entry with its chain; one
		// password protects both the store and the entry.
		KeyStore p12 = KeyStore.getInstance(ReadCert.PKCS12);
		p12.load(null, null);
		p12.setKeyEntry("user", jks.getKey("user", PASSWORD.toCharArray()), PASSWORD.toCharArray(),
				jks.getCertificateChain("user"));
		File p12File = folder.newFile("user.p12");
		try (OutputStream out = new FileOutputStream(p12File)) {
			p12.store(out, PASSWORD.toCharArray());
		}
		// The three-argument genKeyStore names the store type, whereas the two-argument form
		// opened a JKS store above.
		KeyStore read = ReadCert.genKeyStore(p12File.getPath(), PASSWORD, ReadCert.PKCS12);
		assertEquals(jks.getCertificate("user"), ReadCert.getCertByKeyStore(read, PASSWORD));

		try (InputStream in = new FileInputStream(KEYSTORE)) {
			// genKeyStroe, spelled as it stands, is the stream-based loader.
			assertTrue(ReadCert.genKeyStroe(in, PASSWORD, ReadCert.JKS).isKeyEntry("user"));
		}
	}

	@Test
	public void findsTheOneCertificateAndKeyOfAKeyStore() throws Exception {
		KeyStore keyStore = ReadCert.genKeyStore(KEYSTORE, PASSWORD);
		X509Certificate cert = (X509Certificate) ReadCert.getCertByKeyStore(keyStore, PASSWORD);
		assertTrue(cert.getSubjectX500Principal().getName().startsWith("CN=Alice"));
		// The path overloads open the store themselves and must return the same entry; the
		// three-argument form picks the entry by the alias "user".
		assertEquals(cert, ReadCert.getCertByKeyStore(KEYSTORE, PASSWORD));
		assertEquals(cert, ReadCert.getCertByKeyStore("user", KEYSTORE, PASSWORD));

		Key key = ReadCert.getKeyByStore(keyStore, PASSWORD);
		assertEquals("RSA", key.getAlgorithm());
		assertEquals(key, ReadCert.getKeyByStore(KEYSTORE, PASSWORD));
	}

	@Test
	public void refusesKeyStoresWithoutExactlyOneEntry() throws Exception {
		KeyStore keyStore = ReadCert.genKeyStore(KEYSTORE, PASSWORD);
		// Two failing stores are built: an empty JKS loaded from null, and a fixture copy with a
		// second key entry under another alias sharing the same chain.
		KeyStore empty = KeyStore.getInstance(ReadCert.JKS);
		empty.load(null, null);
		KeyStore two = ReadCert.genKeyStore(KEYSTORE, PASSWORD);
		Certificate[] chain = keyStore.getCertificateChain("user");
		two.setKeyEntry("second", keyStore.getKey("user", PASSWORD.toCharArray()), PASSWORD.toCharArray(), chain);

		for (KeyStore store : new KeyStore[] { empty, two }) {
			// Certificate and key lookups raise separate exceptions, and both must refuse each
			// store.
			assertThrows(CertNotUniqueException.class, () -> ReadCert.getCertByKeyStore(store, PASSWORD));
			assertThrows(KeyNotUniqueException.class, () -> ReadCert.getKeyByStore(store, PASSWORD));
		}
	}
}
