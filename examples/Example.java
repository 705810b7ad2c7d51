/*
 * Command-line walk-through of the library. It opens a key store and takes its single certificate
 * and private key, then seals the message in a Base64 envelope and opens it again. It then signs
 * the message, recovers the signer from the signature, and checks that signer against the given CA
 * certificate.
 */
import com.zentazo.security.encrypted.Decrypt;
import com.zentazo.security.encrypted.Encrypt;
import com.zentazo.security.generate.ReadCert;
import com.zentazo.security.signature.Signature;
import com.zentazo.security.valsign.ValidateSignature;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * 示例：java -cp CLASSPATH examples/Example.java KEYSTORE PASSWORD CA_CERT MESSAGE
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// The same password opens both the store and its key entry.
		KeyStore keyStore = ReadCert.genKeyStore(args[0], args[1]);
		X509Certificate cert = (X509Certificate) ReadCert.getCertByKeyStore(keyStore, args[1]);
		PrivateKey key = (PrivateKey) ReadCert.getKeyByStore(keyStore, args[1]);
		X509Certificate caCert = ReadCert.genCert(args[2]);
		String message = args[3];

		String envelope = Encrypt.encryptGBKString2Base64(message, cert);
		System.out.println("envelope:  " + envelope);
		// The envelope is built from GBK bytes, so the decrypted bytes must be decoded as GBK, not
		// with the platform default.
		System.out.println("decrypted: " + new String(Decrypt.decryptDataByBase64String(envelope, cert, key), "GBK"));

		// Signing and getCert use the same default-charset bytes of the message, and getCert
		// throws SignatureVerifyException if those bytes differ.
		byte[] signature = Signature.signData(message.getBytes(), key, cert);
		X509Certificate signer = ValidateSignature.getCert(message.getBytes(), signature);
		System.out.println("signer:    " + signer.getSubjectX500Principal());
		System.out.println("status:    " + ValidateSignature.validate(signer, caCert) + " (0 VALID, 1 ILLEGAL_ISSUER, 2 UNKNOWN_ISSUER, 3 EXPIRED)");
	}
}
