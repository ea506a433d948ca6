/*
 * Binds the views of the util_permission_pop layout, whose root must be a LinearLayout holding
 * TextViews with ids text_first and text_second. inflate builds the view tree and passes it to
 * bind, which looks up both children and fails at once when one is absent.
 */
package com.velvatra.util.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.R;

public final class UtilPermissionPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  public UtilPermissionPopBinding(@NonNull LinearLayout rootView, @NonNull TextView textFirst,
      @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtilPermissionPopBinding inflate(@NonNull LayoutInflater inflater) {
    AppMethodBeat.i(10101);
    UtilPermissionPopBinding vb = inflate(inflater, null, false);
    AppMethodBeat.o(10101);
    return vb;
  }

  @NonNull
  public static UtilPermissionPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    AppMethodBeat.i(10104);
    // The inflater never attaches the view; attaching is done by hand below, so a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.util_permission_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    UtilPermissionPopBinding vb = bind(root);
    AppMethodBeat.o(10104);
    return vb;
  }

  @NonNull
  public static UtilPermissionPopBinding bind(@NonNull View rootView) {
    AppMethodBeat.i(10106);
    int id;
    // Each lookup stores its id before searching, so leaving this block early keeps in id the
    // first view that was not found.
    missingId: {
      id = R.id.text_first;
      TextView textFirst = rootView.findViewById(id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      AppMethodBeat.o(10106);
      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new UtilPermissionPopBinding((LinearLayout) rootView, textFirst, textSecond);
    }
    // The id is turned into its resource name for the message, e.g. ending in "id/text_second"
    // when only the second view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exp = new NullPointerException("Missing required view with ID: ".concat(missingId));
    AppMethodBeat.o(10106);
    throw exp;
  }
}
