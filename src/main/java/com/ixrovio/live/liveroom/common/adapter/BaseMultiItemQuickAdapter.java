/*
 * Base list adapter where subclasses register one item view delegate per integer type. Each row's
 * type comes from its MultiItemEntity, the delegate for that type supplies the layout when a
 * holder is created, and the same delegate manager binds the row in convert. Delegates must be
 * added before the adapter asks for a view type, or holder creation throws. Each overridden or
 * public method first asks PatchDispatcher and, when it reports the call as supported, returns the
 * dispatcher's result instead.
 */
package com.ixrovio.live.liveroom.common.adapter;

import android.view.ViewGroup;

import com.elralix.ui.recycleview.BaseItemDraggableAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.delegate.ItemViewDelegateManager;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {

    /**
     * Per-adapter registry from type to delegate, read by convert and resolveViewType and changed
     * only by the add and remove methods.
     */
    private ItemViewDelegateManager<T> delegateManager = new ItemViewDelegateManager<>();

    public BaseMultiItemQuickAdapter(List<T> list) {
        super(list);
    }

    @Override
    public void convert(K holder, T item) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item}, this, false, 2472, 0).isSupported) {
            return;
        }
        // Binding uses the holder's current adapter position, not an index supplied by the caller.
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    @Override
    public int getDefItemViewType(int i) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 2472, 1);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // An index outside mData throws here; a null entry does not throw but falls through to
        // -255.
        MultiItemEntity multiItemEntity = mData.get(i);
        if (multiItemEntity != null) {
            return multiItemEntity.getItemType();
        }
        // Null items get type -255, which only works if a delegate was registered for -255;
        // otherwise resolveViewType throws when their holder is created.
        return -255;
    }

    @Override
    public K onCreateDefViewHolder(ViewGroup viewGroup, int i) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{viewGroup, new Integer(i)}, this, false, 2472, 2);
        if (patchResult.isSupported) {
            return (K) patchResult.result;
        }
        return createBaseViewHolder(viewGroup, resolveViewType(i));
    }

    // 根据类型找到对应的 delegate，取其布局
    private int resolveViewType(int i) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(i)}, this, false, 2472, 3);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        ItemViewDelegate itemViewDelegate = delegateManager.getItemViewDelegate(i);
        if (itemViewDelegate == null) {
            // An unregistered type fails here during holder creation with TYPE_NOT_FOUND, rather
            // than later at bind time.
            throw new RuntimeException("TYPE_NOT_FOUND");
        }
        return itemViewDelegate.getLayoutId();
    }

    /**
     * Returns this so registrations can be chained; how a repeated type is handled is up to
     * ItemViewDelegateManager.
     */
    public BaseMultiItemQuickAdapter addItemViewDelegate(int type, ItemViewDelegate delegate) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(type), delegate}, this, false, 2472, 4);
        if (patchResult.isSupported) {
            return (BaseMultiItemQuickAdapter) patchResult.result;
        }
        delegateManager.addDelegate(type, delegate);
        return this;
    }

    public BaseMultiItemQuickAdapter removeItemViewDelegate(int type) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(type)}, this, false, 2472, 5);
        if (patchResult.isSupported) {
            return (BaseMultiItemQuickAdapter) patchResult.result;
        }

        delegateManager.removeDelegate(type);
        return this;
    }
}
