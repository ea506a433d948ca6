/*
 * Builds a styled AlertDialog with an optional title, a message or custom content view, and up to
 * two text buttons. Builder gathers text and listeners into a Params object, and create hands it
 * to the dialog. Nothing is bound until onCreate inflates R.layout.l, looks up the views and calls
 * refreshContent. refreshContent sends the Params content to setCustomView when a custom view is
 * set, and to bindContent otherwise. bindContent sets the visibility of the title, buttons and
 * dividers and stores the listeners that onClick calls before it dismisses the dialog.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * 统一样式弹窗
 *
 */
public class BXDialog extends AlertDialog implements View.OnClickListener {

    /**
     * This is the same object the Builder filled. refreshContent reads it on each call, so changes
     * made to it before the dialog is first shown still take effect.
     */
    public final Params params;

    /**
     * These view fields stay null until onCreate looks them up. bindContent dereferences them
     * without null checks, so it and setCustomView must run after onCreate.
     */
    @Nullable
    public TextView titleView;
    @Nullable
    public FrameLayout contentLayout;
    @Nullable
    public TextView negativeButton;
    @Nullable
    public TextView positiveButton;
    @Nullable
    public View horizontalDivider;
    @Nullable
    public View verticalDivider;

    @Nullable
    public View buttonDivider;

    /**
     * Set by bindContent and read by onClick; when a listener is null, its button only dismisses
     * the dialog.
     */
    @Nullable
    public DialogInterface.OnClickListener positiveListener;
    @Nullable
    public DialogInterface.OnClickListener negativeListener;

    /**
     * params must be non-null here, because getContext3 reads its field directly to give
     * AlertDialog its context along with the theme R.style.f.
     */
    public BXDialog(Params params) {
        super(Params.getContext3(params), R.style.f);
        AppMethodBeat.i(32688);
        this.params = params;
        AppMethodBeat.o(32688);
    }

    public void refreshContent() {
        AppMethodBeat.i(32692);
        // The early return still calls AppMethodBeat.o with the entry's number, as each method
        // here that calls AppMethodBeat.i does before it returns.
        if (params == null) {
            AppMethodBeat.o(32692);
            return;
        }
        // A custom view takes priority over the message: when one is set, the message in Params is
        // ignored and only the title, buttons and listeners are passed on.
        if (Params.getCustomView(params) != null) {
            setCustomView(Params.getTitle(params),
                    Params.getCustomView(params),
                    Params.getPositiveText(params),
                    Params.getPositiveListener(params),
                    Params.getNegativeText(params),
                    Params.getNegativeListener(params));
        } else {
            bindContent(Params.getTitle(params),
                    Params.getMessage(params),
                    Params.getPositiveText(params),
                    Params.getPositiveListener(params),
                    Params.getNegativeText(params),
                    Params.getNegativeListener(params));
        }
        AppMethodBeat.o(32692);
    }

