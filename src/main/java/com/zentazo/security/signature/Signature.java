package com.zentazo.security.signature;

import com.zentazo.security.utils.BouncyCastleManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSSignedGenerator;

/**
 * Create a digital signature.
 * 
 *
 */
public class Signature {

	/**
	 * Use private key and public certificate to sign data.
	 * 
	 * @param data is signed data.
	 * @param privateKey is the private key.
	 * @param cert is the certificate whose mate is private key.
	 * @return a byteArray of digital signature.
	 * @throws InvalidAlgorithmParameterException if the cert store parameters are invalid.
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws CMSException cms exception.
	 * @throws IOException 
	 * @throws CertStoreException 
	 */
	public static byte[] signData(byte[] data, PrivateKey privateKey,
			X509Certificate cert) throws InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException, CertStoreException {
		BouncyCastleManager.initBC();

		List<X509Certificate> certList = new ArrayList<X509Certificate>();
		certList.add(cert);
		CertStore certs = CertStore.getInstance("Collection",
				new CollectionCertStoreParameters(certList), "BC");

		CMSSignedDataGenerator generator = new CMSSignedDataGenerator();

		generator.addSigner(privateKey, cert, CMSSignedGenerator.DIGEST_SHA1);

		generator.addCertificatesAndCRLs(certs);

		CMSProcessable content = new CMSProcessableByteArray(data);
		CMSSignedData signedData = generator.generate(content, "BC");

		return signedData.getEncoded();
		
	}
}
