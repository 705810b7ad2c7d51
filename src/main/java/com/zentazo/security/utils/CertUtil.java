/*
 * Turns ASN.1 data taken from certificates and signer info into readable strings: a DER-encoded
 * distinguished name becomes its text form, and a digest OID plus a signature OID become a name
 * such as SHA1withRSA, which ValidateSignature passes to Signature.getInstance.
 */
package com.zentazo.security.utils;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * CertUtil.
 *
 */
public class CertUtil {
	/**
	 * 从证书中解析出证书发布者或证书主体
	 * @param prcp 证书发布者或证书主体的byte数据
	 * @return 证书发布者或证书主体字符信息
	 * @throws IOException
	 */
	public static String getX509NameString(byte[] prcp) throws IOException{

		ASN1InputStream ais=new ASN1InputStream(prcp);

	   // The bytes must start with a DER sequence, or the cast fails.
	   DERSequence seq=(DERSequence) ais.readObject();

	   X509Name name=X509Name.getInstance(seq);

	   return name.toString();
	}
	
	/**
	 * 根据OID解析出签名算法
	 * @param digestAlgorithm 摘要算法OID
	 * @param digestEncryptionAlgorithm 签名算法OID
	 * @return 签名算法名字
	 */
	 public static String getDigestAlgorithm(String digestAlgorithm,String digestEncryptionAlgorithm){
			// An OID that matches none of the branches is kept as it is, so an unknown digest OID
			// paired with an RSA OID yields that OID followed by withRSA.
			String da = digestAlgorithm,dea = digestEncryptionAlgorithm;
			if(digestAlgorithm.equals("1.2.840.113549.2.5")){
				da = "MD5";
			}else if(digestAlgorithm.equals("1.2.840.113549.2.2")){
				da = "MD2";
			}else if(digestAlgorithm.equals("1.3.14.3.2.26")){
				da = "SHA1";
			}else if(digestAlgorithm.equals("2.16.840.1.101.3.4.2.4")){
				da = "SHA224";
			}else if(digestAlgorithm.equals("2.16.840.1.101.3.4.2.1")){
				da = "SHA256";
			}else if(digestAlgorithm.equals("2.16.840.1.101.3.4.2.2")){
				da = "SHA384";
			}else if(digestAlgorithm.equals("2.16.840.1.101.3.4.2.3")){
				da = "SHA512";
			}

			// 也接受 sha256WithRSAEncryption 等摘要与签名合一的 OID
			if(digestEncryptionAlgorithm.equals("1.2.840.113549.1.1.1")
					|| digestEncryptionAlgorithm.matches("1\\.2\\.840\\.113549\\.1\\.1\\.(2|4|5|11|12|13|14)")){
				dea = "RSA";
			}else if(digestEncryptionAlgorithm.equals("1.2.840.10040.4.1") || digestEncryptionAlgorithm.equals("1.2.840.10040.4.3")){
				dea = "DSA";
			}

			return da+ "with" +dea;
	 }
}
