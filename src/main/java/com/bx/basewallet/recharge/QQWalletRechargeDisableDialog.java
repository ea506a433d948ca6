/*
 * Shows a plain notice dialog with one close control. newInstance builds it without arguments, and
 * initData wires the close view to dismissal. The overrides dim the background to 0.6 and size the
 * window to 80 percent of the width.
 */
package com.bx.basewallet.recharge;

import android.view.View;

import com.bx.basewallet.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;

public class QQWalletRechargeDisableDialog extends BaseDialogFragment {
    public static QQWalletRechargeDisableDialog newInstance() {
        AppMethodBeat.i(2314);
        QQWalletRechargeDisableDialog fragment = new QQWalletRechargeDisableDialog();
        AppMethodBeat.o(2314);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(2316);
        rootView.findViewById(R.id.G).setOnClickListener(v -> onCloseClick(v));
        AppMethodBeat.o(2316);
    }

    private void onCloseClick(View v) {
        AppMethodBeat.i(2319);
        // Allows dismissal even after the state is saved, so a tap late in the lifecycle does not
        // throw.
        dismissAllowingStateLoss();
        AppMethodBeat.o(2319);
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @Override
    public boolean isWidth80Percent() {
        return true;
    }
}
