package com.mt.mtstar.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Makes digests of data content, used to tell changed records from unchanged ones. No salt is
 * used, so equal text always gives the same digest.
 */
public final class SshaEncrypt {

	private static final SshaEncrypt INSTANCE = new SshaEncrypt();

	private SshaEncrypt() {
	}

	public static SshaEncrypt getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns "{SHA}" followed by the Base64 of the SHA-1 of the UTF-8 text.
	 */
	public String createDigest(String text) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			byte[] digest = sha.digest(text.getBytes(StandardCharsets.UTF_8));
			return "{SHA}" + Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide SHA-1.
			throw new IllegalStateException(e);
		}
	}
}
