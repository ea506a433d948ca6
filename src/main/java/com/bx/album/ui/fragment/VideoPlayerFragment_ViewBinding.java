/*
 * Binds the video review screen. The constructor finds the player, toolbar, play icon and bottom
 * views inside source, stores them in a VideoPlayerFragment, and attaches debounced click
 * listeners that call its play, back, clickUseVideo and controlVideo methods. Each view with a
 * listener is also held here so unbind can detach it. unbind must follow the constructor and may
 * run only once; it nulls the fragment's four view fields and all four listeners.
 */
package com.bx.album.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.media.easyvideo.EasyVideoPlayer;
import com.bx.soraka.trace.core.AppMethodBeat;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public VideoPlayerFragment target;

    /**
     * Views kept so unbind can remove their listeners: view1259 is the play icon, view1451 the
     * back view, view1053 the use-video view and view1282 the view that toggles playback.
     */
    public View view1259;

    public View view1451;

    public View view1053;

    public View view1282;

    @UiThread
    public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
        AppMethodBeat.i(8535);
        this.target = target;

        View view;
        target.easyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.k, "field 'easyVideoPlayer'", EasyVideoPlayer.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.H, "field 'rlToolbar'", RelativeLayout.class);
        // The play icon is both a field and a click target, so it is found once and then cast. The
        // cast throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.u, "field 'ivPlay' and method 'play'");
        target.ivPlay = Utils.castView(view, R.id.u, "field 'ivPlay'", ImageView.class);
        view1259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8521);
                target.play();
                AppMethodBeat.o(8521);
            }
        });
        // viewBottom is kept as a plain View, so no type check is made; initData only changes its
        // layout height.
        target.viewBottom = Utils.findRequiredView(source, R.id.g0, "field 'viewBottom'");
        view = Utils.findRequiredView(source, R.id.q, "method 'back'");
        view1451 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8525);
                target.back();
                AppMethodBeat.o(8525);
            }
        });
        view = Utils.findRequiredView(source, R.id.U, "method 'clickUseVideo'");
        view1053 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8527);
                target.clickUseVideo();
                AppMethodBeat.o(8527);
            }
        });
        view = Utils.findRequiredView(source, R.id.I, "method 'controlVideo'");
        view1282 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8531);
                target.controlVideo();
                AppMethodBeat.o(8531);
            }
        });
        AppMethodBeat.o(8535);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(8537);
        VideoPlayerFragment target = this.target;
        if (target == null) {
            // o is called before the throw, so the earlier i call is matched on this exit path.
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(8537);
            throw e;
        }
        // Cleared first, so a second call fails the check above.
        this.target = null;

        target.easyVideoPlayer = null;
        target.rlToolbar = null;
        target.ivPlay = null;
        target.viewBottom = null;

        // Removing the listeners drops their references to the fragment, and nulling the fields
        // releases the views.
        view1259.setOnClickListener(null);
        view1259 = null;
        view1451.setOnClickListener(null);
        view1451 = null;
        view1053.setOnClickListener(null);
        view1053 = null;
        view1282.setOnClickListener(null);
        view1282 = null;
        AppMethodBeat.o(8537);
    }
}
