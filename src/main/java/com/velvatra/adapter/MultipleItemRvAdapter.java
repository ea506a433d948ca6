package com.velvatra.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.adapter.provider.BaseItemProvider;
import com.velvatra.adapter.provider.ProviderDelegate;

import java.util.List;

/**
 * An adapter whose rows are shown by item providers: the subclass registers one provider a view
 * type and tells each item's view type; the provider gives the layout and binds the row.
 * A subclass calls {@link #finishInitialize()} once it is constructed.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate providerDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    /** Registers the subclass's providers. */
    public void finishInitialize() {
        providerDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    /** The view type of an item, that of the provider that shows it. */
    protected abstract int getViewType(T t);

    /** Hands each provider to {@link #providerDelegate}. */
    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutId(int viewType) {
        BaseItemProvider provider = providerDelegate.getItemProviders().get(viewType);
        return provider == null ? 0 : provider.getLayoutId();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(@NonNull V helper, T item) {
        BaseItemProvider<T> provider = providerDelegate.getItemProviders().get(helper.getItemViewType());
        if (provider == null) {
            return;
        }
        provider.setContext(helper.itemView.getContext());
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }
}
