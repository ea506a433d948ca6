/*
 * Limits an EditText's input by display width: narrow characters count one and all others count
 * two. filter works out the room left in the current text, cleans the new text with
 * checkSpecialChars if that check is on, and cuts it to fit. It calls listener whenever the limit
 * is hit.
 */
package com.mivomex.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.mivomex.common.toastview.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该对EditText的输入进行监听，在超出最大长度时对输入进行截取。
 *
 */
public class NameLengthFilter extends InputFilter.LengthFilter {
	public int maxLength;
	public boolean checkSpecialChars = false;

	/**
	 * EditText输入达到最大长度时回调的接口
	 */
	public interface onFullListener {
		void isFull();
	}

	public onFullListener listener;
	public NameLengthFilter(int max) {
		super(max);
		this.maxLength = max;
	}

	public NameLengthFilter(int max, boolean checkSpecialChars) {
		super(max);
		this.maxLength = max;
		this.checkSpecialChars = checkSpecialChars;
	}

	public static boolean isWideChar(char ch) {
		if ((ch >= 0x20 && ch <= 0x7F)|| (ch >= 0xFF61 && ch <= 0xFF9F)) {
			return false;
		}
		return true;
	}

	/**
	 * Each wide character adds one on top of the string length, so "ab中" counts 4.
	 */
	public static int calcLength(String content) {
		if (isEmptyString(content)) {
			return 0;
		}
		int length = content.length();
		for (int i = 0; i < content.length(); i++) {
			if (isWideChar(content.charAt(i))) {
				length += 1;
			}
		}
		return length;
	}

	public static boolean isEmptyString(String text) {
		return text == null || "".equals(text);
	}

	public final String checkSpecialChars(CharSequence source) {
		if (!checkSpecialChars) {
			return null;
		}
		Pattern patern = Pattern.compile("[\"\\\\]");
		Matcher match = patern.matcher(source.toString());
		if (match.find()) {
			ToastUtil.showToast("昵称暂不支持显示\"和\\");
			return match.replaceAll("");
		}
		// Whitespace is only checked when this call found no quote or backslash.
		patern = Pattern.compile("\\s+");
		match = patern.matcher(source.toString());
		if (match.find()) {
			ToastUtil.showToast("昵称暂不支持显示空格");
			return match.replaceAll("");
		}
		return null;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		int rs = 0;
		int dc = calcLength(dest.subSequence(dstart, dend).toString());// 删减的长度
		int dl = calcLength(dest.toString());// 原本的长度
		int sl = calcLength(source.subSequence(start, end).toString());// 要加入的数据长度
		// Room left in the text: with maxLength 10, existing text of width 6 and nothing selected,
		// rs is 4.
		rs = maxLength - (dl - dc);
		String msg = checkSpecialChars(source);
		if (rs <= 0) {
			if (listener != null) {
				listener.isFull();
			}
			return "";
		}
		if (msg != null) {
			source = msg;
			start = 0;
			end = msg.length();
			sl = calcLength(msg);
		}
		if (rs >= sl) {
			// msg is null when nothing was stripped, and returning null keeps the typed text
			// unchanged.
			return msg;
		} else {
			int e = 0;
			int i;
			// Because sl exceeds rs, the loop breaks before reaching end, and i is the first
			// character that no longer fits. For example, with rs 3 and "中文" only "中" is kept.
			for (i = start; i <= end; i++) {
				if (isWideChar(source.charAt(i))) {
					e += 2;
				} else {
					e += 1;
				}
				if (e > rs) {
					break;
				}
			}
			if (listener != null) {
				listener.isFull();
			}
			return source.subSequence(start, i);

		}
	}
}
