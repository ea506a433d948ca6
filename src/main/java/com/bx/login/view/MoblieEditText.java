/*
 * Edit text for phone numbers that regroups the characters with spaces as the user types, placing
 * a space after the 3rd, 7th and 11th character. Each constructor attaches a MoblieWatcher. Its
 * beforeTextChanged records the old length and space count, and onTextChanged copies the new text
 * and decides whether to reformat. afterTextChanged then strips the spaces, reinserts them at
 * fixed positions, writes the text back and restores the cursor.
 */
package com.bx.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 手机号输入控件
 */
public class MoblieEditText extends AppCompatEditText {
    public MoblieEditText(Context context) {
        super(context);
        AppMethodBeat.i(33712);
        this.addTextChangedListener(new MoblieWatcher());
        AppMethodBeat.o(33712);
    }

    /**
     * Returns length capped at the text's length, or 0 for null text, so Selection.setSelection
     * never gets an index past the end.
     */
    public int clampLength(Editable text, int length) {
        AppMethodBeat.i(33716);
        if (text == null) {
            AppMethodBeat.o(33716);
            return 0;
        }
        int textLength = text.length();
        int clampResult = Math.min(textLength, length);
        AppMethodBeat.o(33716);
        return clampResult;
    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int maxLen) {
        AppMethodBeat.i(33717);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLen);
        this.setFilters(filterArray);
        AppMethodBeat.o(33717);
    }

    public MoblieEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(33713);
        this.addTextChangedListener(new MoblieWatcher());
        AppMethodBeat.o(33713);
    }

    public MoblieEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(33714);
        this.addTextChangedListener(new MoblieWatcher());
        AppMethodBeat.o(33714);
    }


    public class MoblieWatcher implements TextWatcher {
        public int prevLength = 0;
        public int curLength = 0;
        /**
         * Guards against re-entry: the setText call in afterTextChanged runs this watcher again
         * while the flag is true, so that nested onTextChanged clears the flag and the nested
         * afterTextChanged skips formatting.
         */
        public boolean isFormatting = false;
        public int cursorPos = 0;
        /**
         * Cleared before each change and filled with the whole new text after it; it still holds
         * spaces until afterTextChanged removes them.
         */
        public final StringBuffer digits = new StringBuffer();
        public int oldSpaceCount = 0;

        public MoblieWatcher() {
            AppMethodBeat.i(33708);
            AppMethodBeat.o(33708);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            AppMethodBeat.i(33709);
            prevLength = s.length();
            if (digits.length() > 0)
                digits.delete(0, digits.length());

            oldSpaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    oldSpaceCount++;
                }
            }
            AppMethodBeat.o(33709);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppMethodBeat.i(33710);
            curLength = s.length();
            digits.append(s.toString());

            // Formats only when the length changed and is above 3; a same-length replacement or a
            // text of 3 or fewer characters stays as typed.
            if (curLength != prevLength && curLength > 3 && !isFormatting) {
                isFormatting = true;
            } else {
                isFormatting = false;
            }
            AppMethodBeat.o(33710);
        }

        @Override
        public void afterTextChanged(Editable s) {
            AppMethodBeat.i(33711);
            if (isFormatting) {
                cursorPos = getSelectionEnd();
                for (int i = 0; i < digits.length(); ) {
                    if (digits.charAt(i) == ' ') {
                        digits.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }
                int spaceCount = 0;
                for (int i = 0; i < digits.length(); i++) {
                    // The positions are checked against the growing buffer, so "13812345678"
                    // becomes "138 1234 5678" with spaceCount 2.
                    if (i == 3 || i == 8 || i == 13) {
                        digits.insert(i, ' ');
                        spaceCount++;
                    }
                }
                // The cursor moves right only when spaces were added; after a deletion it keeps
                // its old index.
                if (spaceCount > oldSpaceCount) {
                    cursorPos += (spaceCount - oldSpaceCount);
                }
                char[] chs = new char[digits.length()];
                digits.getChars(0, digits.length(), chs, 0);
                String result = digits.toString();
                if (cursorPos > result.length()) {
                    cursorPos = result.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }
                setText(result);
                Editable et = getText();
                // Clamped again against the text actually set, because an input filter can make it
                // shorter than result.
                Selection.setSelection(et, clampLength(et, cursorPos));
                isFormatting = false;
            }
            AppMethodBeat.o(33711);
        }
    }
}
