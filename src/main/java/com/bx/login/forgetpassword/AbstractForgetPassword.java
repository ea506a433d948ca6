/*
 * Base for one step of the forgot-password screen: it holds the owning activity and the step's
 * root view, and its constructor binds views, then listeners.
 */
package com.bx.login.forgetpassword;

import android.view.View;

public abstract class AbstractForgetPassword {
    public NewForgetPasswordActivity activity;
    public final View rootView;

    abstract public void initViews();

    abstract public void initListeners();

    public AbstractForgetPassword(NewForgetPasswordActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // These subclass overrides run inside the super constructor, before subclass field
        // initializers. Fields they set must not also have initializers, or the initializers would
        // overwrite them.
        initViews();
        initListeners();
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

}
