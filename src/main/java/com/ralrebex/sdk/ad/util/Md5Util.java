/*
 * Computes MD5 digests of strings and files and renders them as hex text. When hashing fails it
 * returns an empty string instead of throwing.
 */
package com.ralrebex.sdk.ad.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	public static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/**
	 * Two uppercase digits per byte, high nibble first; for example 0x3F becomes "3F" and 0x05
	 * becomes "05".
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder ret = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
		}
		return ret.toString();
	}

	public static String fileMd5(String filename) {

		String result = "";
		try {

			int size = 1024 * 8;
			byte[] buffer = new byte[size];

			MessageDigest hash = MessageDigest.getInstance("MD5");

			File file = new File(filename);
			FileInputStream inStream = new FileInputStream(file);
			int read = 0;
			try {
				// Streams the file in 8 KB chunks, so a large file is never held in memory whole.
				while ((read = inStream.read(buffer)) != -1) {
					hash.update(buffer, 0, read);
				}
			} finally {
				inStream.close();
			}
			byte[] digest = hash.digest();
			BigInteger bi = new BigInteger(1, digest);
			// BigInteger renders lowercase hex without leading zeros, so a digest that starts with
			// a zero byte yields fewer than 32 characters, unlike the fixed-width uppercase output
			// of md5String.
			result = bi.toString(16);
		} catch (NoSuchAlgorithmException e) {
			result = "";
			e.printStackTrace();
		} catch (IOException e) {
			result = "";
			e.printStackTrace();
		}
		
		return result;
	}

	public static String md5String(String val) {
		String ret = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset; a null val throws here and ends up as an
			// empty result.
			byte[] digest = md.digest(val.getBytes());

			String result = toHex(digest);
			if (!TextUtils.isEmpty(result)) {
				ret = result;
			}
		} catch (Exception e ) {
			ret = "";
			e.printStackTrace();
		}

		return ret;
	}
}
