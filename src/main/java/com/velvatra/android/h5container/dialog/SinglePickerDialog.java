/*
 * A bottom-anchored dialog with one wheel over a list of strings passed to newInstance, which
 * reports the string under the wheel to an OnSelectDataListener when confirmed. newInstance stores
 * the list in a bundle under "singlePicker". initView reads it back, wires the cancel and confirm
 * buttons and shows the items through a DatePickerAdapter. Cancel closes the dialog without
 * calling the listener.
 */
package com.velvatra.android.h5container.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SinglePickerDialog extends BaseDialogFragment {

    private List<String> items;
    private WheelVerticalView wheel;

    private OnSelectDataListener listener;

    /**
     * The list is stored as given under the key that initView reads.
     */
    public static SinglePickerDialog newInstance(ArrayList<String> selectDate) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{selectDate}, null, true, 7282, 0);
        if (result.isSupported) {
            return (SinglePickerDialog) result.result;
        }
        AppMethodBeat.i(15379);
        Bundle args = new Bundle();
        args.putStringArrayList("singlePicker", selectDate);
        SinglePickerDialog pickerDialog = new SinglePickerDialog();
        pickerDialog.g(args);
        AppMethodBeat.o(15379);
        return pickerDialog;
    }

    @Override
    public void H_() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7282, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15381);
        super.H_();
        Window window = b().getWindow();
        if (window == null) {
            AppMethodBeat.o(15381);
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(R.color.transparent);//去除dialog默认背景
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(R.style.BottomEnterAnimation);
        params.width = ScreenUtil.getScreenWidth(w());
        params.height = ScreenUtil.getScreenHeight(w()) / 3;// 设置高度为屏幕的1/3
        window.setAttributes(params);
        AppMethodBeat.o(15381);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_single_picker;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7282, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15383);
        // Returning true consumes only the search key.
        b().setOnKeyListener((i, keyCode, keyEvent) -> isSearchKey(i, keyCode, keyEvent));
        Bundle bundle = s();
        if (bundle != null) {
            items = bundle.getStringArrayList("singlePicker");
        } else {
            items = new ArrayList<>();
        }
        mRootView.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
        mRootView.findViewById(R.id.tvSure).setOnClickListener(view -> onSureClick(view));
        wheel = mRootView.findViewById(R.id.wvSinglePicker);
        DatePickerAdapter adapter = createAdapter(items);
        wheel.setViewAdapter(adapter);
        AppMethodBeat.o(15383);
    }

    private void onCancel(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 7282, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(15388);
        dismiss();
        AppMethodBeat.o(15388);
    }

    /**
     * DatePickerAdapter is used here for arbitrary strings, built with mContext.
     */
    private DatePickerAdapter createAdapter(List<String> data) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{data}, this, false, 7282, 3);
        if (result.isSupported) {
            return (DatePickerAdapter) result.result;
        }
        AppMethodBeat.i(15385);
        DatePickerAdapter adapter = new DatePickerAdapter(mContext, data);
        AppMethodBeat.o(15385);
        return adapter;
    }

    /**
     * The current wheel position indexes items; an empty list gives null.
     */
    private void onSureClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 7282, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(15387);
        String selectedDate = wheel.getCurrentItem() < items.size() ? items.get(wheel.getCurrentItem()) : null;
        if (listener != null)
            listener.onDataSelected(selectedDate);
        // The dialog closes after the listener call, or without it when no listener is set.
        dismiss();
        AppMethodBeat.o(15387);
    }

    public void setOnSelectDataListener(OnSelectDataListener l) {
        listener = l;
    }

    private static boolean isSearchKey(DialogInterface i, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * data is null when the list was empty.
     */
    public interface OnSelectDataListener {
        void onDataSelected(String data);
    }
}
