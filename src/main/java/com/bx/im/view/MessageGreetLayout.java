/*
 * A vertical list of greeting strings in a rounded-row style. initView inflates the layout and
 * gives its RecyclerView a linear layout manager, a top-spacing decoration and a
 * MessageGreetAdapter. Tapping a row passes that row's string to OnGreetLayoutItemClickListener,
 * and setGreetings replaces the adapter's data.
 */
package com.bx.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.im.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxShapeBuilder;

import java.util.List;

public class MessageGreetLayout extends FrameLayout {

    public MessageGreetAdapter greetAdapter;
    public OnGreetLayoutItemClickListener itemClickListener;

    public MessageGreetLayout(@NonNull Context context) {
        this(context, null);
    }

    public MessageGreetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageGreetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.s0, this, true);

        RecyclerView rvList = findViewById(R.id.V5);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        // Adds the decoration only when none is present, so a second initView call does not double
        // the gaps.
        if (rvList.getItemDecorationCount() == 0) {
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The first item gets a slightly larger top gap
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = LuxScreenUtil.dp2px(12f);
                    } else {
                        outRect.top = LuxScreenUtil.dp2px(10f);
                    }
                }
            });
        }

        rvList.setAdapter(greetAdapter = new MessageGreetAdapter());
        // Row clicks are routed through onGreetItemClick so the listener can be set or replaced
        // later.
        greetAdapter.setOnItemClickListener(((adapter, view, position) -> onGreetItemClick(adapter, view, position)));
    }

    private void onGreetItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (itemClickListener != null) {
            // Items are cast to String because only string lists reach the adapter through
            // setGreetings. Clicks made with no listener set are dropped.
            itemClickListener.onGreetClick((String) adapter.getItem(position));
        }
    }

    /**
     * Passes the list straight to the adapter, replacing the current rows.
     */
    public void setGreetings(List<String> greetings) {
        BaseQuickAdapter adapter = greetAdapter;
        if (adapter != null) {
            adapter.setNewData(greetings);
        }
    }

    public void setOnGreetLayoutItemClickListener(OnGreetLayoutItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnGreetLayoutItemClickListener {
        void onGreetClick(String greeting);
    }

    /**
     * An untyped adapter whose rows use the row layout given to the constructor; items are cast to
     * String in convert.
     */
    public static class MessageGreetAdapter extends BaseQuickAdapter {

        public MessageGreetAdapter() {
            super(R.layout.t0, null);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, Object item) {
            bindGreetText(holder, (String) item);
        }

        /**
         * Builds a new background on every bind, filled with colour z and given 20dp corners
         * through LuxShapeBuilder, then sets the greeting text on the row's label.
         */
        public void bindGreetText(@NonNull BaseViewHolder holder, String greetText) {
            View view = holder.itemView;
            LuxShapeBuilder lsb = new LuxShapeBuilder();
            lsb.solid(LuxResourcesKt.getResColor(R.color.z));
            lsb.corners(0xFF, LuxScreenUtil.dp2pxFloat(20f));
            view.setBackground(lsb.build());

            holder.setText(R.id.L9, greetText);
        }
    }
}
