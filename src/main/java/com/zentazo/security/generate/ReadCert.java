package com.zentazo.security.generate;

import com.zentazo.security.encrypted.CertNotUniqueException;
import com.zentazo.security.encrypted.KeyNotUniqueException;
import com.zentazo.security.utils.CertStringUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * This class read certificate.
 */
public class ReadCert {
	
	/**
	 * JKS keystore type.
	 */
	public static final String JKS = "JKS"; //$NON-NLS-1$

	/**
	 * PKCS12 keystore type.
	 */
	public static final String PKCS12 = "PKCS12"; //$NON-NLS-1$

	/**
	 * defaultKeyStore type.
	 */
	public static final String DEFAULT_KEYSTORE_TYPE = JKS;
	
    /** 
     * X.509 certificate's type.
     */  
    public static final String X509 = "X.509"; //$NON-NLS-1$
    
    /**
     * Read certificate from a file.
     * 
     * @param filePath is the certificate file.
     * @return the instance of Certificate.
     * @throws CertificateException throws while exception occurred in generate
     * certificate.
     * @throws IOException throws while exception occurred in read file.
     */
    public static X509Certificate genCert(String filePath)
		throws CertificateException, IOException {
    	// New certificate factory
    	CertificateFactory certificateFactory = CertificateFactory.getInstance(X509);
    	
    	FileInputStream in = null;
    	X509Certificate certificate = null;
    	
    	try {
    		in = new FileInputStream(filePath);
        	// Generate certificate
			certificate = (X509Certificate) certificateFactory
					.generateCertificate(in);
		} catch (IOException e) {
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
        return certificate;
    }
    
    /**
     * Read certificate from bytes.
     * 
     * @param bytes is the byte array of certificate.
     * @return the instance of Certificate.
     * @throws CertificateException throws while exception occurred in generate
     * certificate.
     */
    public static X509Certificate genCert(byte[] bytes) 
    	throws CertificateException {
    	InputStream in = new ByteArrayInputStream(bytes);
    	return genCert(in);
    }
    
    /**
     * Read certificate from inputstream.
     * 
     * @param in is the inputstream of certificate.
     * @return the instance of Certificate.
     * @throws CertificateException throws while exception occurred in generate
     * certificate.
     */
    public static X509Certificate genCert(InputStream in)
        	throws CertificateException {
        	// New certificate factory
        	CertificateFactory certificatefactory = CertificateFactory.getInstance(X509);

            return (X509Certificate) certificatefactory
                    .generateCertificate(in);
        }
    
    /**
     * Read certificate from String.
     * 
     * @param certString is the String of certificate
     * @return the instance of Certificate.
     * @throws CertificateException throws while exception occurred in generate
     * certificate.
     */
    public static X509Certificate genCertByString(String certString)
    	throws CertificateException {
    	return genCert(certString.getBytes());
    }
    
    /**
     * Read certificate from Base64String.
     * 
     * @param certBase64String is the base64String of certificate
     * @return the instance of Certificate.
     * @throws CertificateException throws while exception occurred in generate
     * certificate.
     */
    public static X509Certificate genCertByBase64String(String certBase64String)
    	throws CertificateException {
    	String certString = CertStringUtil.formatBase64String2CertString(certBase64String);
    	return genCert(certString.getBytes());
    }
    
    /**
     * Get certificate from a JKS keystore.
     * 
     * @param alias is the alias of the certificate.
     * @param keyStorePath is the keystore path.
     * @param password is the password of keystore.
     * @return the certificate.
     * @throws Exception due to the invocation of genKeyStore and ensuring
     * the keystore is correct.
     */
    public static Certificate getCertByKeyStore(String alias, String keyStorePath, String password)
    	throws Exception {
    	KeyStore store = genKeyStore(keyStorePath, password);
    	return store.getCertificate(alias);
    }
    /**
     * Get certificate from a JKS keystore.
     * 
     * @param keyStorePath is the keystore path.
     * @param password is the password of keystore.
     * @return the certificate.
     * @throws Exception due to the invocation of genKeyStore and ensuring
     * the keystore is correct.
     */
    public static Certificate getCertByKeyStore( String keyStorePath, String password)
    	throws Exception {
    	KeyStore keyStore = genKeyStore(keyStorePath, password);
    	return getCertByKeyStore(keyStore, password);
    }
    
    /**
     * Get certificate from keystore.
     * @param keyStore keyStore.
     * @param password is the password of keystore.
     * @return the certificate.
     * @throws KeyStoreException is the keystore not initialized.
     */
    public static Certificate getCertByKeyStore(KeyStore keyStore, String password)
    	throws KeyStoreException {
    	// The keystore must hold exactly one entry
		if(keyStore.aliases().hasMoreElements() == false){
			throw new CertNotUniqueException("Certificate size is 0 in the keyStore.");//$NON-NLS-1$
		}
		
		Enumeration<String> eunumeration= keyStore.aliases();
		String alias = eunumeration.nextElement();
		if(eunumeration.hasMoreElements() == true){
			throw new CertNotUniqueException("Certificate size Greater than 1 in the keyStore.");//$NON-NLS-1$
		}
		
		return keyStore.getCertificate(alias);
    }
    
    /**
     * Get key from keystore.
     * @param keyStore keyStore.
     * @param password is the password of keystore.
     * @return the key.
     * @throws KeyStoreException is the keystore not initialized.
     * @throws  KeyStoreException
	 *             if the keystore has not been initialized (loaded).
	 * @throws NoSuchAlgorithmException
	 *             if the algorithm for recovering the key cannot be found
	 * @throws UnrecoverableKeyException
	 *             if the key cannot be recovered (e.g. the given password is
	 *             wrong).
     */
    public static Key getKeyByStore(KeyStore keyStore, String password)
    	throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    	// The keystore must hold exactly one entry
		if(keyStore.aliases().hasMoreElements() == false){
			throw new KeyNotUniqueException("Key size is 0 in the keyStore.");//$NON-NLS-1$
		}
		
		Enumeration<String> eunumeration= keyStore.aliases();
		String alias = eunumeration.nextElement();
		if(eunumeration.hasMoreElements()==true){
			throw new KeyNotUniqueException("Key size Greater than 1 in the keyStore.");//$NON-NLS-1$
		}
		
		return keyStore.getKey(alias, password.toCharArray());
    }
    
