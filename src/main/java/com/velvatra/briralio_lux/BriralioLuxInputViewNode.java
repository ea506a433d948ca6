/*
 * Turns a LuxTextFiled into a script-driven text input. build makes the field through createField,
 * which wires an editor action listener, a text watcher and this node as the focus listener.
 * Property keys from script reach setFieldProperty, which either configures the field or stores
 * callback ids in the four public String fields. The listeners read those fields when an event
 * fires and, if the id is non-empty, send the event to JavaScript through callJSResponse. The
 * DoricMethod members let script read the text and show or hide the keyboard, all through the
 * field held in mView.
 */
package com.velvatra.briralio_lux;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velvatra.lux.widget.LuxTextFiled;
import com.velvatra.util.base.ScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

@DoricPlugin(name = "LuxInputView")
public class BriralioLuxInputViewNode extends ViewNode implements View.OnFocusChangeListener {

    /**
     * Callback ids sent from script; null or empty means the event is not forwarded. Each is
     * overwritten whenever its "on..." key is blended, and a non-string value resets it to null.
     */
    public String doneClickCallback, textChangeCallback, heightChangeCallback, focusChangeCallback;

    public BriralioLuxInputViewNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String k, JSValue jsValue) {
        AppMethodBeat.i(21300);
        setFieldProperty((LuxTextFiled) view, k, jsValue);
        AppMethodBeat.o(21300);
    }

    @Override
    public View build() {
        AppMethodBeat.i(21301);
        LuxTextFiled filed = createField();
        AppMethodBeat.o(21301);
        return filed;
    }

    @DoricMethod
    public String getText() {
        AppMethodBeat.i(21299);
        // Reads from the EditText inside the field and relies on mView holding the field this node
        // built.
        String text = ((LuxTextFiled) mView).getEditText().getText().toString();
        AppMethodBeat.o(21299);
        return text;
    }

    @DoricMethod
    public void releaseFocus() {
        // Only asks the field to hide the keyboard; requestFocus below is the counterpart that
        // calls showKeyboard.
        AppMethodBeat.i(21298);
        ((LuxTextFiled) mView).hideKeyboard();
        AppMethodBeat.o(21298);
    }

    @DoricMethod
    public void requestFocus() {
        AppMethodBeat.i(21297);
        ((LuxTextFiled) mView).showKeyboard();
        AppMethodBeat.o(21297);
    }

    /**
     * Registered on the inner EditText in createField, so hasFocus describes the text box itself,
     * and the boolean goes to JavaScript as received.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppMethodBeat.i(21296);
        if (!TextUtils.isEmpty(focusChangeCallback)) {
            callJSResponse(focusChangeCallback, hasFocus);
        }
        AppMethodBeat.o(21296);
    }

    /**
     * Most branches call asNumber or asBoolean without testing the type first; only "text" and the
     * four callback keys check the type before reading.
     */
    public void setFieldProperty(LuxTextFiled filed, String k, JSValue jsValue) {
        AppMethodBeat.i(21295);

        switch (k) {
            case "textSize":
                filed.setTextSize(jsValue.asNumber().toFloat());
                break;
            // Accepted and ignored, so this key never reaches the base blend in the default
            // branch.
            case "hintTextSize": {
                break;
            }
            case "textColor":
                filed.setTextColor(jsValue.asNumber().toInt());
                break;
            case "hintTextColor":
                filed.setHintTextColor(jsValue.asNumber().toInt());
                break;
            case "cornerRadius":
                // The radius goes through ScreenUtil.dp2px before it is set, while maxHeight and
                // maxLength below are used as received.
                filed.setRadius(ScreenUtil.dp2px(getContext(), jsValue.asNumber().toFloat()));
                break;
            case "hintText":
                filed.setHint(jsValue.asString().toString());
                break;
            case "text":
                // A non-string value clears the field to the empty string. The cursor is then
                // moved to the end of the new text, so after "hello" the selection sits at index
                // 5.
                String text = "";
                if (jsValue.isString()) {
                    text = jsValue.asString().toString();
                }
                filed.getEditText().setText(text);
                filed.getEditText().setSelection(text.length());
                break;
            case "singleLine":
                filed.getEditText().setSingleLine(jsValue.asBoolean().value());
                break;
            case "maxHeight":
                filed.setMaxHeight(jsValue.asNumber().toInt());
                break;
            case "maxLength":
                filed.setMaxLength(jsValue.asNumber().toInt());
                break;
            case "returnKeyType":
                // Script sends a small code that picks the IME action: 1 Go, 2 Next, 3 Search, 4
                // Send, 5 Done. Any other number leaves the option unchanged, and that option is
                // Done unless an earlier code replaced it, since createField sets Done.
                int returnKeyType = jsValue.asNumber().toInt();
                switch (returnKeyType) {
                    case 1:
                        filed.getEditText().setImeOptions(EditorInfo.IME_ACTION_GO);
                        break;
                    case 3:
                        filed.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case 2:
                        filed.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case 4:
                        filed.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
                        break;
                    case 5:
                        filed.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                        break;
                }
                break;
            case "type":
                filed.setType(jsValue.asNumber().toInt());
                break;
            case "onDoneClick":
                if (jsValue.isString()) {
                    doneClickCallback = jsValue.asString().value();
                } else {
                    doneClickCallback = null;
                }
                break;
            case "onTextChange":
                if (jsValue.isString()) {
                    textChangeCallback = jsValue.asString().value();
                } else {
                    textChangeCallback = null;
                }
                break;
            case "onHeightChange":
                if (jsValue.isString()) {
                    heightChangeCallback = jsValue.asString().value();
                } else {
                    heightChangeCallback = null;
                }
                break;

            case "onFocusChange":
                if (jsValue.isString()) {
                    focusChangeCallback = jsValue.asString().value();
                } else {
                    focusChangeCallback = null;
                }
                break;
            default:
                super.blend(filed, k, jsValue);
                break;
        }
        AppMethodBeat.o(21295);
    }

    public LuxTextFiled createField() {
        AppMethodBeat.i(21294);
        final LuxTextFiled filed = new LuxTextFiled(getContext());
        final EditText editText = filed.getEditText();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                AppMethodBeat.i(21292);

                // Returning false leaves the action to the editor's own handling, which is what
                // happens when no done callback is set.
                if (TextUtils.isEmpty(doneClickCallback)) {
                    AppMethodBeat.o(21292);
                    return false;
                }

                // With no KeyEvent, the action counts only for the listed IME action ids. With a
                // KeyEvent, such as Enter from a hardware keyboard, only the key-down press
                // counts, so the matching key-up does not send the text a second time.
                boolean readyToSend = false;
                if (null == event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_NULL
                            || actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_NEXT
                            || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        readyToSend = true;
                    }
                }
                if (null != event && event.getAction() == KeyEvent.ACTION_DOWN) {
                    readyToSend = true;
                }
                if (!readyToSend) {
                    AppMethodBeat.o(21292);
                    return false;
                }

                callJSResponse(doneClickCallback, editText.getText());

                AppMethodBeat.o(21292);
                return true;
            }
        });
        filed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(21293);
                // The height callback is checked only after this point, so when no text callback
                // is set the height is never sent either, even if heightChangeCallback has a
                // value.
                if (TextUtils.isEmpty(textChangeCallback)) {
                    AppMethodBeat.o(21293);
                    return;
                }

                if (textChangeCallback.length() > 0 && s != null) {
                    callJSResponse(textChangeCallback, s.toString());

                }

                if (TextUtils.isEmpty(heightChangeCallback)) {
                    AppMethodBeat.o(21293);
                    return;
                }

                // getHeight gives the size from the last layout pass, which may not yet include
                // the text that was just changed.
                if (heightChangeCallback.length() > 0 && mView != null) {

                    // The view height is turned into dp by QMUIDisplayHelper.px2dp before it is sent to
                    // JS.
                    int height = QMUIDisplayHelper.px2dp(getBriralioContext().getContext(), ((LuxTextFiled) mView).getHeight());
                    callJSResponse(heightChangeCallback, height);
                }
                AppMethodBeat.o(21293);

            }
        });
        filed.getEditText().setOnFocusChangeListener(this);
        AppMethodBeat.o(21294);
        return filed;
    }
}
