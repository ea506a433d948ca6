/*
 * Shows a dialog anchored to the bottom of the screen, with an optional title, a vertical list of
 * action items and a cancel button, all configured from a Builder. Builder.show creates the
 * fragment with that Builder and shows it. onViewReady then looks up the views and applies the
 * title, button and list settings in turn. Item taps and cancel go to the Builder's
 * ActionSheetListener. The window is sized to full width and three quarters of the screen height.
 * Without a Builder, as after the no-argument constructor, every init step returns early and the
 * sheet can still be cancelled by an outside touch.
 */
package com.bx.user.controler.edituserinfo;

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
import com.bx.user.R;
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
 * 头像选择
 */
public class AvatarActionSheet extends LuxBaseDialogFragment {
    public FrameLayout titleContainer;
    public TextView titleView;
    public RecyclerView recyclerView;
    public LuxButton cancelButton;
    /**
     * Source of all settings and of the listener. It is null after the no-argument constructor, so
     * each init method and isCanceledOnTouchOutside check for that case.
     */
    public Builder builder;

    /**
     * Leaves builder null; Android calls a public no-argument constructor like this when it
     * recreates a fragment.
     */
    public AvatarActionSheet() {
    }

    private AvatarActionSheet(Builder builder) {
        this.builder = builder;
    }

    /**
     * @param listener 传入 null，则去掉原有监听
     */
    public void setListener(ActionSheetListener listener) {
        AppMethodBeat.i(8127);
        if (builder == null) {
            AppMethodBeat.o(8127);
            return;
        }
        // The listener lives on the Builder, so the item rows and the cancel button read the new
        // value on their next click.
        builder.listener = listener;
        AppMethodBeat.o(8127);
    }

    private void onOutsideClick(View v) {
        AppMethodBeat.i(8131);
        // A click on the root view dismisses the sheet only when it is cancelable, and a sheet
        // without a Builder always is.
        if (isCanceledOnTouchOutside()) {
            dismiss();
        }
        AppMethodBeat.o(8131);
    }

