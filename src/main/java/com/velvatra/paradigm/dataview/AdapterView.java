/*
 * Abstract list view that builds an adapter and a RecyclerView through three subclass hooks. It
 * then arranges the RecyclerView in one of six layouts, chosen by an integer type that is read
 * from XML attributes or set by setGridLayout. createContentView runs the hooks in the order
 * createAdapter, createView, findRecyclerView, then calls applyLayout. Data then flows from
 * bindData or showData through setData into the adapter. Many methods first call
 * PatchDispatcher.dispatch with their arguments. When the returned PatchResult has isSupported
 * set, they return its result, or just return, without running their own body.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

public abstract class AdapterView<T> extends LegoSimpleDataView {
    /**
     * Selects the branch in applyLayout. 0 leads to setVerticalDivider, 1 to setupVerticalGrid, 2
     * to setupVerticalLinear, 3 to setHorizontalDivider, 4 to setupHorizontalGrid and 5 to
     * setupHorizontalLinear. Any other value makes applyLayout do nothing.
     */
    private int layoutType = 0;
    /**
     * Only createContentView passes this to applyLayout; refresh2 and setGridLayout pass 0
     * instead.
     */
    private int dividerColor = -1710619;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Read from XML only for types 1, 2, 4 and 5; otherwise it stays 0 unless setGridLayout sets
     * it.
     */
    private int spanCount;
    /**
     * Created only by setGridLayout. Types 1 and 4 hand it to RecyclerViewUtil, and
     * setSpanSizeLookup drops calls while it is null.
     */
    private GridLayoutManagerFix gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Assigned only in createContentView, so setData, showData and getData need the content view
     * to have been created first.
     */
    protected BaseQuickAdapter<T, ?> adapter;

    public AdapterView(Context context) {
        // Null attrs skip attribute reading, leaving layoutType 0 (vertical divider list) and
        // spanCount 0.
        this(context, null);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LegoAdapterView);
            int layoutType = a.getInt(R.styleable.LegoAdapterView_layoutType, 0);
            this.layoutType = layoutType;
            // grid and staggered layouts need more than one span
            if (layoutType == 1 ||
                    layoutType == 4 ||
                    layoutType == 2 ||
                    layoutType == 5) {
                // Example: layoutType 4 with spanCount 3 passes; spanCount 1, or a missing
                // attribute that defaults to 0, throws.
                spanCount = a.getInt(R.styleable.LegoAdapterView_spanCount, 0);
                if (spanCount <= 1) {
                    throw new RuntimeException("grid/stagger's spanCount must > 1");
                }
            }
            // Returns the TypedArray for reuse, so it must come after the last getInt.
            a.recycle();
        }
    }

    /**
     * Only affects the next applyLayout run, from createContentView or refresh2; a layout already
     * applied is left as it is.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    @Override
    public final View createContentView(Context container) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{container}, this, false, 7058, 1);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        // The order matters: createView receives this adapter, findRecyclerView searches the view
        // createView returned, and applyLayout needs that RecyclerView.
        adapter = createAdapter();
        View v = createView(adapter);
        recyclerView = findRecyclerView(v);
        applyLayout(recyclerView, layoutType, spanCount, dividerColor, itemDecoration);
        return v;
    }

    @Override
    public void bindData(View contentView, Object data) {
        // Unchecked cast: data must be an ArrayList or a ClassCastException is thrown; element
        // types are not checked.
        setData(contentView, (ArrayList<T>) data);
    }

    public final void setData(View contentView, ArrayList<T> data) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{contentView, data}, this, false, 7058, 2);
        if (patchResult.isSupported) {
            return;
        }
        // contentView is not used here. The list, including null as showData sends it, goes
        // straight to setNewData.
        adapter.setNewData(data);
    }

    @Override
    public void showData(Object data) {
        // The cast makes Java pick the more specific ArrayList overload, so this call does not
        // recurse.
        showData((ArrayList<T>) data);
    }

    public void showData(ArrayList<T> data) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{data}, this, false, 7058, 3);
        if (patchResult.isSupported) {
            return;
        }
        // When the adapter has no header and ListUtil reports the data empty, the adapter is cleared and
        // the loading view is reset and made visible. super.showData is not called in that case.
        if (adapter.getHeaderLayoutCount() == 0 && ListUtil.isEmpty(data)) {
            setData(contentView, null);
            loadingView.reset();
            ((View) loadingView).setVisibility(View.VISIBLE);
        } else {
            super.showData(data);
        }
    }

    @Override
    public ArrayList<T> getData() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7058, 4);
        if (patchResult.isSupported) {
            return (ArrayList<T>) patchResult.result;
        }
        // Hands back the adapter's own list cast to ArrayList, so callers see the list the adapter
        // holds.
        return (ArrayList<T>) adapter.getData();
    }

    public BaseQuickAdapter<T, ?> getAdapter() {
        // Null until createContentView has run.
        return adapter;
    }

    /**
     * @param itemDecoration 装饰器，通过此参数实现GridView的分割线
     *                       <pre><code>
     *                                                     protected RecyclerView.ItemDecoration getDataDecoration() {
     *                                                         return new RecyclerView.ItemDecoration() {
     *                                                             public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
     *                                                                 outRect.left = DisplayUtil.dp2px(getContext(), 15);
     *                                                                 outRect.bottom = DisplayUtil.dp2px(getContext(), 6);
     *                                                             }
     *                                                         };
     *                                                     }
     *                                            </code></pre>
     */
    public void setGridLayout(int spanCount, RecyclerView.ItemDecoration itemDecoration) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{spanCount, itemDecoration}, this, false, 7058, 10);
        if (patchResult.isSupported) {
            return;
        }
        // A new manager replaces any earlier one, so a span size lookup set before this call is
        // lost and must be set again.
        gridLayoutManager = createGridLayoutManager(getContext(), spanCount);
        this.layoutType = 1;
        this.spanCount = spanCount;
        this.itemDecoration = itemDecoration;
        // A non-null contentView means the view is already built, so the layout is applied now;
        // otherwise createContentView applies the stored values later. The divider argument 0 is
        // not used by branch 1.
        if (null != contentView) {
            applyLayout(recyclerView, layoutType, this.spanCount, 0, itemDecoration);
        }
    }

    private GridLayoutManagerFix createGridLayoutManager(Context context, int spanCount) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context, spanCount}, this, false, 7058, 14);
        if (patchResult.isSupported) {
            return (GridLayoutManagerFix) patchResult.result;
        }
        return new GridLayoutManagerFix(context, spanCount);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{spanSizeLookup}, this, false, 7058, 15);
        if (patchResult.isSupported) {
            return;
        }
        // Before setGridLayout there is no manager, and the lookup is discarded rather than kept
        // for later.
        if (null == gridLayoutManager) {
            return;
        }
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
    }

    public void refresh2() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7058, 16);
        if (patchResult.isSupported) {
            return;
        }
        // Reapplies the stored type, span and decoration with divider color 0, so types 0 and 3
        // get color 0 here rather than dividerColor.
        applyLayout(recyclerView, layoutType, spanCount, 0, itemDecoration);
    }

    public void applyLayout(RecyclerView view, int layoutType, int spanCount, int dividerColor, RecyclerView.ItemDecoration itemDecoration) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{view, layoutType, spanCount, dividerColor, itemDecoration}, this, false, 7058, 17);
        if (patchResult.isSupported) {
            return;
        }
        switch (layoutType) {
            case 0:
                RecyclerViewUtil.setVerticalDivider(view, dividerColor);
                break;
            case 1:
                RecyclerViewUtil.setupVerticalGrid(view, gridLayoutManager, spanCount, itemDecoration);
                break;
            case 2:
                RecyclerViewUtil.setupVerticalLinear(view, spanCount, itemDecoration);
                break;
            case 3:
                RecyclerViewUtil.setHorizontalDivider(view, dividerColor);
                break;
            case 4:
                RecyclerViewUtil.setupHorizontalGrid(view, gridLayoutManager, spanCount, itemDecoration);
                break;
            case 5:
                RecyclerViewUtil.setupHorizontalLinear(view, spanCount, itemDecoration);
                break;
        }
    }

    /**
     * Called once per createContentView; the result is stored in adapter before createView runs.
     */
    public abstract BaseQuickAdapter<T, ?> createAdapter();

    /**
     * Receives the adapter just created; its return value becomes the content view and is searched
     * by findRecyclerView.
     */
    public abstract View createView(BaseQuickAdapter<T, ?> adapter);

    /**
     * Gets the view from createView; the RecyclerView returned here is the one applyLayout
     * configures.
     */
    public abstract RecyclerView findRecyclerView(View view);

    interface LayoutType {
    }
}