    /**
     * Reuses bindContent with an empty message so that no message TextView is created, then
     * appends view at full width below whatever contentLayout already holds. A null view leaves
     * the content area as bindContent set it.
     */
    public BXDialog setCustomView(CharSequence title,
                                  @Nullable View view,
                                  CharSequence positiveText,
                                  @Nullable OnClickListener positiveListener,
                                  CharSequence negativeText,
                                  @Nullable OnClickListener negativeListener) {
        AppMethodBeat.i(32696);
        bindContent(title,
                "",
                positiveText,
                positiveListener,
                negativeText,
                negativeListener);
        if (view != null) {
            contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        AppMethodBeat.o(32696);
        return this;
    }

    /**
     * Each call with a non-empty message adds one more TextView to contentLayout, and nothing here
     * removes views added earlier.
     */
    public BXDialog bindContent(CharSequence title,
                                CharSequence message,
                                CharSequence positiveText,
                                @Nullable OnClickListener positiveListener,
                                CharSequence negativeText,
                                @Nullable OnClickListener negativeListener) {
        AppMethodBeat.i(32694);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            final TextView msgView = new TextView(getContext());
            if (params != null && Params.getMessageGravity(params) != null) {
                msgView.setGravity(Params.getMessageGravity(params));
            } else {
                msgView.setGravity(Gravity.CENTER);
            }
            msgView.setTextColor(0xFF2F2F2F);
            // The float overload of setTextSize takes scaled-pixel units, so this is 16sp. The
            // line spacing below is 1.2 times the font's normal spacing.
            msgView.setTextSize(16);
            msgView.setLineSpacing(0, 1.2f);
            msgView.setText(message);

            // The padding is 20dp left and right and 25dp top and bottom, converted with the
            // screen density and truncated by the int cast; at density 2.0 that gives 40px and
            // 50px. Without a context in Params the view keeps its default padding.
            if (params != null && Params.getContext3(params) != null) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, Params.getContext3(params).getResources().getDisplayMetrics());
                int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, Params.getContext3(params).getResources().getDisplayMetrics());
                msgView.setPadding(padding, paddingTop, padding, paddingTop);
            }
            contentLayout.addView(msgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // With no button text at all, only the two dividers are hidden and both buttons keep their
        // current visibility, so a positive listener alone does not get the default label here.
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
            horizontalDivider.setVisibility(View.GONE);
            verticalDivider.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(positiveText)) {
                // An empty positive text that has a listener falls back to the label R.string.r.
                // With no listener, the button and buttonDivider are hidden.
                if (positiveListener != null) {
                    positiveButton.setText(R.string.r);
                    positiveButton.setVisibility(View.VISIBLE);
                    buttonDivider.setVisibility(View.VISIBLE);
                } else {
                    positiveButton.setVisibility(View.GONE);
                    buttonDivider.setVisibility(View.GONE);
                }
            } else {
                positiveButton.setText(positiveText);
            }
            // This runs after the positive branch, so its buttonDivider setting wins: the divider
            // ends visible exactly when the negative text is non-empty. For example, positive "OK"
            // with empty negative text hides the negative button and buttonDivider.
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            } else {
                negativeButton.setText(negativeText);
                // Without params, the negative text keeps the colour from the layout.
                if (params != null) {
                    if (params.negativeHighlighted)
                        negativeButton.setTextColor(0xFF1D9AFF);
                    else
                        negativeButton.setTextColor(0xFF9B9B9B);
                }
                buttonDivider.setVisibility(View.VISIBLE);
            }
        }
        // Both listeners are replaced on every call, so a later bindContent with null listeners
        // leaves the buttons only dismissing the dialog.
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        AppMethodBeat.o(32694);
        return this;
    }

    /**
     * A click on R.id.m calls the positive listener and a click on R.id.j calls the negative one,
     * each given this dialog and its DialogInterface button constant. The dialog is then dismissed
     * whether or not a listener ran, and the tracker call comes after the dismiss.
     */
    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        AppMethodBeat.i(32700);
        if (v.getId() == R.id.m && positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        } else if (v.getId() == R.id.j) {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        this.dismiss();
        AutoTrackerHelper.onViewClick(v);
        AppMethodBeat.o(32700);
    }

    /**
     * Runs when the dialog is first shown. The no-title feature is requested through both the
     * platform call and the AppCompat call before super.onCreate and setContentView, because
     * window features cannot be requested once content is set. refreshContent runs last, after
     * every view field it uses has been assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(32690);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        titleView = findViewById(R.id.b0);
        contentLayout = findViewById(R.id.n);

        negativeButton = findViewById(R.id.j);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        positiveButton = findViewById(R.id.m);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }

        buttonDivider = findViewById(R.id.e);
        verticalDivider = findViewById(R.id.d);
        horizontalDivider = findViewById(R.id.c);
        refreshContent();
        AppMethodBeat.o(32690);
    }

    /**
     * Builder setters return this for chaining. Settings that have no setter here, such as
     * customView, messageGravity, negativeHighlighted, cancelable and the cancel and dismiss
     * listeners, can be set on the public params before create.
     */
    public static class Builder {
        public final Params params;
        public final Context context;

        public Builder(Context context) {
            AppMethodBeat.i(32657);
            this.context = context;
            this.params = new Params();
            Params.setContext(params, context);
            AppMethodBeat.o(32657);
        }

        /**
         * Each call makes a new dialog that shares the same Params. cancelable stays false unless
         * params.cancelable was set, so by default the back key does not cancel the dialog.
         */
        public BXDialog create() {
            AppMethodBeat.i(32673);
            BXDialog dialog = new BXDialog(params);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(Params.getCancelListener(params));
            dialog.setOnDismissListener(Params.getDismissListener(params));
            AppMethodBeat.o(32673);
            return dialog;
        }

        public Builder setMessage(CharSequence message) {
            AppMethodBeat.i(32660);
            Params.setMessage(params, message);
            AppMethodBeat.o(32660);
            return this;
        }


        /**
         * Resolves the id with getText, which keeps styling from the string resource;
         * setNegativeButtonRes uses getString instead.
         */
        public Builder setPositiveButtonRes(int positiveRes, DialogInterface.OnClickListener clickListener) {
            AppMethodBeat.i(32666);
            setPositiveButton(context.getText(positiveRes), clickListener);
            AppMethodBeat.o(32666);
            return this;
        }

        public Builder setPositiveButton(CharSequence textRes, DialogInterface.OnClickListener clickListener) {
            AppMethodBeat.i(32667);
            Params.setPositiveText(params, textRes);
            Params.setPositiveListener(params, clickListener);
            AppMethodBeat.o(32667);
            return this;
        }

        public Builder setNegativeButtonRes(int positiveRes, DialogInterface.OnClickListener clickListener) {
            AppMethodBeat.i(32664);
            setNegativeButton(context.getString(positiveRes), clickListener);
            AppMethodBeat.o(32664);
            return this;
        }

        public Builder setNegativeButton(CharSequence textRes, DialogInterface.OnClickListener clickListener) {
            AppMethodBeat.i(32665);
            Params.setNegativeText(params, textRes);
            Params.setNegativeListener(params, clickListener);
            AppMethodBeat.o(32665);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            AppMethodBeat.i(32662);
            Params.setTitle(params, title);
            AppMethodBeat.o(32662);
            return this;
        }


        /**
         * Content is bound in the dialog's onCreate, which this show call triggers.
         */
        public BXDialog show() {
            AppMethodBeat.i(32674);
            BXDialog dialog = create();
            dialog.show();
            AppMethodBeat.o(32674);
            return dialog;
        }
    }

    /**
     * Holds dialog settings for BXDialog and Builder. Each static method reads or assigns one
     * field, and each setter returns the value it just assigned.
     */
    public static class Params {
        public boolean cancelable = false;//默认是不可取消
        @Nullable
        public DialogInterface.OnCancelListener cancelListener;
        @Nullable
        public DialogInterface.OnDismissListener dismissListener;
        public View customView;
        public Context context;
        public CharSequence title;
        @Nullable
        public CharSequence negativeText;
        @Nullable
        public DialogInterface.OnClickListener negativeListener;
        @Nullable
        public CharSequence positiveText;
        @Nullable
        public DialogInterface.OnClickListener positiveListener;
        @Nullable
        public CharSequence message;
        /**
         * Null selects Gravity.CENTER in bindContent.
         */
        @Nullable
        public Integer messageGravity;
        public boolean negativeHighlighted = false;//负按钮高亮显示

        public static Context getContext3(Params params) {
            return params.context;
        }

        public static Context setContext(Params params, Context context) {
            return params.context = context;
        }

        public static View getCustomView(Params params) {
            return params.customView;
        }

        public static DialogInterface.OnDismissListener getDismissListener(Params params) {
            return params.dismissListener;
        }

        public static CharSequence getTitle(Params params) {
            return params.title;
        }

        public static CharSequence setTitle(Params params, CharSequence title) {
            return params.title = title;
        }


        public static CharSequence getNegativeText(Params params) {
            return params.negativeText;
        }

        public static CharSequence setNegativeText(Params params, CharSequence textRes) {
            return params.negativeText = textRes;
        }


        public static DialogInterface.OnClickListener getNegativeListener(Params params) {
            return params.negativeListener;
        }

        public static DialogInterface.OnClickListener setNegativeListener(Params params, DialogInterface.OnClickListener clickListener) {
            return params.negativeListener = clickListener;
        }

        public static CharSequence getPositiveText(Params params) {
            return params.positiveText;
        }

        public static CharSequence setPositiveText(Params params, CharSequence textRes) {
            return params.positiveText = textRes;
        }

        public static DialogInterface.OnClickListener getPositiveListener(Params params) {
            return params.positiveListener;
        }

        public static DialogInterface.OnClickListener setPositiveListener(Params params, DialogInterface.OnClickListener clickListener) {
            return params.positiveListener = clickListener;
        }

        public static CharSequence getMessage(Params params) {
            return params.message;
        }

        public static CharSequence setMessage(Params params, CharSequence message) {
            return params.message = message;
        }

        public static Integer getMessageGravity(Params params) {
            return params.messageGravity;
        }

        public static DialogInterface.OnCancelListener getCancelListener(Params params) {
            return params.cancelListener;
        }
    }
}
