/*
 * Binds RecordVideoActivity's fragment container and releases it again. The one-argument
 * constructor searches the window's decor view, and the two-argument constructor fails if the
 * container id is missing. unbind may run only once: a second call throws, and the first one nulls
 * the container field.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  public RecordVideoActivity target;

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(8145);
    AppMethodBeat.o(8145);
  }

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
    AppMethodBeat.i(8147);
    this.target = target;

    // This is the same id the activity uses for its fragment replacements.
    target.container = Utils.findRequiredViewAsType(source, R.id.h, "field 'container'", FrameLayout.class);
    AppMethodBeat.o(8147);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(8148);
    RecordVideoActivity target = this.target;
    if (target == null) {
      // The exit trace call comes before the throw so that the enter/exit pair stays matched.
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(8148);
      throw illegalStateException;
    }
    this.target = null;

    target.container = null;
    AppMethodBeat.o(8148);
  }
}
