/*
 * Keeps one flat list of title and entry rows, which refresh() rebuilds whenever headers, the
 * adapter or its data change, and serves it through the inner RecyclerView adapter; unlike the
 * library, this stub draws no letter index bar beside the list.
 */
package com.velvatra.indexable.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.pinyin.core.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the indexed list library (not served under this package): a list of entries filed
 * under the first letter of their index field's pinyin ("#" for no letter), each letter with a
 * title row, after the header adapters' entries; a tap on an entry tells the adapter's listener.
 */
public class IndexableLayout extends FrameLayout {

    private static final int TITLE = 0;
    private static final int CONTENT = 1;

    private final RecyclerView recyclerView;
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private boolean showAllLetter;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The letter overlay in the middle of the list while the index bar is touched (there is no bar here). */
    public void setOverlayStyle_Center() {
    }

    /**
     * This stub stores the flag but never reads it, since it has no index bar; the library uses it
     * to show every letter in its bar.
     */
    public void showAllLetter(boolean show) {
        showAllLetter = show;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addHeaderAdapter(SimpleHeaderAdapter<?> header) {
        headers.add(header);
        refresh();
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> newAdapter) {
        adapter = newAdapter;
        newAdapter.layout = this;
        recyclerView.setAdapter(new Rows());
        refresh();
    }

    /** Files the entries again: the headers' first, then the adapter's by letter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void refresh() {
        rows.clear();
        for (SimpleHeaderAdapter<?> header : headers) {
            rows.add(new Object[]{TITLE, header.indexTitle != null ? header.indexTitle : header.index});
            for (Object entity : header.datas) {
                rows.add(new Object[]{CONTENT, entity, -1});
            }
        }
        if (adapter != null) {
            List<Object[]> filed = new ArrayList<>();
            for (int i = 0; i < adapter.datas.size(); i++) {
                IndexableEntity entity = adapter.datas.get(i);
                String pinyin = Pinyin.toPinyin(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                String letter = pinyin.isEmpty() || !Character.isLetter(pinyin.charAt(0)) ? "#" : pinyin.substring(0, 1);
                filed.add(new Object[]{letter, pinyin, entity, i});
            }
            Collections.sort(filed, (a, b) -> {
                int byLetter = ("#".equals(a[0]) ? "~" : (String) a[0]).compareTo("#".equals(b[0]) ? "~" : (String) b[0]);
                return byLetter != 0 ? byLetter : ((String) a[1]).compareTo((String) b[1]);
            });
            String letter = null;
            for (Object[] entry : filed) {
                if (!entry[0].equals(letter)) {
                    letter = (String) entry[0];
                    rows.add(new Object[]{TITLE, letter});
                }
                rows.add(new Object[]{CONTENT, entry[2], entry[3]});
            }
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return (int) rows.get(position)[0];
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == TITLE ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object[] row = rows.get(position);
            IndexableAdapter raw = adapter;
            if ((int) row[0] == TITLE) {
                raw.onBindTitleViewHolder(holder, (String) row[1]);
                return;
            }
            raw.onBindContentViewHolder(holder, (IndexableEntity) row[1]);
            holder.itemView.setOnClickListener(v -> {
                if (raw.contentClickListener != null) {
                    raw.contentClickListener.onItemClick(v, (int) row[2], holder.getAdapterPosition(), row[1]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
