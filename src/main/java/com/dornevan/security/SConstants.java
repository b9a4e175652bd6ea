/*
 * Holds the static key and IV byte arrays read by AESManager's stored-key helpers.
 */
package com.dornevan.security;

public class SConstants {
    public static class Keys {
        // Placeholder values; the real key material is supplied separately.
        public static final byte[] aesKey = new byte[32];
        public static final byte[] initVector = new byte[16];


        private Keys(){}
    }
}
