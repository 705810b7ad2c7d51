package com.zentazo.security.encrypted;

import com.zentazo.security.generate.ReadCert;

import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class Test {
	public static void main(String[] args) {
		try {
			KeyStore ks = ReadCert.genKeyStore("E:\\key\\user.jks", "KEYSTORE_PASSWORD");

			Certificate[] x509Cert = ks.getCertificateChain("le-b539685e-0700-4200-b406-e373c43a73c5");

			for (Certificate certificate : x509Cert) {
				X509Certificate xcx = (X509Certificate) certificate;

				System.out.println(xcx.getSubjectDN().toString());
			}

			Enumeration<String> en = ks.aliases();
			while (en.hasMoreElements()) {

				System.out.println(en.nextElement());
			}

			Key key = ks.getKey("le-b539685e-0700-4200-b406-e373c43a73c5", "KEYSTORE_PASSWORD".toCharArray());

			String f = key.getFormat();

			System.out.println(f);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
