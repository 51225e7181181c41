package com.belrobex.binthanimarine.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 hashes of passwords, so that no password is kept as it was typed.
 */
public class HelperPasswordHash {

    private static final String HASH_PREFIX = "pbkdf2:";

    /**
     * "pbkdf2:" + salt + ":" + hash, both in Base64, with a new random salt each time.
     */
    public static String getHash(String password) {

        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return HASH_PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(derive(password, salt), Base64.NO_WRAP);
    }

    /**
     * Whether password gives stored_hash. A stored value without the prefix was kept as typed,
     * before passwords were hashed, and is compared as it is.
     */
    public static boolean isMatching(String password, String stored_hash) {

        if (!stored_hash.startsWith(HASH_PREFIX)) {
            return stored_hash.equals(password);
        }
        String[] parts = stored_hash.substring(HASH_PREFIX.length()).split(":");
        return MessageDigest.isEqual(derive(password, Base64.decode(parts[0], Base64.NO_WRAP)),
                Base64.decode(parts[1], Base64.NO_WRAP));
    }

    private static byte[] derive(String password, byte[] salt) {

        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
