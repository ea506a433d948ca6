/*
 * Dismisses dialog first, then forwards the child click to itemChildClickListener when one is set;
 * dialog must be assigned before the first click arrives.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;

public final class BottomDialogUtil$2 implements BaseQuickAdapter.OnItemChildClickListener {
    public Dialog dialog;
    public BaseQuickAdapter.OnItemChildClickListener itemChildClickListener;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(32763);
        this.dialog.dismiss();
        BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = this.itemChildClickListener;
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(adapter, view, position);
        }
        AppMethodBeat.o(32763);
    }
}
