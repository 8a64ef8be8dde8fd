package com.evmevik.service.client.sdk.util;

import java.security.SecureRandom;

/**
 * Random nonce tool class
 */
public final class NonceUtiles {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final int LENGTH = 32;

    /**
     * Shared because SecureRandom is safe for concurrent use, so callers need no lock.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private NonceUtiles() {
    }

    /**
     * A new nonce of 32 letters and digits on every call
     */
    public static String getRandomString() {
        StringBuilder nonce = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            // Each of 32 characters is picked uniformly from 62 symbols, giving about 190 bits per
            // nonce.
            nonce.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return nonce.toString();
    }
}
