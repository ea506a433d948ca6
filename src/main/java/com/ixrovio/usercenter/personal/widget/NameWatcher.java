/*
 * Caps an EditText by a weighted width in which code points 0–255 count 1 and others count more,
 * trimming only what was just typed or pasted. onTextChanged measures the whole text with
 * getTextWidth. When the text is over maxLength, it shortens the inserted span with
 * truncateToWidth to the width the rest of the text leaves free. It then writes the text back and
 * places the cursor.
 */
package com.ixrovio.usercenter.personal.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;

public class NameWatcher implements TextWatcher {
    private EditText editText;
    /**
     * The initial 10 is always overwritten by the constructor.
     */
    private int maxLength = 10;

    public NameWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchDispatcher.dispatch(new Object[]{s, start, before, count}, this, false, 756, 0).isSupported)
            return;
        AppMethodBeat.i(48128);
        int textWidth = getTextWidth(s.toString());
        if (textWidth > maxLength) {
            LuxToast.show("最多8个汉字或16个字符");

            // The span start..start+count is the text just inserted, and it may keep maxLength
            // minus the width of everything else. Example: with maxLength 10, "abcdefgh" and "中中"
            // pasted at the end, textWidth is 12 and replaceWidth is 4. The limit is 10 - 8 = 2,
            // so only one 中 is kept.
            int subLen = start + count;
            CharSequence replaceStr = s.subSequence(start, subLen);
            int replaceWidth = getTextWidth(replaceStr.toString());
            String replaceToStr = truncateToWidth(replaceStr,
                    maxLength - (textWidth - replaceWidth));
            // setText fires this watcher again with the trimmed text, and once that text fits, the
            // second call changes nothing.
            if (subLen == s.length()) {
                editText.setText(String.valueOf(s.subSequence(0, start) + replaceToStr));
                editText.setSelection(editText.getText().length());
            } else {
                editText.setText(String.valueOf(s.subSequence(0, start) + replaceToStr +
                        s.subSequence(subLen, s.length())));
                // The cursor goes right after the kept part of the insertion, clamped to the end
                // of the new text.
                if (replaceToStr.length() + start >= editText.getText().length()) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(start + replaceToStr.length());
                }
            }
        }
        AppMethodBeat.o(48128);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 返回中英文混合字符串长度
     */
    public int getTextWidth(String text) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{text}, this, false, 756, 1);
        if (result.isSupported)
            return (Integer) result.result;
        AppMethodBeat.i(48130);
        int width = 0;
        // Steps one char at a time, so a surrogate pair is seen twice and counts 4, the same
        // weight truncateToWidth gives it. Example: "ab中" measures 4.
        for (int i = 0; i < text.length(); i++) {
            int charCode = Character.codePointAt(text, i);
            if (charCode >= 0 && charCode <= 255) {
                width++;
            } else {
                width += 2;
            }
        }
        AppMethodBeat.o(48130);
        return width;
    }

    /**
     * 裁剪字符串，0占1，汉字占2个
     */
    private String truncateToWidth(CharSequence text, int limit) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{text, limit}, this, false, 756, 2);
        if (result.isSupported)
            return (String) result.result;
        AppMethodBeat.i(48131);
        StringBuilder sb = new StringBuilder();
        int width = 0;
        // Steps by whole code points. A zero or negative limit yields an empty string.
        for (int i = 0; i < text.length(); i += Character.charCount(Character.codePointAt(text, i))) {
            int charCode = Character.codePointAt(text, i);
            if (charCode >= 0 && charCode <= 255) {
                // Narrow code points are checked before adding and wide ones after, so both stop
                // at the last code point that fits. Example: with limit 3, "a中b" gives "a中".
                if (width >= limit) {
                    String string = sb.toString();
                    AppMethodBeat.o(48131);
                    return string;
                } else {
                    width++;
                    sb.append(text.charAt(i));
                }
            } else {
                // Counts 2 per char unit, so a supplementary code point counts 4, matching
                // getTextWidth.
                width += 2 * Character.charCount(charCode);
                if (width > limit) {
                    String string = sb.toString();
                    AppMethodBeat.o(48131);
                    return string;
                } else {
                    sb.appendCodePoint(charCode);
                }
            }
        }

        String string = sb.toString();
        AppMethodBeat.o(48131);
        return string;
    }

}
