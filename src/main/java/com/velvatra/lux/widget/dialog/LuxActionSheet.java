/*
 * Shows a bottom-anchored sheet with an optional title, a vertical list of items and a cancel
 * button, all configured through the nested Builder. Builder.show creates a sheet that holds the
 * builder and shows it through showSafely. onViewReady then applies the builder's title, button
 * and list settings, and onWindowConfigured gives the window full width, three quarters of the
 * screen height, bottom gravity and a dim amount. The builder is the only state the sheet reads; a
 * sheet made by the public no-argument constructor has no builder, so every setup step keeps the
 * layout defaults. Item and cancel clicks are passed to the builder's listener.
 */
package com.velvatra.lux.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.R;
import com.velvatra.lux.base.LuxBaseDialogFragment;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel;
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description:底部弹出actionsheet
 */
public class LuxActionSheet extends LuxBaseDialogFragment {
    private RecyclerView recyclerView;
    private FrameLayout containerLayout;
    private LuxButton actionButton;
    /**
     * Null when the sheet came from the public no-argument constructor; each setup method and
     * isCanceledOnTouchOutside check for that.
     */
    private Builder builder;
    private TextView titleView;

    /**
     * Used when the fragment system re-creates the sheet; the builder is then lost and the sheet
     * falls back to layout defaults and cancel-on-touch.
     */
    public LuxActionSheet() {
    }

    /**
     * Only Builder.show calls this, so a sheet built this way always has its settings.
     */
    private LuxActionSheet(Builder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        AppMethodBeat.i(40576);
        // True with no builder or when cancelable was never changed, since the Builder starts with
        // cancelable set to true.
        boolean cancelable = builder == null || builder.cancelable;
        AppMethodBeat.o(40576);
        return cancelable;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lux_action_sheet;
    }

    @Override
    public void onViewReady(@NotNull View root) {
        // Every view is looked up before the setup calls, because setupTitle also sets the list's
        // padding and setupRecyclerView installs its adapter.
        AppMethodBeat.i(40580);
        titleView = root.findViewById(R.id.lux_action_sheet_title);
        recyclerView = root.findViewById(R.id.lux_action_sheet_list);
        actionButton = root.findViewById(R.id.lux_action_sheet_cancel);
        containerLayout = root.findViewById(R.id.lux_action_sheet_title_layout);
        // A click on the root view closes the sheet only when isCanceledOnTouchOutside allows it.
        root.setOnClickListener(this::onRootClick);
        setupTitle();
        setupButton();
        setupRecyclerView();
        AppMethodBeat.o(40580);
    }

    private void onRootClick(View v) {
        AppMethodBeat.i(40594);
        if (isCanceledOnTouchOutside()) {
            dismiss();
        }
        AppMethodBeat.o(40594);
    }

    /**
     * Each setting overrides the layout only when set: null colors, a text color of 0 and empty
     * text all keep what the layout defines. Every return path calls AppMethodBeat.o with the same
     * id as the entry call.
     */
    private void setupButton() {
        AppMethodBeat.i(40586);
        if (builder == null) {
            AppMethodBeat.o(40586);
            return;
        }
        if (builder.buttonColors != null) {
            actionButton.setColors(builder.buttonColors);
        }
        if (builder.buttonTextColor != 0) {
            actionButton.setTextColor(builder.buttonTextColor);
        }
        if (!TextUtils.isEmpty(builder.buttonText)) {
            actionButton.setText(builder.buttonText);
        }
        // The cancel listener is attached only here, so with no builder the button gets no click
        // handling from this class.
        actionButton.setOnClickListener(this::onCancelClick);
        AppMethodBeat.o(40586);
    }

    /**
     * Reached only through setupButton, which returns early without a builder, so builder is
     * non-null here. The listener hears onCancel before the sheet closes.
     */
    private void onCancelClick(View v) {
        AppMethodBeat.i(40593);
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
        dismiss();
        AppMethodBeat.o(40593);
    }

