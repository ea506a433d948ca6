/*
 * A bottom sheet menu built in code from a BottomMenuBuilder's items and click listeners: one
 * full-width TextView per item, stacked in a vertical LinearLayout with rounded, pressable
 * backgrounds. Each row's tag is its 1-based position. A click runs the listener stored under that
 * number as a string, dismisses the sheet and reports the click to AutoTrackerHelper.
 * onCreateDialog builds the layout once and hosts it in a BottomSheetDialog with a transparent
 * sheet. It sets the peek height to the layout's height after layout.
 */
package com.mivomex.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mivomex.common.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 底部菜单弹窗
 */
public class BottomMenuDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public BottomSheetBehavior behavior;
    public Context context;
    public ArrayList<Item> items;
    /**
     * Keys are String.valueOf of the 1-based row index, "1" for the first item; a row without an
     * entry only dismisses when clicked.
     */
    public Map<String, View.OnClickListener> clickListeners;
    public LinearLayout container;
    public Dialog dialog;

    /**
     * Text colour for disabled rows, read once when the class loads.
     */
    public static final int defaultTextColor = ResourceUtil.getColor(R.color.bottom_menu_disabled_text);

    public static class Item {
        public String text;
        public boolean enabled;
        /**
         * Used only when enabled is true.
         */
        public int textColor;
    }

    public static class BottomMenuBuilder {
        public ArrayList<Item> items = new ArrayList<>();
        /**
         * The dialog constructor takes this list and map as the same objects, so later changes to
         * the builder reach the dialog.
         */
        public Map<String, View.OnClickListener> listeners = new HashMap<>();
    }

    public static final int highlightColor;

    static {
        ResourceUtil.getColor(R.color.bottom_menu_pressed);
        highlightColor = ResourceUtil.getColor(R.color.bottom_menu_highlight);
    }

    /**
     * Converts dp to pixels with the display density and truncates: 10dp at density 2.75 is 27.5,
     * giving 27.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Items and listeners come only from the builder; after the system re-creates the fragment
     * through the no-arg constructor, both fields are null.
     */
    @SuppressLint("ValidFragment")
    public BottomMenuDialog(BottomMenuBuilder builder) {
        this.items = builder.items;
        this.clickListeners = builder.listeners;
    }

    public BottomMenuDialog() {
    }

    @Override
    @TrackerDataInstrumented
    public void onClick(View v) {
        // Menu rows always carry a tag, so an untagged view is only reported to the tracker.
        Object tag = v.getTag();
        if (tag == null) {
            AutoTrackerHelper.onViewClick(v);
            return;
        }
        // The tag is the Integer row index; the third row becomes "3" and is matched against the
        // builder's keys.
        String id = String.valueOf(tag);
        if (clickListeners.get(id) != null) {
            clickListeners.get(id).onClick(v);
        }
        // Dismisses after the listener runs, whether or not one was registered.
        dismiss();
        AutoTrackerHelper.onViewClick(v);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(getContext(), getTheme());
        // A container from an earlier dialog is reused; onDestroy detaches it from its old parent
        // so setContentView can add it again.
        if (container == null) {
            buildLayout();
        }
        dialog.setContentView(container);
        // setContentView wraps the container in the sheet view that owns the behavior; making that
        // parent transparent lets the rounded row backgrounds show.
        behavior = BottomSheetBehavior.from((View) container.getParent());
        ((View) container.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Deferred until after layout so the peek height is the container's measured height rather
        // than zero.
        container.post(this::setPeekHeightToContent);
        return dialog;
    }

    private void setPeekHeightToContent() {
        behavior.setPeekHeight(container.getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewGroup parent = (ViewGroup) container.getParent();
        parent.removeView(container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.2f;

        window.setBackgroundDrawableResource(R.color.dialog_window_background);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // The window spans the screen; the sheet itself stays at the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public StateListDrawable createButtonBackground(boolean roundLT, boolean roundRT, boolean roundRB, boolean roundLB) {
        StateListDrawable r = new StateListDrawable();
        // A radius of 14 is converted from dp in createRoundedDrawable; the two ints are packed
        // ARGB fill colours.
        Drawable pressedDrawable = createRoundedDrawable(14, -572004377, roundLT, roundRT, roundRB, roundLB);
        Drawable normalDrawable = createRoundedDrawable(14, -1579033, roundLT, roundRT, roundRB, roundLB);
        // StateListDrawable picks the first matching state set, so the pressed entry must precede
        // the empty set, which matches every state.
        r.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        r.addState(new int[]{}, normalDrawable);
        return r;
    }

    public Drawable createRoundedDrawable(int cornerRadiusPx, int fillColor, boolean roundLT, boolean roundRT, boolean roundRB, boolean roundLB) {
        // The radius argument is treated as dp despite its name: 14 becomes 42px at density 3.
        cornerRadiusPx = dpToPx(getContext(), cornerRadiusPx);
        float radius1 = 0;
        float radius2 = 0;
        float radius3 = 0;
        float radius4 = 0;
        float radius5 = 0;
        float radius6 = 0;
        float radius7 = 0;
        float radius8 = 0;
        if (roundLT) {
            radius1 = cornerRadiusPx;
            radius2 = cornerRadiusPx;
        }
        if (roundRT) {
            radius3 = cornerRadiusPx;
            radius4 = cornerRadiusPx;
        }
        if (roundRB) {
            radius5 = cornerRadiusPx;
            radius6 = cornerRadiusPx;
        }
        if (roundLB) {
            radius7 = cornerRadiusPx;
            radius8 = cornerRadiusPx;
        }
        // RoundRectShape takes an x and y radius per corner, clockwise from top-left, matching LT,
        // RT, RB, LB; a false flag leaves that corner square.
        float[] outerRadii = {radius1, radius2, radius3, radius4, radius5, radius6, radius7, radius8};
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(fillColor);
        return drawable;
    }

    public final void buildLayout() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // 10dp padding on the sides and bottom, none on top.
        container.setPadding(dpToPx(context, 10), 0, dpToPx(context, 10), dpToPx(context, 10));

        // With no items the container stays empty, and the sheet shows only its padding.
        if (items == null || items.size() == 0) {
            return;
        }

        // A single item is one fully rounded row with no divider or gap.
        if (items.size() == 1) {
            addItemView(items.get(0), 1, false, false).setBackground(createButtonBackground(true, true, true, true));
            return;
        }

        if (items.size() == 2) {
            // With two items both rows are fully rounded, and the first gets a 6dp bottom gap that
            // separates the second.
            addItemView(items.get(0), 1, false, true).setBackground(createButtonBackground(true, true, true, true));
            addItemView(items.get(1), 2, false, false).setBackground(createButtonBackground(true, true, true, true));
            return;
        }

        // For three or more items, row 0 is top-rounded with a divider, middle rows are square
        // with dividers, the second-last is bottom-rounded with a 6dp gap, and the last stands
        // alone fully rounded. With four items that gives top, square, bottom, then a full row;
        // with three, the middle row is the second-last.
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                addItemView(items.get(0), i + 1, true, false).setBackground(createButtonBackground(true, true, false, false));
                continue;
            }

            if (i == items.size() - 2) {
                addItemView(items.get(i), i + 1, false, true).setBackground(createButtonBackground(false, false, true, true));
                continue;
            }

            if (i == items.size() - 1) {
                addItemView(items.get(i), i + 1, false, false).setBackground(createButtonBackground(true, true, true, true));
                continue;
            }

            addItemView(items.get(i), i + 1, true, false).setBackground(createButtonBackground(false, false, false, false));
        }
    }

    public final View addItemView(Item item, int index, boolean dividerAfter, boolean margin) {
        TextView menuTextView = new TextView(context);
        menuTextView.setText(item.text);
        menuTextView.setTextSize(15);
        // A disabled row uses defaultTextColor whatever its textColor, and being disabled it does
        // not perform clicks.
        menuTextView.setTextColor(item.enabled ? item.textColor : defaultTextColor);
        menuTextView.setEnabled(item.enabled);
        // The 1-based index that onClick turns into a listener key.
        menuTextView.setTag(index);
        menuTextView.setGravity(Gravity.CENTER);
        menuTextView.setOnClickListener(this);
        // Every row gets the same id.
        menuTextView.setId(R.id.bottom_menu_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 50));
        if (margin) {
            params.bottomMargin = dpToPx(context, 6);
        }
        container.addView(menuTextView, params);

        if (dividerAfter) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.LTGRAY);
            // A 1px light-grey line under rows that ask for a divider.
            container.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }


        return menuTextView;
    }
}
