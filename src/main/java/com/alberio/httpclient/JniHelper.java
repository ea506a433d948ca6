package com.alberio.httpclient;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * JNI 封装
 */
class JniHelper {

	/**
	 * 将字符串转换为字节数组
	 * @param str 字符串
	 * @return 字节数组
	 */
	static byte[] getStringBytes(String str) {
		// ISO-8859-1 maps each char 0 to 255 to exactly one byte, so "é" becomes the single byte
		// 0xE9. Chars above 255 are replaced.
		AppMethodBeat.i(15700);
		byte[] result;
		try {
			result = str.getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
			// The exit trace is recorded before throwing, so every i(15700) still has a matching
			// o(15700).
			RuntimeException exception = new RuntimeException("ISO-8859-1 is unsupported");
			AppMethodBeat.o(15700);
			throw exception;
		}
		AppMethodBeat.o(15700);
		return result;
	}

	/**
	 * 获取java.lang.String类
	 * @return 返回java.lang.String类
	 */
	static Object getStringClass() {
		return String.class;
	}

	/**
	 * 获取key
	 * @param entry 实例
	 * @return 返回key
	 */
	static Object getKey(Map.Entry entry) {
		AppMethodBeat.i(15703);
		Object key = entry.getKey();
		AppMethodBeat.o(15703);
		return key;
	}

	/**
	 * 获取value
	 * @param entry 实例
	 * @return 返回value
	 */
	static Object getValue(Map.Entry entry) {
		AppMethodBeat.i(15706);
		Object value = entry.getValue();
		AppMethodBeat.o(15706);
		return value;
	}


}
