/*
 * Unchecked exception whose four constructors pass a message, a cause, both or neither straight to
 * RuntimeException, so callers need not declare it.
 */
package com.zentazo.security.encrypted;

/**
 * 
 * 用户证书库中找不到匹配的证书时抛出的异常
 */
public class CertNotUniqueException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CertNotUniqueException() {
		super();
	}

	public CertNotUniqueException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public CertNotUniqueException(String s) {
		super(s);
	}

	public CertNotUniqueException(Throwable throwable) {
		super(throwable);
	}
}
