/*
 * Builds bottom-sheet list dialogs from text rows. createStringDialog wraps each string as a
 * default-colored DialogItem. createItemDialog forwards to createItemDialogWithCancel with no
 * cancel callback. That method inflates a RecyclerView plus a cancel view, binds each row with a
 * position-based background, and for both row taps and cancel taps dismisses the dialog first and
 * then calls the caller's listener if there is one.
 */
package com.bx.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.R;
import com.bx.core.ui.CustomDecoration;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.lux.utils.LuxResourcesKt;

import java.util.ArrayList;

public class BottomDialogUtil {
    public static Dialog createStringDialog(Context context, BaseQuickAdapter.OnItemChildClickListener listener, String... texts) {
        AppMethodBeat.i(13878);
        ArrayList<DialogItem> list = new ArrayList<>();
        // Null or empty texts produce an empty list, so the dialog shows no rows, only its cancel
        // view.
        if (texts != null && texts.length > 0) {
            for (String text : texts) {
                // A textColor of 0 makes these rows fall back to R.color.bottom_item_text.
                list.add(new DialogItem(0, text));
            }
        }
        Dialog dialog = BottomDialogUtil.createItemDialog(context, list, listener);
        AppMethodBeat.o(13878);
        return dialog;
    }

    /**
     * A row model. textColor is a resolved color value rather than a resource id, because convert
     * passes it straight to setTextColor.
     */
    public static class DialogItem {

        @ColorInt
        public int textColor;

        public String text;

        public DialogItem(@ColorInt int textColor, String text) {
            this.textColor = textColor;
            this.text = text;
        }
    }

    /**
     * Same dialog without a cancel callback; tapping cancel still dismisses it.
     */
    public static Dialog createItemDialog(Context context, ArrayList<BottomDialogUtil.DialogItem> list, BaseQuickAdapter.OnItemChildClickListener listener) {
        AppMethodBeat.i(13881);
        Dialog dialog = createItemDialogWithCancel(context, list, listener, null);
        AppMethodBeat.o(13881);
        return dialog;
    }

    public static Dialog createItemDialogWithCancel(Context context, ArrayList<BottomDialogUtil.DialogItem> list,
                                                    BaseQuickAdapter.OnItemChildClickListener listener,
                                                    View.OnClickListener cancelListener) {
        AppMethodBeat.i(13882);
        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom_list);
        // A back press or an outside touch also closes the dialog, but those paths never call
        // cancelListener, which fires only from the tvCancel view.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        // A null window skips bottom placement, sizing and animation; the dialog still works with
        // its style defaults.
        if (window != null) {
            //设置dialog显示的位置
            window.setGravity(Gravity.BOTTOM);

            //宽度铺满，高度自适应
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the style's other values, so only width
            // and height change.
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            window.setWindowAnimations(R.style.BottomDialogAnim);
        }

        // These ids are looked up in dialog_bottom_list. If either is missing, the setup below
        // fails with a null dereference.
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        final TextView cancelView = (TextView) dialog.findViewById(R.id.tvCancel);

        BaseQuickAdapter adapter = new BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.item_bottom_dialog, list) {
            @Override
            public void convert(BaseViewHolder helper, BottomDialogUtil.DialogItem item) {
                AppMethodBeat.i(13872);
                int id = R.id.tvItem;
                TextView textView = (TextView) helper.getView(id);
                // Registers tvItem for child clicks, so taps on the text reach the child-click
                // listener set further down.
                helper.addOnClickListener(id);
                int count = getItemCount();
                int position = helper.getAdapterPosition();
                // Example with 3 rows: position 0 gets the top background, 1 the middle and 2 the
                // bottom. A list of exactly one row gets the single background instead.
                if (count == 1) {
                    textView.setBackgroundResource(R.drawable.bg_bottom_item_single);
                } else if (position == 0) {
                    textView.setBackgroundResource(R.drawable.bg_bottom_item_top);
                } else if (position == count - 1) {
                    textView.setBackgroundResource(R.drawable.bg_bottom_item_bottom);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_bottom_item_middle);
                }
                // A textColor of 0 falls back to R.color.bottom_item_text.
                textView.setTextColor(item.textColor != 0 ? item.textColor : LuxResourcesKt.getResColor(R.color.bottom_item_text));
                textView.setText(item.text);
                AppMethodBeat.o(13872);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 间距
        recyclerView.addItemDecoration(new CustomDecoration(context, RecyclerView.VERTICAL, R.drawable.divider_bottom_item, 0));
        recyclerView.setAdapter(adapter);
        // 点击事件
        adapter.setOnItemChildClickListener((baseAdapter, itemView, position) -> {
            AppMethodBeat.i(13884);
            dialog.dismiss();
            if (listener != null) {
                listener.onItemChildClick(baseAdapter, itemView, position);
            }
            AppMethodBeat.o(13884);
        });

        // Dismisses first and then notifies cancelListener if one was given, matching the order
        // used for row taps.
        cancelView.setOnClickListener(v -> {
            AppMethodBeat.i(13883);
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            AppMethodBeat.o(13883);
        });
        AppMethodBeat.o(13882);
        return dialog;
    }
}