    /**
     * Get key from a JKS keystore.
     * 
     * @param keyStorePath the keyStore path.
     * @param password is the password of keystore.
     * @return key.
     * @throws Exception
     */
    public static Key getKeyByStore(String keyStorePath, String password)
    	throws Exception{
    	KeyStore keyStore = genKeyStore(keyStorePath, password);
    	return getKeyByStore(keyStore, password);
    }
    
    /**
     * Generate keystore.
     * 
     * @param keyStorePath is the keystore path.
     * @param password is the password fo the keystore.
     * @return the instance of KeyStore.
     * @throws Exception IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
     */
    public static KeyStore genKeyStore(String keyStorePath, String password) 
    	throws Exception{
    	return genKeyStore(keyStorePath, password, DEFAULT_KEYSTORE_TYPE);
    }
    
    /**
     * Generate keystore.
     * 
     * @param keyStorePath is the keystore path.
     * @param password is the password fo the keystore.
     * @param type keystore type.
     * @return the instance of KeyStore.
     * @throws Exception IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
     */
    public static KeyStore genKeyStore(String keyStorePath, String password,String type) 
    	throws Exception{
    	KeyStore ks = null;
    	FileInputStream is = null;
    	try {
			is = new FileInputStream(keyStorePath);
			ks = genKeyStroe(is, password, type);
			is.close();
		} catch (Exception e) {
			throw e;
		}finally{
			if (is != null) {
				is.close();
			}
		}
		return ks;
    }
    
    
    /**
     * Generate KeyStore.
     * 
     * @param keyStoreStream
     * @param password
     * @param type
     * @return the instance of KeyStore.
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     */
    public static KeyStore genKeyStroe(InputStream keyStoreStream, String password, String type)
    	throws KeyStoreException,NoSuchAlgorithmException, CertificateException, IOException{
        char[] pwd = password != null ? password.toCharArray() : null;
        KeyStore ks = KeyStore.getInstance(type);
        ks.load(keyStoreStream, pwd);
        return ks;
    }
}