    public final void initTitle() {
        AppMethodBeat.i(8126);
        if (builder == null) {
            AppMethodBeat.o(8126);
            return;
        }
        titleView.setText(builder.title);
        // A size or color of zero means unset, so the layout's own values stay.
        if (builder.titleSize != 0) {
            titleView.setTextSize(builder.titleSize);
        }
        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }
        titleView.getPaint().setFakeBoldText(builder.titleBold);
        // Without a title, the container is hidden and the list padding is cleared, so the list
        // starts at the top.
        if (TextUtils.isEmpty(builder.title)) {
            titleContainer.setVisibility(View.GONE);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            // Posted so that it runs after layout, because before layout getHeight returns zero
            // and the padding would not cover the title.
            titleContainer.post(this::adjustListPadding);
        }
        AppMethodBeat.o(8126);
    }

    private void adjustListPadding() {
        AppMethodBeat.i(8128);
        int height = titleContainer.getHeight();
        // Offsets the list by exactly the title's height; for example, a 120 px title gives 120 px
        // of top padding. Scrolling to position 0 then brings the first item into view.
        recyclerView.setPadding(0, height, 0, 0);
        recyclerView.scrollToPosition(0);
        AppMethodBeat.o(8128);
    }

    public final void initButton() {
        AppMethodBeat.i(8124);
        if (builder == null) {
            AppMethodBeat.o(8124);
            return;
        }
        // Each cancel-button setting applies only when it is set: null colors, a zero text color
        // or empty text keep the button's defaults.
        if (builder.backgroundColors != null) {
            cancelButton.setColors(builder.backgroundColors);
        }
        if (builder.buttonTextColor != 0) {
            cancelButton.setTextColor(builder.buttonTextColor);
        }
        if (!TextUtils.isEmpty(builder.buttonText)) {
            cancelButton.setText(builder.buttonText);
        }
        cancelButton.setOnClickListener(this::onCancelClick);
        AppMethodBeat.o(8124);
    }

    private void onCancelClick(View v) {
        AppMethodBeat.i(8129);
        // There is no null check on builder here because this click handler is attached only after
        // initButton has found a non-null builder.
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
        // Dismisses after notifying, whether or not a listener exists.
        dismiss();
        AppMethodBeat.o(8129);
    }

    public final void initRecyclerView() {
        AppMethodBeat.i(8119);
        if (builder == null) {
            AppMethodBeat.o(8119);
            return;
        }
        // With null items, no layout manager or adapter is set, so the list shows nothing.
        if (builder.items != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    AppMethodBeat.i(8085);
                    ActionSheetViewHolder holder = createItemView(parent, viewType);
                    AppMethodBeat.o(8085);
                    return holder;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    AppMethodBeat.i(8084);
                    bindItem((ActionSheetViewHolder) holder, position);
                    AppMethodBeat.o(8084);
                }

                @NonNull
                public ActionSheetViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
                    AppMethodBeat.i(8078);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.avatar_action_sheet_item, parent, false);
                    ActionSheetViewHolder holder = new ActionSheetViewHolder(view);
                    AppMethodBeat.o(8078);
                    return holder;
                }

                public void bindItem(@NonNull ActionSheetViewHolder holder, int position) {
                    AppMethodBeat.i(8080);
                    // The second argument marks the last row; with three items, only position 2
                    // passes true.
                    holder.bind(builder.items.get(position), position == builder.items.size() - 1);
                    holder.itemView.setOnClickListener(v -> onItemClick(position, v));
                    AppMethodBeat.o(8080);
                }

                // An item click only notifies the listener; the sheet stays open unless the
                // listener dismisses it.
                private void onItemClick(int position, View v) {
                    AppMethodBeat.i(8087);
                    if (builder.listener != null) {
                        builder.listener.onItemClick(position);
                    }
                    AppMethodBeat.o(8087);
                }

                @Override
                public int getItemCount() {
                    AppMethodBeat.i(8082);
                    // The count is read from builder.items on every call.
                    int size = builder.items.size();
                    AppMethodBeat.o(8082);
                    return size;
                }
            });
        }
        AppMethodBeat.o(8119);
    }


    @Override
    public int getLayoutId() {
        return R.layout.avatar_action_sheet;
    }

    @Override
    public void onViewReady(@NotNull View v) {
        AppMethodBeat.i(8117);
        titleView = v.findViewById(R.id.action_sheet_title);
        recyclerView = v.findViewById(R.id.action_sheet_list);
        cancelButton = v.findViewById(R.id.action_sheet_button);
        titleContainer = v.findViewById(R.id.action_sheet_title_container);
        // The root view's click handler stands in for touching outside the sheet.
        v.setOnClickListener(this::onOutsideClick);
        // The title goes first, then the button, then the list. initTitle already changes
        // recyclerView padding, so all four views must be found before it runs.
        initTitle();
        initButton();
        initRecyclerView();
        AppMethodBeat.o(8117);
    }

    @Override
    public void onWindowConfigured(@Nullable Window window) {
        AppMethodBeat.i(8111);
        // A missing window or missing attributes leaves the window unchanged.
        if (window == null) {
            AppMethodBeat.o(8111);
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            AppMethodBeat.o(8111);
            return;
        }
        layoutParams.width = getWindowWidth();
        layoutParams.height = getWindowHeight();
        layoutParams.gravity = getGravity();
        layoutParams.dimAmount = getDimAmount();
        // The attributes must be set back on the window for the new size, gravity and dim to take
        // effect.
        window.setAttributes(layoutParams);
        AppMethodBeat.o(8111);
    }

    @Override
    public int getWindowAnimations() {
        return themeDialogFirst;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        AppMethodBeat.i(8114);
        // True when there is no Builder; otherwise the Builder's flag is used, and it defaults to
        // true.
        boolean cancelable = builder == null || builder.cancelable;
        AppMethodBeat.o(8114);
        return cancelable;
    }

    public final float getDimAmount() {
        AppMethodBeat.i(8115);
        // Zero or negative Builder values fall back to 0.5, so dimAmount cannot turn dimming fully
        // off.
        if (builder != null && builder.dimAmount > 0) {
            float dimAmount = builder.dimAmount;
            AppMethodBeat.o(8115);
            return dimAmount;
        }
        AppMethodBeat.o(8115);
        return 0.5f;
    }

    public final int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public final int getWindowHeight() {
        AppMethodBeat.i(8112);
        // Three quarters of the screen height, truncated; for example, a 1920 px screen gives 1440
        // px.
        int height = (int) (LuxScreenUtil.getScreenHeight(getContext()) * 0.75f);
        AppMethodBeat.o(8112);
        return height;
    }

    public final int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Plain holder for settings. Only items and title have fluent setters; the other fields are
     * assigned directly. Zero color, size and dim values mean unset.
     */
    public static final class Builder {
        public String title;
        @ColorInt
        public int titleColor;
        public int titleSize;
        public boolean titleBold;
        /**
         * Defaults to cancelable; set it to false so that outside clicks are ignored.
         */
        public boolean cancelable = true;
        public float dimAmount;
        public List<ActionSheetModel> items;
        public ActionSheetListener listener;
        @ColorInt
        public int[] backgroundColors;
        @ColorInt
        public int buttonTextColor;
        public String buttonText;

        public Builder() {
        }

        public Builder items(List<ActionSheetModel> items) {
            this.items = items;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public AvatarActionSheet show(FragmentManager fm) {
            AppMethodBeat.i(8098);
            AvatarActionSheet actionSheet = new AvatarActionSheet(this);
            // The sheet keeps a reference to this Builder rather than a copy, so later changes to
            // its fields are visible to the sheet.
            actionSheet.showSafely(fm);
            AppMethodBeat.o(8098);
            return actionSheet;
        }
    }

}
