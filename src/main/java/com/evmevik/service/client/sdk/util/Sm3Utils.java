package com.evmevik.service.client.sdk.util;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM3 digest tool class
 */
public final class Sm3Utils {

    private Sm3Utils() {
    }

    /**
     * SM3 digest of the UTF-8 bytes of the data, as lowercase hex
     */
    public static String encrypt(String data) {
        // A null data throws NullPointerException here.
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(bytes, 0, bytes.length);
        // An SM3 digest is 32 bytes, so the result is always 64 hex characters.
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Hex.toHexString(hash);
    }
}
