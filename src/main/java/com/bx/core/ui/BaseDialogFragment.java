/*
 * Dialog fragment base whose show and dismiss use commits that tolerate state loss and swallow
 * failures, so they can be called after the host has saved its state.
 */
package com.bx.core.ui;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

public class BaseDialogFragment extends RxDialogFragment {

    public void showFragment(FragmentManager fm) {
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(this);
            // Adding only when not yet added lets a repeat call just re-show an attached instance,
            // tagged with its simple class name.
            if (!isAdded()) {
                ft.add(this, getClass().getSimpleName());
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
