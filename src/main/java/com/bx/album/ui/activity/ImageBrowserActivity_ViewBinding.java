/*
 * Binds ImageBrowserActivity's mSvpPager, mPtvPage and mIvDownload to the views with ids p, o and
 * n under a given root, and clears them again. The one-argument constructor uses the activity
 * window's decor view as that root. unbind nulls target first, so a second call finds it null and
 * throws IllegalStateException.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.album.ui.PhotoTextView;
import com.bx.album.ui.ScrollViewPager;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ImageBrowserActivity_ViewBinding implements Unbinder {
  public ImageBrowserActivity target;

  @UiThread
  public ImageBrowserActivity_ViewBinding(ImageBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(8035);
    AppMethodBeat.o(8035);
  }

  @UiThread
  public ImageBrowserActivity_ViewBinding(ImageBrowserActivity target, View source) {
    AppMethodBeat.i(8036);
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The
    // description string names the field in that failure.
    target.mSvpPager = Utils.findRequiredViewAsType(source, R.id.p, "field 'mSvpPager'", ScrollViewPager.class);
    target.mPtvPage = Utils.findRequiredViewAsType(source, R.id.o, "field 'mPtvPage'", PhotoTextView.class);
    target.mIvDownload = Utils.findRequiredViewAsType(source, R.id.n, "field 'mIvDownload'", ImageView.class);
    AppMethodBeat.o(8036);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(8037);
    ImageBrowserActivity target = this.target;
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(8037);
      throw e;
    }
    this.target = null;
    
    target.mSvpPager = null;
    target.mPtvPage = null;
    target.mIvDownload = null;
    AppMethodBeat.o(8037);
  }
}
