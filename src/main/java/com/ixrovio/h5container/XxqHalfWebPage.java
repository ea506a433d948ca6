/*
 * Declares a page type that behaves like H5ViewPage and overrides only onCreateView. It adds no
 * fields, and nothing in it sizes the page to half the screen. Any page logic comes from the base
 * class.
 */
package com.ixrovio.h5container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * Half-screen page that returns the base H5ViewPage view unchanged. Only the dispatcher hook and
 * trace markers wrap super.onCreateView.
 */
public class XxqHalfWebPage extends H5ViewPage {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, false, 348, 0);
        // A result marked isSupported is cast to View and returned, so super.onCreateView is not
        // called for that call.
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(35715);
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        AppMethodBeat.o(35715);
        return view;
    }
}
