/*
 * Keeps one lazily created holder object for an X.509 certificate that is parsed from the embedded
 * base64 string. getInstance always goes through the synchronized init, which builds the object
 * only on its first call, so every caller gets the same instance and the same certificate. The
 * certificate is parsed while that single instance is constructed. A parse failure therefore
 * reaches the caller of init or getInstance as an exception, and instance stays null.
 */
package com.zentazo.security.bean;

import com.zentazo.security.generate.ReadCert;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * 该类创建 ca公有单例
 */
public class CaCertFactory {

	/**
	 * 
	 * CA 证书的 base64 编码
	 */
	private static final String CA_CERT_ENCODING = "MIIEDjCCAvagAwIBAgIQWjS6bQf0uUvePi28fBYDZTANBgkqhkiG9w0BAQUFADAuMQswCQYDVQQGEwJDTjEOMAwGA1UEChMFT1NDQ0ExDzANBgNVBAMTBlJPT1RDQTAeFw0wNzEyMDMwMjAwMDBaFw0xMjEyMDEwMjAwMDBaMEsxCzAJBgNVBAYTAkNOMSswKQYDVQQKDCJDaGluYSBRdWFsaXR5IENlcnRpZmljYXRpb24gQ2VudGVyMQ8wDQYDVQQDDAZDUUMgQ0EwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAN7MhZ/kBUvwhhFp+KH34P0CJqgRwdCQsyvux8pJu3v5FezsyUMVauO3ZeiKfOQp9+ogYV+7Cx5+63MDaYZ3K7APRYRD0zeVFdAyP0lrIK5+p/Pth+iuaE/3VP7S3F0SWdjyhoK5cH/CO18Z61jpl+xn1cD4V7E13xi9IhHNOYWTAgMBAAGjggGNMIIBiTAfBgNVHSMEGDAWgBT6wl4aG5/Qn3vH0G6OaaaZVDd90TAdBgNVHQ4EFgQUOhSd3fqFHp9eiVl7gwpSOzbncTowDgYDVR0PAQH/BAQDAgEGMAwGA1UdEwQFMAMBAf8wggEnBgNVHR8EggEeMIIBGjBXoFWgU6RRME8xCzAJBgNVBAYTAkNOMQ4wDAYDVQQKEwVPU0NDQTEPMA0GA1UEAxMGUk9PVENBMQwwCgYDVQQLEwNDUkwxETAPBgNVBAMTCGNybDEwMl8wMIGQoIGNoIGKhoGHbGRhcDovL2xkYXAucm9vdGNhLmdvdi5jbjozODkvQ049Y3JsMTAyXzAsT1U9Q1JMLENOPVJPT1RDQSxPPU9TQ0NBLEM9Q04/Y2VydGlmaWNhdGVSZXZvY2F0aW9uTGlzdD9iYXNlP29iamVjdGNsYXNzPWNSTERpc3RyaWJ1dGlvblBvaW50MCygKqAohiZodHRwOi8vd3d3LnJvb3RjYS5nb3YuY24vY2FybC9jYXJsLmNybDANBgkqhkiG9w0BAQUFAAOCAQEAy03Ct1CaDg/Jblrdcn2IeFYQz8JVbyqamq+DKsbsOZpQgokWkqkB4wdilAQog7G/GyezuKczY2bh6NLHCdGoEHSloZyy2bSQXvFK/PvuHjF8HTTIQr0rx+nzd8PUOhlkuV6i1AbEIpEpXTqFEiWjUvb+QvTtCks6eAh5MuhF96hMR0surps/NQVqvUW1fDzOCdDqTvDAJwjG9ESUZmdEIE5ktRo4myy+rFwQ/BnqNILptGdzfzIHnPynoQHVpXj+Bwic+8io6ilN54XI7rn5TsSPUDOdSv1+Ey1yl52MXUSocGEnRH6iwz2RU5khTamVEeyhxrVr83arYp4Ur0p/2Q==";

	// 默认证书
	private X509Certificate caCert = ReadCert.genCertByBase64String(CA_CERT_ENCODING);

	/**
	 * The field initializer for caCert runs as part of this constructor, so any exception from
	 * parsing the certificate comes out of here; being private, only init can call it.
	 */
	private CaCertFactory() throws CertificateException {
	}

	/**
	 * Null until the first successful init; after that it never changes.
	 */
	private static CaCertFactory instance;

	/**
	 * Synchronized so that two threads making the first call concurrently cannot both see null and
	 * build two instances; later calls do nothing.
	 */
	public static synchronized void init() throws CertificateException {
		if (instance == null) {
			instance = new CaCertFactory();
		}
	}

	/**
	 * Each call takes the init lock, which keeps the null check thread-safe at the cost of locking
	 * on every access.
	 */
	public static CaCertFactory getInstance() throws CertificateException {
		init();

		return instance;
	}

	/**
	 * Returns the certificate built with the instance, so repeated calls return the same object.
	 */
	public X509Certificate getCaCert() {
		return caCert;
	}

}
