/*
 * Runs a manual check of a keystore file: it loads the store, prints the subject name of each
 * certificate in one alias's chain, then lists every alias. Last, it loads that alias's key with
 * the store password and prints the key's encoding format.
 */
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

			// getCertificateChain returns null when the alias has no key entry, in which case the
			// loop throws and the catch below prints it.
			Certificate[] chain = ks.getCertificateChain("le-b539685e-0700-4200-b406-e373c43a73c5");

			for (Certificate certificate : chain) {
				X509Certificate x509Certificate = (X509Certificate) certificate;

				System.out.println(x509Certificate.getSubjectDN().toString());
			}

			Enumeration<String> en = ks.aliases();
			while (en.hasMoreElements()) {

				System.out.println(en.nextElement());
			}

			// The key is recovered with the same password used to open the store.
			Key key = ks.getKey("le-b539685e-0700-4200-b406-e373c43a73c5", "KEYSTORE_PASSWORD".toCharArray());

			System.out.println(key.getFormat());

		} catch (Exception e) {
			// Any failure at any step is printed and main returns normally.
			e.printStackTrace();
		}

	}
}
