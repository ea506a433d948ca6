package com.velvatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.adapter.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, each bound by convert into a holder inflated from
 * one layout; with an optional header and footer row, and item and child click listeners. With a
 * load-more view and listener, a last row asks for the next page when it is shown; with an empty
 * view, that view stands alone while there are no items.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private int preLoadNumber;
    private FrameLayout emptyLayout;
    private boolean useEmpty = true;
    private boolean headerWithEmpty = true;
    private boolean footerWithEmpty = true;
    private UpFetchListener upFetchListener;
    private boolean upFetchEnable;
    private boolean upFetching;
    private int startUpFetchPosition = 1;

    /** Asked for the older items above the first ones, when a row near the top is shown. */
    public interface UpFetchListener {
        void onUpFetch();
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(@NonNull K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Shows the new list, telling the rows the diff found changed (below the header). */
    public void setNewDiffData(@NonNull androidx.recyclerview.widget.DiffUtil.DiffResult diffResult, @NonNull List<T> newData) {
        mData = newData;
        final int offset = getHeaderLayoutCount();
        diffResult.dispatchUpdatesTo(new androidx.recyclerview.widget.ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + offset, count, payload);
            }
        });
    }

    public void addData(@NonNull T item) {
        mData.add(item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
            return;
        }
        notifyItemInserted(mData.size() + getHeaderLayoutCount() - 1);
    }

    public void addData(int position, @NonNull T item) {
        mData.add(position, item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
            return;
        }
        notifyItemInserted(position + getHeaderLayoutCount());
    }

    public void addData(int position, @NonNull Collection<? extends T> items) {
        mData.addAll(position, items);
        if (mData.size() == items.size()) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRangeInserted(position + getHeaderLayoutCount(), items.size());
    }

    public void setUpFetchListener(UpFetchListener upFetchListener) {
        this.upFetchListener = upFetchListener;
    }

    public void setUpFetchEnable(boolean upFetchEnable) {
        this.upFetchEnable = upFetchEnable;
    }

    /** True while older items are being fetched: no other fetch is asked for until it is false. */
    public void setUpFetching(boolean upFetching) {
        this.upFetching = upFetching;
    }

    /** Rows at or above this position ask for older items when shown. */
    public void setStartUpFetchPosition(int startUpFetchPosition) {
        this.startUpFetchPosition = startUpFetchPosition;
    }

    public void addData(@NonNull Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        if (start == 0) {
            notifyDataSetChanged();
            return;
        }
        notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
    }

    public void setData(int index, @NonNull T item) {
        mData.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public LinearLayout getFooterLayout() {
        return footerLayout;
    }

    public void removeFooterView(View footer) {
        if (footerLayout == null) return;
        footerLayout.removeView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) headerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (footerLayout != null) footerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    @Nullable
    public OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /** Turns loading more on: the listener is told when the load-more row is shown. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (before != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    /** Asks for the next page as soon as a row this close to the last one is shown. */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    /** The page asked for came: the row waits to ask for the next one. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** There is no next page: the row shows its end view. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        if (loadMoreView != null && loadMoreView.getLoadMoreStatus() != status) {
            loadMoreView.setLoadMoreStatus(status);
            if (getLoadMoreViewCount() > 0) {
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }

    private int getLoadMoreViewCount() {
        return loadMoreView != null && loadMoreListener != null && loadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        detach(emptyView);
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** The empty view inflated from this layout into the bound RecyclerView. */
    public void setEmptyView(@LayoutRes int layoutResId) {
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    /** Whether an empty list shows the empty view. */
    public void isUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
    }

    /** Whether the header and the footer show beside the empty view. */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headerWithEmpty = isHeadAndEmpty;
        footerWithEmpty = isFootAndEmpty;
    }

    protected boolean showsEmptyView() {
        return useEmpty && emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return (headerWithEmpty ? getHeaderLayoutCount() : 0) + 1 + (footerWithEmpty ? getFooterLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = showsEmptyView() && !headerWithEmpty ? 0 : getHeaderLayoutCount();
        if (showsEmptyView()) {
            return position < headers ? HEADER_VIEW : position == headers ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (getLoadMoreViewCount() > 0 && position == getItemCount() - 1) return LOADING_VIEW;
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        if (index < mData.size()) return getDefItemViewType(index);
        return FOOTER_VIEW;
    }

    /** The view type of the item at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The holder of a data view type: by default inflated from the type's layout. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    /** A holder over the given layout, inflated into the parent. */
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** The layout a data view type is inflated from. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        K holder;
        if (viewType == HEADER_VIEW) {
            detach(headerLayout);
            holder = createBaseViewHolder(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            detach(footerLayout);
            holder = createBaseViewHolder(footerLayout);
        } else if (viewType == EMPTY_VIEW) {
            detach(emptyLayout);
            holder = createBaseViewHolder(emptyLayout);
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(mLayoutInflater.inflate(loadMoreView.getLayoutId(), parent, false));
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClicks(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void bindItemClicks(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClick(this, v, position - getHeaderLayoutCount());
        });
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            // Shown while waiting: ask for the next page, once until it is complete or ended.
            if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
                loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
                holder.itemView.post(loadMoreListener::onLoadMoreRequested);
            }
            loadMoreView.convert(holder);
            return;
        }
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) return;
        if (upFetchEnable && !upFetching && upFetchListener != null && position <= startUpFetchPosition) {
            upFetching = true;
            holder.itemView.post(upFetchListener::onUpFetch);
        }
        if (preLoadNumber > 0 && getLoadMoreViewCount() > 0 && position >= getHeaderLayoutCount() + mData.size() - preLoadNumber
                && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            holder.itemView.post(loadMoreListener::onLoadMoreRequested);
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }

    /** The view with this id in the row of the given data position, when that row is laid out. */
    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) return null;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }
}
