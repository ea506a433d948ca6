/*
 * Connects a CanelAdminDialogFragment to its inflated layout. The constructor finds the content
 * text view and the two button views, puts the text view into the fragment, and sends clicks from
 * both buttons to the fragment's onViewClicked. The button views are kept in fields so that unbind
 * can detach their listeners. unbind then clears the fragment reference and its text view, and can
 * succeed only once per binding.
 */
package com.ixrovio.usercenter.personal.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class CanelAdminDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the binding has already been cleared.
     */
    private CanelAdminDialogFragment target;

    /**
     * Kept only so that unbind can remove this button's click listener again.
     */
    private View cancelView;
    private View enterView;

    public CanelAdminDialogFragment_ViewBinding(CanelAdminDialogFragment target, View source) {
        AppMethodBeat.i(47689);
        this.target = target;

        // The lookup fails if the id is missing from source; the quoted text names the field or
        // method in that failure message.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancelTv, "method 'onViewClicked'");
        cancelView = view;
        // Butterknife's DebouncingOnClickListener ignores clicks that arrive before the one it
        // already accepted has been processed, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Here "this" is the anonymous listener, not the binding, and each listener has
                // its own class number.
                if (PatchDispatcher.dispatch(new Object[]{clickedView}, this, false, 704, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47684);
                // Both listeners pass the clicked view on, and the fragment tells the buttons
                // apart by its id.
                target.onViewClicked(clickedView);
                AppMethodBeat.o(47684);
            }
        });
        view = Utils.findRequiredView(source, R.id.enterTv, "method 'onViewClicked'");
        enterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if (PatchDispatcher.dispatch(new Object[]{clickedView}, this, false, 705, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47686);
                target.onViewClicked(clickedView);
                AppMethodBeat.o(47686);
            }
        });
        AppMethodBeat.o(47689);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 706, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47690);
        // Copied into a local so the field can be cleared while the rest of the teardown still
        // uses the fragment.
        CanelAdminDialogFragment target = this.target;
        // A second unbind finds the target already null and throws; AppMethodBeat.o is called
        // before the throw so the trace bracket stays paired.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(47690);
            throw exception;
        }
        this.target = null;

        target.contentTv = null;

        // The listeners capture the fragment, so detaching them and nulling the view fields stops
        // the views from holding it after unbind.
        cancelView.setOnClickListener(null);
        cancelView = null;
        enterView.setOnClickListener(null);
        enterView = null;
        AppMethodBeat.o(47690);
    }
}
