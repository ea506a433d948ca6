package com.velvatra.adapter.provider;

import android.util.SparseArray;

/** The providers of a multi-type adapter, by the view type each serves. */
public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> itemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        itemProviders.put(provider.getItemViewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return itemProviders;
    }
}
