/*
 * Encrypts and decrypts bytes and strings with an RSA key pair kept in the Android KeyStore under
 * a caller-supplied alias. Every public call in RSA first goes through generateKeys, which loads
 * the store and creates the pair only when the alias is absent. The call then hands the store to
 * the shared encrypt or decrypt helper with one OAEP mode and parameter set. Encryption uses the
 * public key from the entry's certificate and decryption uses the private key, so data round-trips
 * only under the same alias. The nested Base64 class exposes the byte results as text.
 */
package com.dornevan.crypt;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.google.common.base.Charsets;
import com.dornevan.QuatenusBaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

public class QCrypt {

    /**
     * Provider and KeyStore type name; KeyStore.getInstance and KeyPairGenerator.getInstance both
     * use it, so keys are created and looked up in the same store.
     */
    private static final String androidKeyStore = "AndroidKeyStore";

    public static final class CipherType{
        private static final String RSA_MODE = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
        public static final String EC_MODE = "ECIES";
        /**
         * OAEP parameters passed explicitly on every init, with SHA-256 as the main digest and
         * MGF1 over SHA-1, so encryption and decryption always agree on padding.
         */
        private static final OAEPParameterSpec RSA_SPEC = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
    }

    /**
     * Loads the KeyStore, since load(null) is required before any query, and generates an RSA pair
     * under keyId only when the alias is missing, so repeat calls reuse the stored key. API 23 and
     * above use KeyGenParameterSpec, which allows OAEP with SHA-256 or SHA-512; older releases use
     * KeyPairGeneratorSpec, which needs the application context.
     */
    private static KeyStore generateKeys(String keyId) throws Exception{
        KeyStore ks = KeyStore.getInstance(androidKeyStore);
        ks.load(null);
        // Generate the RSA key pairs
        if (!ks.containsAlias(keyId)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, androidKeyStore);

                AlgorithmParameterSpec sp = new KeyGenParameterSpec.Builder(
                        keyId,
                        KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .setCertificateSubject(new X500Principal("CN=" + keyId))
                        .setCertificateSerialNumber(BigInteger.TEN)
                        .setCertificateNotBefore(Calendar.getInstance().getTime())
                        .build();
                kpg.initialize(sp);
                kpg.generateKeyPair();
            }else{
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, androidKeyStore);
                AlgorithmParameterSpec sp = new android.security.KeyPairGeneratorSpec.Builder(QuatenusBaseApplication.get().getApplicationContext())
                        .setAlias(keyId)
                        .setSubject(new X500Principal("CN=" + keyId))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(Calendar.getInstance().getTime())
                        .build();
                kpg.initialize(sp);
                kpg.generateKeyPair();
            }
        }
        return ks;
    }

    /**
     * Encrypts with the public key from the alias's certificate, and the alias must hold a private
     * key entry or the cast fails. Closing the stream runs doFinal; without close() the buffer
     * would stay empty. RSA OAEP handles a single block, so data must not exceed the key size in
     * bytes minus 66 for SHA-256.
     */
    private static byte[] encrypt(KeyStore ks, byte[] data, String mode, OAEPParameterSpec spec, String keyId) throws Exception{
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)ks.getEntry(keyId, null);
        Cipher cipher = Cipher.getInstance(mode);
        cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey(), spec);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                bs, cipher);
        cipherOutputStream.write(data);
        cipherOutputStream.close();
        return bs.toByteArray();
    }

    /**
     * Decrypts with the private key, drains the stream one byte at a time until read() returns -1,
     * then copies the boxed bytes into a plain array.
     */
    private static byte[] decrypt(KeyStore ks, byte[] data, String mode, OAEPParameterSpec spec, String keyId) throws Exception{
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)ks.getEntry(keyId, null);
        Cipher output = Cipher.getInstance(mode);
        output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey(), spec);

        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(data), output);
        ArrayList<Byte> list = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            list.add((byte)nextByte);
        }

        byte[] result = new byte[list.size()];
        for(int i = 0; i < result.length; i++){
            result[i] = list.get(i).byteValue();
        }

        return result;
    }

    public static final class RSA{
        public static byte[] encrypt(String uniqueUserId, String stringToEncrypt) throws Exception {
            return encrypt(uniqueUserId, stringToEncrypt.getBytes(Charsets.UTF_8));
        }

        public static byte[] encrypt(String uniqueUserId, byte[] bytesToEncrypt) throws Exception {
            KeyStore ks = generateKeys(uniqueUserId);
            return QCrypt.encrypt(ks, bytesToEncrypt, CipherType.RSA_MODE, CipherType.RSA_SPEC, uniqueUserId);
        }

        public static String decryptToClearText(String uniqueUserId, byte[] bytesToDecode) throws Exception {
            byte[] bytes = decrypt(uniqueUserId, bytesToDecode);
            return new String(bytes, Charsets.UTF_8);
        }

        /**
         * Calls generateKeys first, so decrypting under an alias that has no key creates a fresh
         * pair that cannot recover data encrypted earlier.
         */
        public static byte[] decrypt(String uniqueUserId, byte[] bytesToDecode) throws Exception {
            KeyStore ks = generateKeys(uniqueUserId);
            return QCrypt.decrypt(ks, bytesToDecode, CipherType.RSA_MODE, CipherType.RSA_SPEC, uniqueUserId);
        }

        /**
         * Text form of RSA: ciphertext is Base64-encoded after encryption and decoded before
         * decryption, and plaintext is UTF-8 in both directions.
         */
        public static final class Base64 {

            public static String encrypt(String uniqueUserId, String stringToEncrypt) throws Exception{
                return com.dornevan.utils.Base64.encodeBytes(RSA.encrypt(uniqueUserId, stringToEncrypt));
            }

            private static byte[] decryptBytes(String uniqueUserId, String stringToDecode) throws Exception {
                return RSA.decrypt(uniqueUserId, com.dornevan.utils.Base64.decode(stringToDecode));
            }

            public static String decrypt(String uniqueUserId, String stringToDecode) throws Exception {
                byte[] bytes = decryptBytes(uniqueUserId, stringToDecode);
                return new String(bytes, Charsets.UTF_8);
            }
        }
    }
}
