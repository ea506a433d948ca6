/*
 * Reports an input length after each edit in which characters from U+4E00 to U+9FA5 count twice.
 * afterTextChanged adds getChineseCount to the plain char length and passes the sum to the
 * listener, if one is set.
 */
package com.bx.core.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YppTextWatcher implements TextWatcher {

    public String chinesePattern = "[\\u4e00-\\u9fa5]";
    public OnInputLengthInterface listener;

    public YppTextWatcher(OnInputLengthInterface listener){
        this.listener = listener;
    }

    public interface OnInputLengthInterface{
        void onInputLengthChanged(int length);
    }

    public final int getChineseCount(String text) {
        AppMethodBeat.i(14609);
        // The pattern is compiled on every call from the current value of the public
        // chinesePattern field.
        Pattern pattern = Pattern.compile(chinesePattern);
        Matcher matcher = pattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            // The pattern has no groups, so groupCount is 0 and each match adds exactly 1.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }
        AppMethodBeat.o(14609);
        return count;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppMethodBeat.i(14607);
        // Example: "ab中文" has length 4 plus 2 matched characters, so 6 is reported. Characters
        // outside the range, Chinese punctuation included, count once.
        int length = s.toString().length()+ getChineseCount(s.toString());
        if (listener!=null){
            listener.onInputLengthChanged(length);
        }
        AppMethodBeat.o(14607);
    }
}
