/*
 * Tests ValidateSignature and CertUtil. It recovers the signer certificate from CMS signed data
 * built by Signature or by a plain BouncyCastle generator, and rejects altered text or input that
 * is not signed data. It also classifies a certificate against an issuer, and names
 * digest-with-key algorithms from OIDs.
 */
package com.zentazo.security.valsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.zentazo.security.encrypted.Encrypt;
import com.zentazo.security.generate.ReadCert;
import com.zentazo.security.generate.ReadCertTest;
import com.zentazo.security.signature.Signature;
import com.zentazo.security.utils.CertUtil;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.Test;

public class ValidateSignatureTest {

	private final String pwd = ReadCertTest.PASSWORD;

	/**
	 * Loads the fixture certificate through the path overload, which opens the store again on each
	 * call.
	 */
	private X509Certificate userCert() throws Exception {
		return (X509Certificate) ReadCert.getCertByKeyStore(ReadCertTest.KEYSTORE, pwd);
	}

	@Test
	public void getCertReturnsTheSignerOfSignedData() throws Exception {
		KeyStore keyStore = ReadCert.genKeyStore(ReadCertTest.KEYSTORE, pwd);
		X509Certificate cert = userCert();
		PrivateKey key = (PrivateKey) ReadCert.getKeyByStore(keyStore, pwd);
		byte[] data = "hello signed".getBytes();
		byte[] signature = Signature.signData(data, key, cert);

		// getCert is handed the data separately from the signature, verifies one against the
		// other, and returns the signer certificate carried in the signed data.
		assertEquals(cert, ValidateSignature.getCert(data, signature));
		// The String overload takes the text and the Base64 form of the signature and must give
		// the same signer.
		assertEquals(cert, ValidateSignature.getCert("hello signed", Base64.encodeBase64String(signature)));
		// Changed text fails with SignatureVerifyException, while input that is not signed data
		// (the raw text, or an envelope) raises SecurityException instead.
		assertThrows(SignatureVerifyException.class,
				() -> ValidateSignature.getCert("hello forged".getBytes(), signature));
		assertThrows(SecurityException.class, () -> ValidateSignature.getCert(data, data));
		assertThrows(SecurityException.class, () -> ValidateSignature.getCert(data, Encrypt.encryptData(data, cert)));

		// 不带签名属性的签名：直接对原文验签
		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
		// Null attribute generators leave out signed attributes, so the signature covers the
		// content directly, and getCert must handle this form as well as the one from Signature.
		generator.addSigner(key, cert, CMSSignedDataGenerator.DIGEST_SHA256, (CMSAttributeTableGenerator) null, null);
		// The signer certificate is put into the signed data so that getCert can find it there.
		generator.addCertificatesAndCRLs(
				CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(cert))));
		byte[] bare = generator.generate(new CMSProcessableByteArray(data), "BC").getEncoded();
		assertEquals(cert, ValidateSignature.getCert(data, bare));
		assertThrows(SignatureVerifyException.class, () -> ValidateSignature.getCert("hello forged".getBytes(), bare));
	}

	@Test
	public void validateChecksTheIssuerNameThenItsKey() throws Exception {
		X509Certificate cert = userCert();

		// VALID is expected when the CA's name and key both match the issuer.
		assertEquals(CertificateStatus.VALID, ValidateSignature.validate(cert, ReadCert.genCert(ReadCertTest.CA)));
		// Passing the certificate itself as its CA gives UNKNOWN_ISSUER, because its own subject
		// does not match its issuer name.
		assertEquals(CertificateStatus.UNKNOWN_ISSUER, ValidateSignature.validate(cert, cert));
		// OTHER_CA has the matching name but not the signing key, so the name check passes and the
		// key check yields ILLEGAL_ISSUER.
		assertEquals(CertificateStatus.ILLEGAL_ISSUER,
				ValidateSignature.validate(cert, ReadCert.genCert(ReadCertTest.OTHER_CA)));
		X509Certificate expired = ReadCert.genCert("src/test/resources/expired.pem");
		// Checked against itself, the expired fixture must yield EXPIRED rather than an issuer
		// status.
		assertEquals(CertificateStatus.EXPIRED, ValidateSignature.validate(expired, expired));
		// 内置 CA（CN=CQC CA）未签发该证书
		assertEquals(CertificateStatus.UNKNOWN_ISSUER, ValidateSignature.validate(cert));
	}

	@Test
	public void digestAlgorithmNamesKnownOidsAndPassesOthersThrough() {
		// Each case maps a digest OID plus a key-algorithm OID to a name of the form "digest" +
		// "with" + key algorithm.
		assertEquals("MD5withRSA", CertUtil.getDigestAlgorithm("1.2.840.113549.2.5", "1.2.840.113549.1.1.1"));
		assertEquals("MD2withDSA", CertUtil.getDigestAlgorithm("1.2.840.113549.2.2", "1.2.840.10040.4.1"));
		assertEquals("SHA1withRSA", CertUtil.getDigestAlgorithm("1.3.14.3.2.26", "1.2.840.113549.1.1.1"));
		assertEquals("SHA256withRSA", CertUtil.getDigestAlgorithm("2.16.840.1.101.3.4.2.1", "1.2.840.113549.1.1.1"));
		// A second RSA-family OID must give the same RSA suffix.
		assertEquals("SHA256withRSA", CertUtil.getDigestAlgorithm("2.16.840.1.101.3.4.2.1", "1.2.840.113549.1.1.11"));
		// An unrecognised digest OID is passed through as its dotted text, with the key suffix
		// still appended.
		assertEquals("2.16.840.1.101.3.4.2.8withRSA",
				CertUtil.getDigestAlgorithm("2.16.840.1.101.3.4.2.8", "1.2.840.113549.1.1.1"));
	}
}
