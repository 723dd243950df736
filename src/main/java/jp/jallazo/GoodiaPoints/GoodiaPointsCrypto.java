/*
 * Decodes a stored value by Base64-decoding it and XORing each byte with the key byte at the same
 * index modulo the key length. XOR with the same byte undoes itself.
 */
package jp.jallazo.GoodiaPoints;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

///
/// GoodiaPoints の値のエンコード: 値(10進の文字列)のUTF-8バイト列を、キー(アプリ名)のバイト列を
/// 繰り返したものと1バイトずつXORし、Base64(NO_WRAP)にしたもの。decode はその逆。
///
public class GoodiaPointsCrypto {

	public static String decode(String key, String value) {
		byte[] data = Base64.decode(value, Base64.NO_WRAP);
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= k[i % k.length];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
