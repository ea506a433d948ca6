/*
 * Backs a Doric text input registered as "BXNameInputView" with an EditText that reports edits and
 * focus changes to JS. buildEditText registers the node as text watcher and focus listener.
 * afterTextChanged and onFocusChange forward to JS only once blend has stored callback ids from
 * the onTextChange or onFocusChange props. blend also maps text, styling, input type, password and
 * a maxLength limit in which non-ASCII characters count double. DoricMethods let JS read the text,
 * move focus, hide the keyboard and set the selection.
 */
package com.velvatra.briralio.bixincommon.viewnode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.util.LinkedList;
import java.util.List;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "BXNameInputView")
public class BriralioNameInputNode extends ViewNode<EditText> implements TextWatcher,
        View.OnFocusChangeListener {
    /**
     * Callback id set by the onTextChange prop; while it is null or empty, edits are not reported.
     */
    public String textChangeCallback;
    public String focusChangeCallback;
    /**
     * Obtained once in the constructor from the context's INPUT_METHOD_SERVICE; releaseFocus uses
     * it to hide the keyboard.
     */
    public final InputMethodManager inputMethodManager;

    public BriralioNameInputNode(DoricContext context) {
        super(context);
        AppMethodBeat.i(36228);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        AppMethodBeat.o(36228);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppMethodBeat.i(36231);
        // This also fires for setText from the text prop, so JS sees programmatic changes as well
        // as typing.
        if (!TextUtils.isEmpty(textChangeCallback)) {
            callJSResponse(textChangeCallback, s.toString());
        }
        AppMethodBeat.o(36231);
    }

    @Override
    public EditText build() {
        AppMethodBeat.i(36239);
        EditText editText = buildEditText();
        AppMethodBeat.o(36239);
        return editText;
    }

    @DoricMethod
    public String getText() {
        AppMethodBeat.i(36233);
        String text = getView().getText().toString();
        AppMethodBeat.o(36233);
        return text;

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppMethodBeat.i(36232);
        if (!TextUtils.isEmpty(focusChangeCallback)) {
            // Sends true on gaining focus and false on losing it, including when releaseFocus
            // clears focus.
            callJSResponse(focusChangeCallback, hasFocus);
        }
        AppMethodBeat.o(36232);
    }

    @DoricMethod
    public void releaseFocus(DoricPromise promise) {
        AppMethodBeat.i(36237);
        getView().clearFocus();
        // Clearing focus does not close the soft keyboard by itself, so the keyboard is hidden
        // explicitly using the view's window token.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        promise.resolve();
        AppMethodBeat.o(36237);
    }

    @DoricMethod
    public void requestFocus(DoricPromise promise) {
        AppMethodBeat.i(36236);
        getView().requestFocus();
        promise.resolve();
        AppMethodBeat.o(36236);
    }

    @DoricMethod
    public void setSelection(JSObject params, DoricPromise promise) {
        AppMethodBeat.i(36234);
        // Expects numeric start and end properties. For example, {start: 0, end: 3} selects the
        // first three characters.
        int start = params.getProperty("start").asNumber().toInt();
        int end = params.getProperty("end").asNumber().toInt();
        getView().setSelection(start, end);
        promise.resolve();
        AppMethodBeat.o(36234);
    }

    @Override
    public void blend(EditText object, String prop, JSValue jsValue) {
        AppMethodBeat.i(36230);
        switch (prop) {
            case "text":
                // A non-string value empties the field. The cursor then moves to the end of the
                // new text.
                String content = "";
                if (jsValue.isString()) {
                    content = jsValue.asString().toString();
                }
                object.setText(content);
                object.setSelection(object.getText().length());
                break;
            case "textSize":
                // The size is read as dp rather than sp, so the system font scale does not change
                // it.
                object.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        jsValue.asNumber().toFloat());
                break;
            case "hintText":
                object.setHint(jsValue.asString().toString());
                break;
            case "textColor":
                object.setTextColor(jsValue.asNumber().toInt());
                break;
            case "hintTextColor":
                object.setHintTextColor(jsValue.asNumber().toInt());
                break;
            case "multiline":
                // Only the multiline flag is toggled; the class and variation bits already set are
                // kept.
                if (jsValue.asBoolean().value()) {
                    object.setInputType(object.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                } else {
                    object.setInputType(object.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
                break;
            case "onTextChange":
                if (jsValue.isString()) {
                    textChangeCallback = jsValue.asString().value();
                } else {
                    textChangeCallback = null;
                }
                break;
            case "onFocusChange":
                if (jsValue.isString()) {
                    focusChangeCallback = jsValue.asString().value();
                } else {
                    focusChangeCallback = null;
                }
                break;
            case "textAlignment":
                // The number goes straight to setGravity, so JS must send Android Gravity bit
                // values.
                object.setGravity(jsValue.asNumber().toInt());
                break;
            case "maxLength":
                // Drops any platform LengthFilter while keeping every other filter in its order.
                InputFilter[] inputFilters = object.getFilters();
                List<InputFilter> filterList = new LinkedList<>();
                for (int i = 0; i < inputFilters.length; i++) {
                    if (!(inputFilters[i] instanceof InputFilter.LengthFilter)) {
                        filterList.add(inputFilters[i]);
                    }
                }

                if (jsValue.isNumber()) {
                    // The limit is kept in units where an ASCII character counts 1. A JS maxLength
                    // of 10 therefore allows 20 units, which is 20 ASCII letters or 10 other
                    // characters.
                    int maxLength = 2 * jsValue.asNumber().toInt();
                    // ASCII characters count as one unit, all others as two.
                    InputFilter filter = new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {
                            AppMethodBeat.i(36225);

                            int destLength, sourceLength;
                            destLength = 0;
                            // Counts the whole current text, including any dstart..dend range that
                            // this edit is about to replace.
                            for (int i = 0; i < dest.length(); i++) {
                                int c = (int) dest.charAt(i);
                                if (c < 128) {
                                    destLength++;
                                } else {
                                    destLength += 2;
                                }
                            }
                            sourceLength = 0;
                            for (int i = 0; i < source.length(); i++) {
                                int c = (int) source.charAt(i);
                                if (c < 128) {
                                    sourceLength++;
                                } else {
                                    sourceLength += 2;
                                }
                            }
                            // The whole insertion is rejected rather than truncated. With a limit
                            // of 20 and dest at 18 units, "ab" (20) is kept but "abc" (21) yields
                            // an empty string.
                            if (destLength + sourceLength > maxLength) {
                                AppMethodBeat.o(36225);
                                return "";
                            } else {
                                AppMethodBeat.o(36225);
                                return source;
                            }
                        }
                    };
                    filterList.add(filter);
                }
                // Applied even when the value is not a number, which leaves only the filters kept
                // above.
                InputFilter[] newFilters = new InputFilter[filterList.size()];
                object.setFilters(filterList.toArray(newFilters));
                break;
            case "inputType":
                if (jsValue.isNumber()) {
                    // Keeps only the class and variation bits so that flags such as multiline
                    // don't break the password comparisons below.
                    int currentType = getView().getInputType()
                            & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
                    boolean currentIsPassword = currentType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            || currentType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                            || currentType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    int type;
                    // 1 gives number, 2 decimal number, 3 email text and 4 phone; any other value
                    // gives plain text. The password variation carries over when the current type
                    // is a password type.
                    switch (jsValue.asNumber().toInt()) {
                        case 1:
                            type = InputType.TYPE_CLASS_NUMBER | (currentIsPassword ?
                                    InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
                            break;
                        case 2:
                            type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                                    | (currentIsPassword ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
                            break;
                        case 3:
                            type = InputType.TYPE_CLASS_TEXT | (currentIsPassword
                                    ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        case 4:
                            type = InputType.TYPE_CLASS_PHONE | (currentIsPassword ?
                                    InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0);
                            break;
                        default:
                            type = InputType.TYPE_CLASS_TEXT | (currentIsPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD
                                    : 0);
                    }
                    // setInputType replaces the whole type, so flags such as multiline that were
                    // set earlier are dropped.
                    getView().setInputType(type);
                }
                break;
            case "password":
                if (jsValue.isBoolean()) {
                    final int currentType = getView().getInputType()
                            & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
                    // The bitwise AND also equals TYPE_CLASS_NUMBER for the phone class, so phone
                    // inputs take the number branch.
                    final int type = currentType & InputType.TYPE_CLASS_NUMBER;
                    // Number inputs toggle the number password variation, all others the text one.
                    if (type == InputType.TYPE_CLASS_NUMBER) {
                        if (jsValue.asBoolean().value()) {
                            getView().setInputType(getView().getInputType() | 0x00000010);
                        } else {
                            getView().setInputType(getView().getInputType() & ~0x00000010);
                        }
                    } else {
                        if (jsValue.asBoolean().value()) {
                            // Clears the variation bits before adding the text password variation,
                            // so an email variation, for example, is replaced.
                            getView().setInputType((getView().getInputType() & ~InputType.TYPE_MASK_VARIATION)
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            getView().setInputType(getView().getInputType()
                                    & ~InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                }
                break;
            default:
                super.blend(object, prop, jsValue);
                break;
        }
        AppMethodBeat.o(36230);
    }


    public EditText buildEditText() {
        AppMethodBeat.i(36229);
        EditText result = new EditText(getContext());
        // Registering the node as both listeners is what lets afterTextChanged and onFocusChange
        // run for this EditText.
        result.addTextChangedListener(this);
        result.setOnFocusChangeListener(this);
        // Removing the background also removes EditText's default underline drawable.
        result.setBackground(null);
        // Pins text to the top-start corner, which suits multiline input.
        result.setGravity(Gravity.TOP | Gravity.START);
        AppMethodBeat.o(36229);
        return result;
    }
}
