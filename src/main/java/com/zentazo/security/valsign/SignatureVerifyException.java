/*
 * Unchecked exception signalling that a signature does not match its data.
 */
package com.zentazo.security.valsign;

/**
 * 
 * 签名与原文不符时抛出的异常
 */
public class SignatureVerifyException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SignatureVerifyException(String s) {
		super(s);
	}
}
