/*
 * Both methods are static and keep no state. encrypt and decrypt must get the same key text, which
 * is hashed into the AES key on each call.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//
//Encryption of the save file: AES with a key made from the given key text. The result is
//hex text (a random IV, then the cipher text), so FileIOManager's byte-by-byte reading keeps it.
//
public class SimpleCrypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String key, String text) throws Exception
	{
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV per call makes the same text encrypt to different hex each time.
		// decrypt reads the IV back from the front.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

		// Layout is 16 IV bytes, then the cipher text. Example: 5 bytes of text pad to one 16-byte
		// block, giving 32 bytes, or 64 hex characters.
		byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
		return toHex(all);
	}

	// A wrong key or damaged text throws.
	public static String decrypt(String key, String hex) throws Exception
	{
		byte[] all = fromHex(hex);
		// Needs at least one cipher block after the IV, and 16 bytes or fewer cannot hold one.
		if (all.length <= IV_LENGTH)
		{
			throw new IllegalArgumentException("too short to decrypt");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(all, 0, IV_LENGTH));
		return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec secretKey(String key) throws Exception
	{
		// SHA-256 gives 32 bytes, so key text of any length yields an AES-256 key.
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), "AES");
	}

	private static String toHex(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
		{
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex)
	{
		if (hex.length() % 2 != 0)
		{
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			// Each pair of characters parses to 0..255 and wraps into a signed byte: "c8" is 200
			// and becomes -56. Non-hex characters throw NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
