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
			String da = digestAlgorithm,dea = digestEncryptionAlgorithm;
			if(digestAlgorithm.equals("1.2.840.113549.2.5")){
				da = "MD5";
			}else if(digestAlgorithm.equals("1.2.840.113549.2.2")){
				da = "MD2";
			}else if(digestAlgorithm.equals("1.3.14.3.2.26")){
				da = "SHA1";
			}

			if(digestEncryptionAlgorithm.equals("1.2.840.113549.1.1.1")){
				dea = "RSA";
			}else if(digestEncryptionAlgorithm.equals("1.2.840.10040.4.1")){
				dea = "DSA";
			}

			return da+ "with" +dea;
	 }
}
