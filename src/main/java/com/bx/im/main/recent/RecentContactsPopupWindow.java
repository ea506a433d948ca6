/*
 * A popup window whose content is inflated from R.layout.J with no parent. Its protected
 * constructor passes a null Dialog to the base class, so only this package or subclasses can
 * create it.
 */
package com.bx.im.main.recent;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.popup.BasePopupWindow;

public class RecentContactsPopupWindow extends BasePopupWindow {

    @Override
    public View onCreateContentView() {
        AppMethodBeat.i(43203);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.J, null);
        AppMethodBeat.o(43203);
        return view;
    }

    protected RecentContactsPopupWindow() {
        super((Dialog) null);
    }
}
