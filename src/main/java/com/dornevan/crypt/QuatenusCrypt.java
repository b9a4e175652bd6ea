/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, producing Base64 text,
 * through one lazily created shared instance. The constructor derives the IV and key once and
 * builds a single Cipher. Every encrypt, decode and isEncripted call re-initialises that Cipher
 * for its direction, so these methods are synchronized on the instance to keep init and doFinal
 * together. Both directions return an empty string for null or empty input, and return the input
 * unchanged when the result exceeds maxSize.
 */
package com.dornevan.crypt;

import android.content.Context;
import android.util.Log;

import com.dornevan.utils.Base64;
import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QuatenusCrypt {
	/**
	 * Default maxSize for encrypt and decode, counted in characters of the result string.
	 */
	public static final int MAX_ENCRYPT_SIZE_STRING = 512;
	
	/**
	 * Creates the instance on first use; the lock is taken only while it is still null, and the
	 * inner check stops two racing threads from each building one.
	 */
	public static QuatenusCrypt getInstance() {
		if (instance == null) {
			synchronized (QuatenusCrypt.class) {
				if (instance == null) {

					instance = new QuatenusCrypt();
				}
			}
		}
		return instance;
	}
	
	private static QuatenusCrypt instance;
	
	private IvParameterSpec ivs = null;
	
	private Cipher cipher = null;
	
	private SecretKeySpec spec = null;
	
	private QuatenusCrypt() {
		String AESPassword = "N/kJXGXnwB6ZsHG0CWCWB7XVKo8EtpI+JHQ94TRB90ffyclRd0AI0p9eR8ytlKFr+/QNhHj5uyd=";
		byte [] aesPassword = AESPassword.getBytes(); 
		byte [] iv = new byte[16];
		byte [] key = new byte[16];
		// Needs a constant of at least 32 bytes. iv takes bytes 0 to 15 in reverse order (iv[0] is
		// byte 15, iv[15] is byte 0), and key takes bytes 16 to 31, giving a 128-bit AES key.
		for (int i = 0; i < 16 ; ++i) {
			iv[i] = (byte)aesPassword[15 - i];
			key[i] = (byte)aesPassword[i + 16];
		}

		
		try {
			ivs = new IvParameterSpec(iv);
			cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			spec = new SecretKeySpec(key, "AES");
		} catch (NoSuchAlgorithmException| NoSuchPaddingException e) {
			LogUtils.d(this.getClass().toString(), e.toString());
		}

		
	}
	
	/**
	 * ctx is not used; this delegates to the synchronized single-argument form.
	 */
	public String encrypt(Context ctx, String text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, ArithmeticException {
		return encrypt(text);
	}
	/**
	 * @param text String
	 * @return String encrypted
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws ArithmeticException
	 */
	public synchronized String encrypt(String text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, ArithmeticException {
		return encrypt(text, MAX_ENCRYPT_SIZE_STRING);
	}
	
	/**
	 * @param text String
	 * @param maxSize int
	 * @return String encrypted or original string if the encrypted string is longer than maxSize
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws ArithmeticException
	 */
	public synchronized String encrypt(String text, int maxSize) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, ArithmeticException {
		if ((text == null) || text.isEmpty()) {
			return "";
		}
		String encrypted = null;
		try{
			cipher.init(Cipher.ENCRYPT_MODE, spec, ivs);
			encrypted = Base64.encodeBytes(cipher.doFinal(text.getBytes("UTF-8")));
		}catch (IllegalBlockSizeException | BadPaddingException |
				UnsupportedEncodingException | InvalidKeyException |
				ArithmeticException | InvalidAlgorithmParameterException e) {
			Log.e("Quatenus", "encrypt " + (e.getMessage() == null ? "null": e.getMessage()));
			sendAcraException(text, e);
			throw e;
		}
		// A negative maxSize disables the limit. With the default 512, PKCS5 rounds the UTF-8
		// bytes up to the next 16-byte block. 383 bytes give 384 cipher bytes and 512 Base64
		// chars, so the encrypted text is returned. 384 bytes give 400 cipher bytes and 536 chars,
		// so the plain text comes back instead.
		return (encrypted.length() <= maxSize || maxSize < 0 ? encrypted : text);
	}
	
	private static void sendAcraException(String data, Exception ex) {
        Map<String,String> customData = new HashMap<>();
        customData.put("message",data);
        customData.put("stacktrace", (ex.getMessage()== null) ? "null": ex.getMessage());
    }

	/**
	 * ctx is not used; this is the same as decode(text).
	 */
	public String decode(Context ctx, String text)
			throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
		return decode(text);
	}

	/**
	 * @param text String
	 * @return String decoded
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public synchronized String decode(String text) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
		return decode(text, MAX_ENCRYPT_SIZE_STRING);
	}
	
	/**
	 * @param text String
	 * @param maxSize int
	 * @return String decoded or text if the decoded string is longer than maxSize
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public synchronized String decode(String text, int maxSize) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
		String decodedStr = "";
		if ((text == null) || text.isEmpty()) {
			return decodedStr;
		}
		try{
			cipher.init(Cipher.DECRYPT_MODE, spec, ivs);
			byte[] decrypted = cipher.doFinal(Base64.decode(text));
			decodedStr = new String(decrypted,"UTF-8");
		}catch (InvalidKeyException | InvalidAlgorithmParameterException |
				IllegalBlockSizeException | BadPaddingException |
				IOException e) {
			Log.e("Quatenus", "decode " + (e.getMessage() == null ? "null": e.getMessage()));
			sendAcraException(text, e);
			throw e;
		}catch (ArrayIndexOutOfBoundsException e) {
			LogUtils.printException(e);
		}
		// When the plain text is longer than maxSize, the caller gets the Base64 input back
		// unchanged.
		return (decodedStr.length() <= maxSize || maxSize < 0 ? decodedStr : text);
	}
	
	/**
	 * Returns true only when the text Base64-decodes and decrypts with valid padding under this
	 * key; any exception, including one from Base64 decoding, yields false.
	 */
	public synchronized boolean isEncripted(String text) {
		if ((text == null) || text.isEmpty()) {
			return false;
		}
		try{
			cipher.init(Cipher.DECRYPT_MODE, spec, ivs);
			byte[] decrypted = cipher.doFinal(Base64.decode(text));
			new String(decrypted,"UTF-8");
		} catch (Exception e) {
			return false;
		}
		return true;
	}


}
