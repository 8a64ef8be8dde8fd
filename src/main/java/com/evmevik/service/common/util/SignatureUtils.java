/*
 * Computes HMAC-SHA256 and returns the tag as lowercase hex, using the UTF-8 bytes of both the
 * secret and the data. The map overload flattens its entries into one string and then delegates to
 * the string overload, so both overloads sign the same way.
 */
package com.evmevik.service.common.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * HMAC-SHA256 signatures, as lowercase hex.
 */
public final class SignatureUtils {

	private static final String HMAC_SHA256 = "HmacSHA256";

	private SignatureUtils() {
	}

	public static String encryptHMAC(String data, String secret) throws IOException {
		try {
			Mac mac = Mac.getInstance(HMAC_SHA256);
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
			return Hex.toHexString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			// A missing algorithm or a rejected key leaves as IOException, so callers only have to
			// handle that one checked exception.
			throw new IOException(e);
		}
	}

	/**
	 * Signs the entries in ascending key order, each key followed by its value.
	 */
	public static String encryptHMAC(Map<String, String> params, String secret) throws IOException {
		StringBuilder data = new StringBuilder();
		// The TreeMap copy sorts keys in natural String order without touching the caller's map,
		// so {b=2, a=1} signs "a1b2". A null key makes the copy throw, while a null value is
		// appended as "null".
		for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
			data.append(entry.getKey()).append(entry.getValue());
		}
		return encryptHMAC(data.toString(), secret);
	}
}
