/*
 * Unchecked exception whose four constructors pass a message, a cause, both or neither straight to
 * RuntimeException, so callers need not declare it.
 */
package com.zentazo.security.encrypted;

/**
 * 
 * 用户证书库中找不到对应的私钥时抛出的异常
 */
public class KeyNotUniqueException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public KeyNotUniqueException() {
		super();
	}

	public KeyNotUniqueException(String s, Throwable throwable) {
		super(s, throwable);
	}

	public KeyNotUniqueException(String s) {
		super(s);
	}

	public KeyNotUniqueException(Throwable throwable) {
		super(throwable);
	}
}
