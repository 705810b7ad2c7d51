package com.zentazo.security.utils;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 注册 BouncyCastle 安全提供者 "BC"
 */
public class BouncyCastleManager {

	/**
	 * 若 "BC" 尚未注册，则注册 BouncyCastleProvider
	 */
	public static synchronized void initBC() {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}
}
