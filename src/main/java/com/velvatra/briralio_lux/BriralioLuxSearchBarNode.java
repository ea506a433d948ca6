/*
 * Backs a JS search bar view. build creates a LuxSearchBar with a 1dp #EEEEEE border and a single
 * listener, and blend routes each JS property through applyProperty, which either styles the bar
 * or stores a callback id. The listener reads those ids when the user types, submits or clears, so
 * an id set later redirects later events. getText and hideKeyBoard are callable from JS and act on
 * the view that build created.
 */
package com.velvatra.briralio_lux;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.lux.widget.LuxSearchBar;
import com.velvatra.util.base.ScreenUtil;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.shader.ViewNode;

/**
 * Briralio view node "LuxSearchBar". It forwards text changes, search and clear to JS through
 * callback ids set as properties.
 */
@DoricPlugin(name = "LuxSearchBar")
public class BriralioLuxSearchBarNode extends ViewNode {

    /**
     * All three ids start null, and the listener skips any event whose id is null or empty.
     */
    public String textChangeCallbackId;

    public String searchCallbackId;

    public String clearCallbackId;

    public BriralioLuxSearchBarNode(DoricContext context) {
        super(context);
    }

    @Override
    public void blend(View view, String name, JSValue jsValue) {
        AppMethodBeat.i(21367);
        // Every property goes through applyProperty, and keys it does not handle fall back to
        // ViewNode.
        applyProperty((LuxSearchBar) view, name, jsValue);
        AppMethodBeat.o(21367);
    }

    @Override
    public View build() {
        AppMethodBeat.i(21369);
        LuxSearchBar bar = createSearchBar();
        AppMethodBeat.o(21369);
        return bar;
    }

    @DoricMethod
    public String getText() {
        AppMethodBeat.i(21365);
        // Relies on mView being the LuxSearchBar returned by build.
        String text = ((LuxSearchBar) mView).getEditText().toString();
        AppMethodBeat.o(21365);
        return text;
    }

    @DoricMethod
    public void hideKeyBoard() {
        AppMethodBeat.i(21364);
        ((LuxSearchBar) mView).hideKeyboard();
        AppMethodBeat.o(21364);
    }

    public void applyProperty(LuxSearchBar searchBar, String key, JSValue value) {
        AppMethodBeat.i(21362);
        // Colors arrive as numbers converted to int. Sizes and widths are passed through
        // ScreenUtil.dp2px before being set.
        switch (key) {
            case "hintText":
                searchBar.setHintText(value.asString().toString());
                break;
            case "text":
                searchBar.setText(value.asString().toString());
                break;
            case "textColor":
                searchBar.setTextColor(value.asNumber().toInt());
                break;
            case "textSize":
                searchBar.setTextSize(ScreenUtil.dp2px(getContext(), value.asNumber().toFloat()));
                break;
            case "hintTextColor":
                searchBar.setHintTextColor(value.asNumber().toInt());
                break;
            case "borderColor":
                // Border keys apply only number values, so anything else keeps the border set in
                // createSearchBar.
                if (value.isNumber()) {
                    searchBar.setBorderColor(value.asNumber().toInt());
                }
                break;
            case "borderWidth":
                if (value.isNumber()) {

                    searchBar.setBorderWidth(ScreenUtil.dp2px(getContext(), value.asNumber().toFloat()));
                }
                break;
            case "backgroundColor":
                searchBar.setBarBackgroundColor(value.asNumber().toInt());
                break;
            // A non-string value clears the id, which turns off that event's JS callback.
            case "onTextChange":
                if (value.isString()) {
                    textChangeCallbackId = value.asString().value();
                } else {
                    textChangeCallbackId = null;
                }
                break;
            case "onSearch":
                if (value.isString()) {
                    searchCallbackId = value.asString().value();
                } else {
                    searchCallbackId = null;
                }
                break;
            case "onClear":
                if (value.isString()) {
                    clearCallbackId = value.asString().value();
                } else {
                    clearCallbackId = null;
                }
                break;
            default:
                super.blend(searchBar, key, value);
        }
        AppMethodBeat.o(21362);
    }

    public LuxSearchBar createSearchBar() {
        AppMethodBeat.i(21359);
        LuxSearchBar searchBar = new LuxSearchBar(getContext());
        // These defaults hold until JS sends borderWidth or borderColor.
        searchBar.setBorderWidth(ScreenUtil.dp2px(getContext(), 1.0F));
        searchBar.setBorderColor(Color.parseColor("#EEEEEE"));
        searchBar.setSearchBarListener(new LuxSearchBar.SearchBarListener() {
            @Override
            public void onTextChanged(LuxSearchBar searchBar, EditText editText, Editable s) {
                AppMethodBeat.i(21351);
                // Sends the whole current text, not only the changed part.
                if (!TextUtils.isEmpty(textChangeCallbackId)) {
                    callJSResponse(textChangeCallbackId, s.toString());
                }
                AppMethodBeat.o(21351);

            }

            @Override
            public boolean onSearch(LuxSearchBar searchBar, EditText editText, Editable s) {
                AppMethodBeat.i(21352);
                if (!TextUtils.isEmpty(searchCallbackId)) {
                    callJSResponse(searchCallbackId, s.toString());
                }
                AppMethodBeat.o(21352);
                // Returns true whether or not a search callback is set.
                return true;
            }

            @Override
            public void onClear(LuxSearchBar searchBar, EditText editText) {
                AppMethodBeat.i(21355);
                if (!TextUtils.isEmpty(clearCallbackId)) {
                    // Clear sends only the event, with no text.
                    callJSResponse(clearCallbackId);
                }
                AppMethodBeat.o(21355);
            }

            // Cancel is not reported to JS.
            @Override
            public void onCancel(LuxSearchBar searchBar) {

            }

            // A tap on the field has no JS callback either.
            @Override
            public void onSearchBarClick(LuxSearchBar searchBar) {
            }
        });
        AppMethodBeat.o(21359);
        return searchBar;
    }

}
