package com.zentazo.security.valsign;

/**
 * Define the possible status of certificate.
 * 
 *
 */
public interface CertificateStatus {
	/**
	 * Valid sign certificate.
	 */
	public static final int VALID = 0;
	
	/**
	 * If CA Certificate's public key is wrong, then invalid.
	 */
	public static final int ILLEGAL_ISSUER = 1;
	
	/**
	 * If CA Certificate's DN is wrong, then invalid.
	 */
	public static final int UNKNOWN_ISSUER = 2;
	
	/**
	 * If sign certificate is expired or not yet valid, then invalid.
	 */
	public static final int EXPIRED = 3;
}
