/*
 * Checks PKCS#7 signed data against the original content, and checks a signer certificate against
 * a CA. getCert parses the DER structure and requires exactly one SignerInfo. It finds the signer
 * among the embedded certificates by issuer and serial number, then verifies the signature, either
 * over the content itself or over the signed attributes together with a messageDigest comparison.
 * validate compares issuer and CA subject names, verifies the certificate with the CA public key
 * and checks its validity period, returning a CertificateStatus code.
 */
package com.zentazo.security.valsign;

import com.zentazo.security.bean.CaCertFactory;
import com.zentazo.security.utils.CertUtil;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.jce.provider.X509CertificateObject;

/**
 * Validate the signature.
 * 
 *
 */
public class ValidateSignature {
	
	/**
	 * 获得签名证书
	 * @param oriToSignData
	 *            原文数据信息
	 * @param pkcs7Data
	 *            签名字符信息
	 * @return 签名证书
	 * @throws CertificateParsingException,
	 *             NoSuchAlgorithmException, InvalidKeyException,
	 *             SignatureException
	 */
	public static X509Certificate getCert(
		byte[] oriToSignData, byte[] pkcs7Data)
			throws CertificateParsingException,
				NoSuchAlgorithmException, 
				InvalidKeyException,
				SignatureException {
		/* 返回签名证书 */
		X509CertificateObject signCert = null;
		/* 根据签名数据构建对象 */
		ASN1InputStream asn1In = new ASN1InputStream(pkcs7Data);
		DERObject pkcs = null;
		
		try {
			// A read failure is rethrown as an unchecked SecurityException, so callers see it even
			// though it is not declared.
			pkcs = asn1In.readObject();
		} catch (IOException e) {
			throw new SecurityException("can't decode PKCS7SignedData object");
		}
		
		// ContentInfo needs a sequence at the top level, so anything else is rejected before
		// conversion.
		if (!(pkcs instanceof ASN1Sequence)) {
			throw new SecurityException("Not a valid PKCS#7 object - not a sequence");
		}
		
		ContentInfo content = ContentInfo.getInstance(pkcs);
		
		// Only the signedData content type is accepted here.
		if (!content.getContentType().equals(PKCSObjectIdentifiers.signedData)) {
			throw new SecurityException("Not a valid PKCS#7 signed-data object - wrong header "+ content.getContentType().getId());
		}
		
		SignedData data = SignedData.getInstance(content.getContent());
		
		/* 获取证书列表 */
		List<X509CertificateStructure> certs = new ArrayList<X509CertificateStructure>();

		// The certificate set is optional in SignedData; without it the list stays empty and the
		// signer lookup below throws.
		if (data.getCertificates() != null) {
			
			Enumeration<?> certObjects = ASN1Set.getInstance( data.getCertificates()).getObjects();
			
			while (certObjects.hasMoreElements()) {
				certs.add(X509CertificateStructure.getInstance(certObjects.nextElement()));
			}
			
		}
		ASN1Set signerinfos = data.getSignerInfos();

		// Zero SignerInfos also fail here, since only a size of exactly one passes.
		if (signerinfos.size() != 1) {
			throw new SecurityException("This PKCS#7 object has multiple SignerInfos - only one is supported at this time");
		}
		
		SignerInfo signerInfo = SignerInfo.getInstance(signerinfos.getObjectAt(0));
		/* 获取签名证书IssuerAndSerialNumber */
		IssuerAndSerialNumber isAnds = signerInfo.getIssuerAndSerialNumber();
		BigInteger serialNumber = isAnds.getCertificateSerialNumber().getValue();
		
		X509Principal issuer = new X509Principal(isAnds.getName());
		
		/* 查找签名证书 */
		Iterator<X509CertificateStructure> certIterator = certs.iterator();
		
		while (certIterator.hasNext()) {
			
			X509CertificateStructure cert = certIterator.next();
			X509CertificateObject certObjTmp = new X509CertificateObject(cert);
			
			// Serial number and issuer must both match, and the first certificate that matches is
			// used.
			if (serialNumber.equals(certObjTmp.getSerialNumber()) && issuer.equals(certObjTmp.getIssuerDN())) {
				signCert = certObjTmp;
				break;
			}
		}
		
		if (signCert == null) {
			throw new SecurityException("Signer certificate not found in PKCS#7 object");
		}
		
		// CertUtil.getDigestAlgorithm turns these OIDs into an algorithm name; for example, the
		// SHA1 and RSA OIDs give SHA1withRSA.
		String digestAlgorithm = signerInfo.getDigestAlgorithm().getObjectId().getId();
		byte[] encryptedDigest = signerInfo.getEncryptedDigest().getOctets();
		
		String digestEncryptionAlgorithm = signerInfo.getDigestEncryptionAlgorithm().getObjectId().getId();
		
		/* 验证签名 */
		Signature sig = Signature.getInstance(CertUtil.getDigestAlgorithm(digestAlgorithm,digestEncryptionAlgorithm));
		
		sig.initVerify(signCert.getPublicKey());
		
		/* 带签名属性时签的是签名属性，原文摘要在 messageDigest 属性中 */
		ASN1Set signedAttributes = signerInfo.getAuthenticatedAttributes();
		boolean digestMatches = true;
		
		try {
			// Without signed attributes, the signature covers the content itself.
			if (signedAttributes == null) {
				sig.update(oriToSignData);
			} else {
				// A missing messageDigest attribute, or one that differs from the digest of the
				// content, makes the check below fail even when the signature itself is good.
				Attribute messageDigest = new AttributeTable(signedAttributes).get(CMSAttributes.messageDigest);
				digestMatches = messageDigest != null && MessageDigest.isEqual(
						MessageDigest.getInstance(digestAlgorithm).digest(oriToSignData),
						ASN1OctetString.getInstance(messageDigest.getAttrValues().getObjectAt(0)).getOctets());
				// The signature is checked over the DER SET encoding of the signed attributes, not
				// over the content.
				sig.update(signedAttributes.getDEREncoded());
			}
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		
		if (!digestMatches || !sig.verify(encryptedDigest)) {
			throw new SignatureVerifyException(
					"Signature verify failed, plaintext may be falsified. Signer is ["
							+ signCert.getSubjectDN().toString() + "]");
		}
		return signCert;
	}
	
	/**
	 * 效验签名证书信息
	 * @param oriToSign
	 *            原文信息
	 * @param signedData
	 *            签名字符信息
	 * @return 签名证书
	 * @throws CertificateParsingException,
	 *             InvalidKeyException, NoSuchAlgorithmException,
	 *             SignatureException
	 */
	public static X509Certificate getCert(String oriToSign, String signedData)
			throws CertificateParsingException, InvalidKeyException,
			NoSuchAlgorithmException, SignatureException {
		// The text becomes bytes in the platform default charset, and the signed data is
		// Base64-decoded before the byte-array overload runs.
		byte[] oriToSignData = oriToSign.getBytes();
		byte[] pkcs7Data = Base64.decodeBase64(signedData);
		return getCert(oriToSignData, pkcs7Data);
	}
	
	/**
	 * 验证签名证书
	 * @param signCert
	 *            签名证书
	 * @param caCert
	 *            CA证书
	 * @return 0:验证通过，1：CA公钥验证失败，2：未知颁发者，3：证书不在有效期内
	 * @throws IOException 
	 */
	public static int validate(X509Certificate signCert, X509Certificate caCert) throws IOException {
		// The sign certificate's issuer and the CA's subject are compared as X509Name strings; a
		// mismatch returns UNKNOWN_ISSUER before any cryptographic check.
		if (!CertUtil.getX509NameString(signCert.getIssuerX500Principal().getEncoded()).equals(
				CertUtil.getX509NameString(caCert.getSubjectX500Principal().getEncoded()))) {
			return CertificateStatus.UNKNOWN_ISSUER;
		}
		
		try {
			// Any failure of the CA public key to verify the certificate's signature gives
			// ILLEGAL_ISSUER.
			signCert.verify(caCert.getPublicKey());
		} catch (Exception e) {
			return CertificateStatus.ILLEGAL_ISSUER;
		}
		
		try {
			// Checked against the current time, so both an expired and a not-yet-valid certificate
			// give EXPIRED.
			signCert.checkValidity();
			return CertificateStatus.VALID;
		} catch (CertificateException e) {
			return CertificateStatus.EXPIRED;
		}
	}
	/**
	 * 验证签名证书
	 * @param signCert
	 *            签名证书
	 * @return 0:验证通过，1：CA公钥验证失败，2：未知颁发者，3：证书不在有效期内
	 * @throws CertificateException
	 * @throws IOException 
	 */
	public static int validate(X509Certificate signCert)
			throws CertificateException, IOException {
		// The CA certificate is whatever the shared CaCertFactory instance returns.
		X509Certificate caCert = CaCertFactory.getInstance().getCaCert();
		return validate(signCert,caCert);
	}
}
