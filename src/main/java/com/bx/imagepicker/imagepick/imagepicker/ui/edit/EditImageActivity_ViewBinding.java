/*
 * Wires the editor's seven views into EditImageActivity's fields and clears them again. The
 * one-argument constructor looks them up in the window's decor view. Every lookup is required, so
 * a missing id or a view of the wrong type fails while binding rather than at first use. After
 * unbind the fields are null and the activity must not touch them. unbind may run only once,
 * because a second call finds no target and throws IllegalStateException.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.bxui.common.IconfontTextView;
import com.bx.imagepicker.R;
import com.velvatra.lux.widget.button.LuxButton;

public class EditImageActivity_ViewBinding implements Unbinder {
  public EditImageActivity target;

  @UiThread
  public EditImageActivity_ViewBinding(EditImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditImageActivity_ViewBinding(EditImageActivity target, View source) {
    this.target = target;

    // Each lookup passes the field's name, so a failure message points to the field that could not
    // be bound.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", IconfontTextView.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tvNextStep, "field 'tvNextStep'", LuxButton.class);
    target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.mTopToolbar, "field 'mTopToolbar'", FrameLayout.class);
    target.rVList = Utils.findRequiredViewAsType(source, R.id.rVList, "field 'rVList'", RecyclerView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
    target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.mBottomToolbar, "field 'mBottomToolbar'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditImageActivity target = this.target;
    // A second unbind finds the target already cleared by the line below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivBack = null;
    target.tvNextStep = null;
    target.mTopToolbar = null;
    target.rVList = null;
    target.llDelete = null;
    target.mBottomToolbar = null;
  }
}
