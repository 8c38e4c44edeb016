package com.alnevio.correspondence.utils;

/**
 * Encryption of package heads and bodies: XOR with the repeated key, so the same operation both
 * encrypts and decrypts. Both methods return a new array and leave the input as it is.
 */
public class CryptJni {

    public static byte[] encryptV2(byte[] key, byte[] data, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    public static byte[] decryptV2(byte[] key, byte[] data, int len) {
        return encryptV2(key, data, len);
    }
}
