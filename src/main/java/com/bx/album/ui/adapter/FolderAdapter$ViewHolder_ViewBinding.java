/*
 * Butter Knife binding that fills FolderAdapter.ViewHolder's three view fields from the cell view
 * and clears them on unbind. The fields can be read only after construction, and unbind may run
 * only once.
 */
package com.bx.album.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FolderAdapter.ViewHolder target;

    @UiThread
    public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
        AppMethodBeat.i(8271);
        this.target = target;
        // Each lookup fails with an error naming the field if the view is missing or has the wrong
        // type.
        target.ivPotrait = Utils.findRequiredViewAsType(source, R.id.w, "field 'ivPotrait'", ImageView.class);
        target.tvBucketName = Utils.findRequiredViewAsType(source, R.id.O, "field 'tvBucketName'", TextView.class);
        target.tvBucketCount = Utils.findRequiredViewAsType(source, R.id.N, "field 'tvBucketCount'", TextView.class);
        AppMethodBeat.o(8271);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(8273);
        FolderAdapter.ViewHolder viewHolder = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws.
        if (viewHolder == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(8273);
            throw illegalStateException;
        }
        // The target reference is cleared along with the view fields so the holder does not keep
        // its views after unbinding.
        this.target = null;
        viewHolder.ivPotrait = null;
        viewHolder.tvBucketName = null;
        viewHolder.tvBucketCount = null;
        AppMethodBeat.o(8273);
    }
}
