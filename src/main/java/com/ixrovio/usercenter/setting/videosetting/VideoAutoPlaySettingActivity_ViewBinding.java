/*
 * Binds the activity's two view fields to views in the inflated layout and clears them again. The
 * constructor looks up each view by id with Utils.findRequiredViewAsType and stores it on the
 * target. unbind nulls both fields and the target reference, so it works once; a second call
 * throws IllegalStateException.
 */
package com.ixrovio.usercenter.setting.videosetting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * @desc 自动播放页面
 */
public class VideoAutoPlaySettingActivity_ViewBinding implements Unbinder {
    private VideoAutoPlaySettingActivity target;

    public VideoAutoPlaySettingActivity_ViewBinding(VideoAutoPlaySettingActivity target, View source) {
        AppMethodBeat.i(49723);
        this.target = target;

        target.rlvVideoSettingList = Utils.findRequiredViewAsType(source, R.id.rlvVideoSettingList, "field 'rlvVideoSettingList'", RecyclerView.class);
        // The toolbar field is bound from the videoAutoPlayToolbar id, whose name differs from the
        // field's.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.videoAutoPlayToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(49723);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 797, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49725);
        VideoAutoPlaySettingActivity target = this.target;
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(49725);
            throw e;
        }
        // Clearing target before the fields makes any later unbind call hit the null check above.
        this.target = null;

        target.rlvVideoSettingList = null;
        target.luxToolbar = null;
        AppMethodBeat.o(49725);
    }
}
