/*
 * Binds the photo pager screen's views onto a PhotoViewPagerActivity, wires two of them to its
 * click handler, and undoes all of it in unbind. The constructor looks each view up under the
 * source view and assigns it to the activity's fields. It also keeps the two clickable views in
 * its own fields. unbind needs those kept references to detach the listeners, and it may run only
 * once per binding.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.album.ui.CheckableImageView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.viewpager.ViewPagerFixed;

public class PhotoViewPagerActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind, so a null value marks a binding that has already been released.
     */
    public PhotoViewPagerActivity target;

    public View sendPhotoView;

    public View rightTitleView;

    @UiThread
    public PhotoViewPagerActivity_ViewBinding(PhotoViewPagerActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout; the two-argument constructor does the actual binding.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(8118);
        AppMethodBeat.o(8118);
    }

    @UiThread
    public PhotoViewPagerActivity_ViewBinding(final PhotoViewPagerActivity target, View source) {
        AppMethodBeat.i(8120);
        this.target = target;

        target.rlBottomContainer = Utils.findRequiredViewAsType(source, R.id.G, "field 'rlBottomContainer'", RelativeLayout.class);
        View view;
        // A required lookup: a missing id fails here with the quoted field and method names in the
        // message, instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.tv_title_send_photo, "field 'tvTitleSendPhoto' and method 'onClickEvent'");
        target.tvTitleSendPhoto = Utils.castView(view, R.id.tv_title_send_photo, "field 'tvTitleSendPhoto'", TextView.class);
        sendPhotoView = view;
        // Both clickable views call the same onClickEvent, which has to tell them apart by the
        // view it receives; the debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(8113);
                target.onClickEvent(v);
                AppMethodBeat.o(8113);
            }
        });

        target.viewPhotoPager = Utils.findRequiredViewAsType(source, R.id.h0, "field 'viewPhotoPager'", ViewPagerFixed.class);
        target.cbOriginal = Utils.findRequiredViewAsType(source, R.id.e, "field 'cbOriginal'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.right_title_button, "field 'right_title_Button' and method 'onClickEvent'");
        target.right_title_Button = Utils.castView(view, R.id.right_title_button, "field 'right_title_Button'", CheckableImageView.class);
        rightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppMethodBeat.i(8116);
                target.onClickEvent(v);
                AppMethodBeat.o(8116);
            }
        });
        AppMethodBeat.o(8120);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(8122);
        PhotoViewPagerActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            // The exit trace call runs before the throw so that the enter/exit pair for this id
            // stays matched.
            AppMethodBeat.o(8122);
            throw illegalStateException;
        }
        this.target = null;

        target.rlBottomContainer = null;
        target.tvTitleSendPhoto = null;

        target.viewPhotoPager = null;
        target.cbOriginal = null;
        target.right_title_Button = null;

        // Listeners are detached through the views kept at bind time, because the activity's
        // fields were already nulled above.
        sendPhotoView.setOnClickListener(null);
        sendPhotoView = null;
        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
        AppMethodBeat.o(8122);
    }
}
