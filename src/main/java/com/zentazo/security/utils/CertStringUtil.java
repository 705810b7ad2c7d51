/*
 * Wraps a bare Base64 certificate body in PEM-style text: the body is cut into lines of at most 64
 * characters and placed between the BEGIN and END CERTIFICATE markers, with a newline after every
 * line.
 */
package com.zentazo.security.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * CertStringUtil.
 *
 */
public class CertStringUtil {
	
	public static final String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----";
	
	public static final String END_CERTIFICATE = "-----END CERTIFICATE-----";
	
	public static final String NEW_LINE = "\n";
	
	/**
	 * The line length of the Base64 format certificate.
	 */
	public static final int BASE64_CERT_LINE_LENGTH = 64;
	
	/**
	 * Format Base64String to CertString.
	 * 
	 * @param base64String
	 * @return
	 */
	 public static String formatBase64String2CertString(String base64String){
		 List<String> list = new ArrayList<String>();
		 StringBuilder builder = new StringBuilder(base64String);
		 
		 // Each pass moves at most 64 characters into the list, so a 150-character input gives
		 // lines of 64, 64 and 22, and an empty input gives only the two marker lines.
		 while ( builder.length() > 0){
			 int length = builder.length() < BASE64_CERT_LINE_LENGTH ? 
			                  builder.length() : BASE64_CERT_LINE_LENGTH;
			 
			 list.add(builder.substring(0, length));
			 builder.delete(0, length);
		 }
		 
		 
		 StringBuilder result = new StringBuilder();
		 result.append(BEGIN_CERTIFICATE).append(NEW_LINE);
		 for ( String string : list ){
			 result.append(string).append(NEW_LINE);
		 }
		 result.append(END_CERTIFICATE).append(NEW_LINE);
		 return result.toString();
	 }
}