    private void setupTitle() {
        AppMethodBeat.i(40589);
        if (builder == null) {
            AppMethodBeat.o(40589);
            return;
        }
        // The text is set even when null or empty; emptiness only decides the container's
        // visibility below.
        titleView.setText(builder.title);
        // The size goes to TextView.setTextSize(float), which reads it in scaled pixels; 0 keeps
        // the layout size.
        if (builder.titleSize != 0) {
            titleView.setTextSize(builder.titleSize);
        }
        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }
        titleView.getPaint().setFakeBoldText(builder.titleBold);
        // With no title the container is hidden and the list loses its top padding. Otherwise the
        // padding is set in a posted step, because the container's height is only known after
        // layout.
        if (TextUtils.isEmpty(builder.title)) {
            containerLayout.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            containerLayout.setVisibility(View.VISIBLE);
            containerLayout.post(this::adjustListPadding);
        }
        AppMethodBeat.o(40589);
    }

    /**
     * Gives the list a top padding equal to the title container's measured height, so a 120 px
     * container yields 120 px of padding. It then scrolls back to the first item so that item
     * starts below the padding.
     */
    private void adjustListPadding() {
        AppMethodBeat.i(40591);
        int height = containerLayout.getHeight();
        recyclerView.setPadding(0, height, 0, 0);
        recyclerView.scrollToPosition(0);
        AppMethodBeat.o(40591);
    }


    @Override
    public void onWindowConfigured(@Nullable Window window) {
        AppMethodBeat.i(40572);
        if (window == null) {
            AppMethodBeat.o(40572);
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            AppMethodBeat.o(40572);
            return;
        }
        params.width = getWindowWidth();
        params.height = getWindowHeight();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        window.setAttributes(params);
        AppMethodBeat.o(40572);
    }

    @Override
    public int getWindowAnimations() {
        return LuxBaseDialogFragment.themeDialogFirst;
    }

    private int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Only a positive builder value is used. The Builder starts at 0, so an unset, zero or
     * negative amount all give 0.5, and dimming cannot be turned off this way.
     */
    private float getDimAmount() {
        AppMethodBeat.i(40578);
        if (builder != null && builder.dimAmount > 0) {
            float dimAmount = builder.dimAmount;
            AppMethodBeat.o(40578);
            return dimAmount;
        }
        AppMethodBeat.o(40578);
        return 0.5f;
    }

    /**
     * The cast truncates, so a 1999 px screen gives 1999 × 0.75 = 1499.25, which becomes 1499 px.
     */
    private int getWindowHeight() {
        AppMethodBeat.i(40573);
        int m = (int) (LuxScreenUtil.getScreenHeight(getContext()) * .75f);
        AppMethodBeat.o(40573);
        return m;
    }

    private int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * With no builder or no items the list gets neither a layout manager nor an adapter. The
     * adapter keeps no copy and reads builder.items on every call.
     */
    private void setupRecyclerView() {
        AppMethodBeat.i(40582);
        if (builder == null) {
            AppMethodBeat.o(40582);
            return;
        }
        if (builder.items != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(new RecyclerView.Adapter<ActionSheetViewHolder>() {
                @NonNull
                @Override
                public ActionSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    AppMethodBeat.i(40544);
                    View root = LayoutInflater.from(getContext()).inflate(R.layout.lux_action_sheet_item, parent, false);
                    ActionSheetViewHolder viewHolder = new ActionSheetViewHolder(root);
                    AppMethodBeat.o(40544);
                    return viewHolder;
                }

                private void bindItem(@NonNull ActionSheetViewHolder holder, int position) {
                    AppMethodBeat.i(40546);
                    // The second argument marks the final row: with 3 items only position 2 gets
                    // true.
                    holder.bind(builder.items.get(position), position == builder.items.size() - 1);
                    // The click handler captures the position at bind time; rebinding the holder
                    // replaces it.
                    holder.itemView.setOnClickListener((v -> onItemClick(position, v)));
                    AppMethodBeat.o(40546);
                }

                @Override
                public void onBindViewHolder(@NonNull ActionSheetViewHolder holder, int position) {
                    AppMethodBeat.i(40549);
                    this.bindItem(holder, position);
                    AppMethodBeat.o(40549);
                }

                // Passes only the index to the listener. The sheet stays open; closing it after an
                // item click is left to the listener.
                private void onItemClick(int position, View v) {
                    AppMethodBeat.i(40552);
                    if (builder.listener != null) {
                        builder.listener.onItemClick(position);
                    }
                    AppMethodBeat.o(40552);
                }

                @Override
                public int getItemCount() {
                    AppMethodBeat.i(40547);
                    int size = builder.items.size();
                    AppMethodBeat.o(40547);
                    return size;
                }
            });
        }
        AppMethodBeat.o(40582);
    }

    /**
     * Holds every setting the sheet reads. Numbers left at 0 and null references mean "keep the
     * layout default", and cancelable starts as true.
     */
    public static final class Builder {
        private String title;
        private String buttonText;
        private boolean titleBold;
        private float dimAmount;
        private boolean cancelable = true;
        @ColorInt
        private int titleColor;
        @ColorInt
        private int buttonTextColor;
        private int titleSize;
        private List<ActionSheetModel> items;
        private ActionSheetListener listener;
        @ColorInt
        private int[] buttonColors;

        public Builder() {
        }

        public Builder setItems(List<ActionSheetModel> items) {
            this.items = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setButtonTextColor(@ColorInt int textColor) {
            this.buttonTextColor = textColor;
            return this;
        }

        public Builder setButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        /**
         * The array is stored as given and handed to LuxButton.setColors only when it is non-null.
         */
        public Builder setButtonColors(int[] colors) {
            this.buttonColors = colors;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Values of 0 or below make the sheet use 0.5 instead.
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setTitleBold(boolean titleBold) {
            this.titleBold = titleBold;
            return this;
        }

        /**
         * Each call builds and shows a new sheet from this builder and returns it. Later changes
         * to the builder are seen by that sheet, since it keeps the same object.
         */
        public LuxActionSheet show(FragmentManager fragmentManager) {
            AppMethodBeat.i(40565);
            LuxActionSheet actionSheet = new LuxActionSheet(this);
            actionSheet.showSafely(fragmentManager);
            AppMethodBeat.o(40565);
            return actionSheet;
        }

    }
}
