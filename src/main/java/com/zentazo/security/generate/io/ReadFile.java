package com.zentazo.security.generate.io;

/**
 * Only a stub.
 */
public class ReadFile {

}
