/*
 * Wraps the javax.crypto AES/CBC/PKCS5Padding cipher in static helpers for three schemes. In the
 * caller-managed scheme, the caller gets a key from generateKey, which runs PBKDF2 over a password
 * and salt, and passes an IV. Output comes back as raw bytes, as Base64 text, or as an
 * IV-plus-ciphertext map. In the header scheme, the helpers draw a random salt, IV and password,
 * derive the key from them, and put all three in front of the ciphertext. The matching decrypt
 * helpers then need only the same SALT_LENGTH and KEY_LENGTH to rebuild the key. The stored-key
 * scheme takes both key and IV from the fixed arrays in SConstants.Keys.
 */
package com.dornevan.security;

import android.util.Base64;

import com.dornevan.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESManager {
    private static final String LOG_TAG = "AESManager";

    /**
     * PBKDF2 iteration count and derived key size in bits. 128 bits gives a 16-byte AES key, so
     * every password-derived key here selects AES-128.
     */
    private static final int ITERATIONS = 1024;
    private static final int KEY_LENGHT = 128;

    /**
     * Keys under which the Map-returning encrypt stores its two results. They are private, so
     * callers reading that map must use the same literal strings.
     */
    private static final String IV = "IV";
    private static final String CIPHERTEXT = "CIPHERTEXT";

    /**
     * PBKDF2 is deterministic: the same password chars and salt always give the same key bytes.
     * This is how decryptWithHeaderToBytes recreates the key chosen at encryption from the header
     * alone.
     */
    public static SecretKeySpec generateKey(char[] password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password,salt, ITERATIONS, KEY_LENGHT);
        SecretKey key = secretKeyFactory.generateSecret(pbeKeySpec);
        return new SecretKeySpec(key.getEncoded(), "AES");
    }

    public static byte[] encrypt(String value, byte[] iv, SecretKeySpec key) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A null iv passes no parameters, so the provider chooses the IV itself. A non-null iv
        // must be 16 bytes, or init rejects it for CBC.
        IvParameterSpec ivParams = iv == null ? null : new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
        // Text is encoded as UTF-8 first. PKCS5 padding always adds at least one byte and rounds
        // up to a multiple of 16, so 5 bytes encrypt to 16 and exactly 16 bytes encrypt to 32.
        return cipher.doFinal(value.getBytes("UTF-8"));
    }

    public static byte[] encryptBytes(byte[] value, byte[] iv, SecretKeySpec key) throws BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParams = iv == null ? null : new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
        return cipher.doFinal(value);
    }

    public static String encryptBase64(String value, byte[] iv, SecretKeySpec key) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        byte[] encValue = encrypt(value,iv, key);
        // NO_WRAP keeps the Base64 text on one line with no trailing newline, which the NO_WRAP
        // decoders elsewhere in this class expect.
        return Base64.encodeToString(encValue, Base64.NO_WRAP);
    }

    /**
     * The cipher generates the IV here, and it is returned together with the ciphertext. decrypt
     * needs both map entries plus the same key.
     */
    public static Map<String, byte[]> encrypt(String value, SecretKeySpec key) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException, InvalidParameterSpecException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        AlgorithmParameters algorithmParameters = cipher.getParameters();
        // The IV is read from the parameters the cipher created during init. Returning it is the
        // only way a caller can learn it and decrypt later.
        byte[] iv = algorithmParameters.getParameterSpec(IvParameterSpec.class).getIV();
        byte[] cipherText = cipher.doFinal(value.getBytes("UTF-8"));

        Map<String, byte[]> r = new HashMap<>();
        r.put(IV,iv);
        r.put(CIPHERTEXT,cipherText);

        return r;
    }

    public static String decrypt(byte[] ciphertext, byte[] iv, SecretKeySpec key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Unlike the encrypt methods, iv cannot be null here, because CBC decryption needs the
        // exact IV used at encryption.
        IvParameterSpec ivParams = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, key,ivParams);
        // A wrong key usually shows up as BadPaddingException from doFinal rather than as garbled
        // text.
        return new String(cipher.doFinal(ciphertext),"UTF-8");
    }

    /**
     * A fresh SecureRandom is created on every call. A length of 0 returns an empty array, and a
     * negative length throws NegativeArraySizeException.
     */
    public static byte[] getSecureRandom(int length){
        byte[] r = new byte[length];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(r);
        return r;
    }

    /**
     * Writes salt, then iv, then password, back to back. With 8, 16 and 16 bytes the header is 40
     * bytes: salt at 0-7, IV at 8-23, password at 24-39. decryptWithHeaderToBytes slices at these
     * same offsets, so the order must stay fixed.
     */
    public static byte[] getMessageHeader(byte[] salt,byte[] iv,byte[] password){
        byte[] msgHead = new byte[salt.length + iv.length + password.length];
        System.arraycopy(salt, 0, msgHead, 0, salt.length);
        System.arraycopy(iv, 0, msgHead, salt.length, iv.length);
        System.arraycopy(password, 0, msgHead, salt.length + iv.length, password.length);

        return msgHead;
    }
    /**
     * Places encValue right after the header, giving the layout salt|iv|password|ciphertext.
     */
    public static byte[] getFilledMessage(byte[] msgHead,byte[] encValue){
        byte[] finalEncValue = new byte[msgHead.length + encValue.length];
        System.arraycopy(msgHead, 0, finalEncValue, 0, msgHead.length);
        System.arraycopy(encValue, 0, finalEncValue, msgHead.length, encValue.length);

        return finalEncValue;
    }

    /**
     * KEY_LENGTH here counts random password bytes, not key bits; the AES key itself is always the
     * 128-bit PBKDF2 output. The password bytes are Base64-encoded to chars because PBEKeySpec
     * takes a char array. Example: SALT_LENGTH 8, KEY_LENGTH 16 and a 5-character ASCII value give
     * a 40-byte header plus 16 ciphertext bytes, 56 bytes in total.
     */
    public static byte[] encryptWithHeader(String value,final int SALT_LENGTH,final int KEY_LENGTH) throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        byte[] salt      = getSecureRandom(SALT_LENGTH);
        // The IV is always 16 bytes, the AES block size, matching IV_LENGTH in
        // decryptWithHeaderToBytes.
        byte[] iv        = getSecureRandom(16);
        byte[] password  = getSecureRandom(KEY_LENGTH);

        byte[] msgHead = getMessageHeader(salt,iv,password);

        SecretKeySpec key = generateKey(Base64.encodeToString(password, Base64.NO_WRAP).toCharArray(), salt);
        byte[] encValue = encrypt(value,iv, key);

        return getFilledMessage(msgHead,encValue);
    }

    /**
     * Uses the same header layout and key derivation as encryptWithHeader, but encrypts the given
     * bytes directly with no UTF-8 step.
     */
    public static byte[] encryptBytesWithHeader(byte[] value,final int SALT_LENGTH,final int KEY_LENGTH) throws InvalidKeySpecException, NoSuchAlgorithmException, IllegalBlockSizeException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, NoSuchPaddingException {
        byte[] salt      = getSecureRandom(SALT_LENGTH);
        byte[] iv        = getSecureRandom(16);
        byte[] password  = getSecureRandom(KEY_LENGTH);

        byte[] msgHead = getMessageHeader(salt,iv,password);

        SecretKeySpec key = generateKey(Base64.encodeToString(password, Base64.NO_WRAP).toCharArray(), salt);
        byte[] encValue = encryptBytes(value,iv, key);

        return getFilledMessage(msgHead,encValue);
    }

    public static String encryptBase64WithHeader(String value,final int SALT_LENGTH,final int KEY_LENGTH) throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        byte[] finalEncValue = encryptWithHeader(value, SALT_LENGTH,KEY_LENGTH);

        // Continuing the 56-byte example, NO_WRAP Base64 turns it into 76 characters.
        return Base64.encodeToString(finalEncValue, Base64.NO_WRAP);
    }

    public static String decryptWithHeader(byte[] encryptedMessage,final int SALT_LENGTH,final int KEY_LENGTH) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeySpecException, UnsupportedEncodingException {
        // Decodes the recovered bytes as UTF-8, the inverse of encryptWithHeader. Bytes that are
        // not valid UTF-8 come back with replacement characters.
        return new String(decryptWithHeaderToBytes(encryptedMessage, SALT_LENGTH,KEY_LENGTH),"UTF-8");
    }

    public static byte[] decryptWithHeaderToBytes(byte[] encryptedBytes,final int SALT_LENGTH,final int KEY_LENGTH) throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Must equal the 16 bytes that both header encrypt methods draw for the IV.
        final int IV_LENGTH = 16;

        byte[] msgHead = new byte[SALT_LENGTH + IV_LENGTH + KEY_LENGTH];
        // Everything after the header counts as ciphertext. Input shorter than SALT_LENGTH + 16 +
        // KEY_LENGTH makes this size negative and throws NegativeArraySizeException.
        byte[] encMessage = new byte[encryptedBytes.length - msgHead.length];

        System.arraycopy(encryptedBytes, 0, msgHead, 0, msgHead.length);
        System.arraycopy(encryptedBytes, msgHead.length, encMessage, 0, encMessage.length);

        byte[] salt      = new byte[SALT_LENGTH];
        byte[] iv        = new byte[IV_LENGTH];
        byte[] password  = new byte[KEY_LENGTH];

        // Slices at the offsets getMessageHeader wrote. With 8 and 16 that is salt 0-7, IV 8-23
        // and password 24-39.
        System.arraycopy(msgHead, 0, salt, 0, SALT_LENGTH);
        System.arraycopy(msgHead, SALT_LENGTH, iv , 0, IV_LENGTH);
        System.arraycopy(msgHead, SALT_LENGTH + IV_LENGTH, password , 0, KEY_LENGTH);

        // Re-encodes the password bytes as NO_WRAP Base64 exactly as at encryption, so PBKDF2 over
        // the same salt reproduces the same key.
        SecretKeySpec key = generateKey(Base64.encodeToString(password, Base64.NO_WRAP).toCharArray(), salt);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key,new IvParameterSpec(iv));

        return cipher.doFinal(encMessage);
    }

    public static String decryptBase64WithHeader(String encMessage,final int SALT_LENGTH,final int KEY_LENGTH) throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException, UnsupportedEncodingException {
        // Decodes with NO_WRAP to match encryptBase64WithHeader. Malformed Base64 makes
        // Base64.decode throw IllegalArgumentException, which is unchecked and not in the throws
        // list.
        byte[] encMsg = Base64.decode(encMessage, Base64.NO_WRAP);
        return decryptWithHeader(encMsg, SALT_LENGTH,KEY_LENGTH );
    }

    public static byte[] decryptBase64WithHeaderToBytes(String encMessage,final int SALT_LENGTH,final int KEY_LENGTH) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeySpecException {
        return decryptWithHeaderToBytes(Base64.decode(encMessage, Base64.NO_WRAP), SALT_LENGTH, KEY_LENGTH);
    }
    /**
     * Encrypts with the key and IV from SConstants.Keys and returns NO_WRAP Base64.
     * decryptWithStoredKeys can reverse the result only while those arrays hold the same bytes.
     */
    public static String encryptWithStoredKeys(String text) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = getCipherWithStoredKeys(Cipher.ENCRYPT_MODE);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Catches each declared checked exception, logs it at debug level with LOG_TAG, and returns
     * errorResult instead. Runtime exceptions are not caught and still propagate.
     */
    public static String encryptWithStoredKeys(String text, String errorResult) {
        String result = errorResult;
        try {
            result = encryptWithStoredKeys(text);
        } catch (NoSuchPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (BadPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (IllegalBlockSizeException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
        return result;
    }

    /**
     * Base64 decoding runs before any cipher work, so malformed text fails there. It then decrypts
     * with the same stored key and IV used by encryptWithStoredKeys.
     */
    public static String decryptWithStoredKeys(String text) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        byte[] encrypted = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = getCipherWithStoredKeys(Cipher.DECRYPT_MODE);
        byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted, "UTF-8");
    }

    /**
     * Mirrors the encrypt overload: any declared checked exception is logged and errorResult is
     * returned, while runtime exceptions still propagate.
     */
    public static String decryptWithStoredKeys(String text, String errorResult) {
        String result = errorResult;
        try {
            result = decryptWithStoredKeys(text);
        } catch (NoSuchPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (BadPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (IllegalBlockSizeException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
        return result;
    }

    /**
     * Builds a new Cipher on every call, so the callers share no cipher state. The 32-byte aesKey
     * array selects AES-256, and initVector supplies the 16-byte IV for both modes.
     */
    private static Cipher getCipherWithStoredKeys(int mode) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        SecretKeySpec keySpec = new SecretKeySpec(SConstants.Keys.aesKey, 0, SConstants.Keys.aesKey.length, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, keySpec, new IvParameterSpec(SConstants.Keys.initVector));

        return cipher;
    }
}
