/*
 * Wraps a RecyclerView in a SmartRefreshLayout to add pull-to-refresh and load-more, and relays
 * scroll and refresh events to registered listeners. setContentView does the wiring. It adds a
 * scroll listener that sums vertical deltas into scrollOffset, and builds the refresh layout with
 * the given header and footer. It then puts that layout in the RecyclerView's slot in its parent
 * and forwards onRefresh to refreshListeners. finishRefresh and finishLoadMore do nothing until
 * setContentView has run. The static creator setters install header and footer factories shared by
 * all SmartRefreshLayout instances.
 */
package com.velvatra.cardbox.pagecontainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.cardbox.pagecontainer.interfaces.IDefaultFooterCreator;
import com.velvatra.cardbox.pagecontainer.interfaces.IDefaultHeaderCreator;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshFooter;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshHeader;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPageContainer implements IPageContainer<RecyclerView> {

    /**
     * Created in setContentView and null before it.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Running sum of dy since setContentView and never reset. For example, scrolls of 30 and then
     * -10 leave 20.
     */
    private int scrollOffset;

    /**
     * Created on the first add; the same listener is never held twice.
     */
    private List<OnScrollListener> scrollListeners;

    /**
     * Created on the first add; duplicates are ignored.
     */
    private List<OnRefreshListener> refreshListeners;

    // Global SmartRefreshLayout header built by the given creator
    public static void setDefaultHeaderCreator(final IDefaultHeaderCreator headerCreator) {
        // This is a static setting, so it reaches every SmartRefreshLayout rather than only this
        // container.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                PatchResult result = PatchDispatcher.dispatch(new Object[]{context,layout},this, false, 9607, 0);
                if(result.isSupported) {
                    return (RefreshHeader) result.result;
                }
                AppMethodBeat.i(1125);
                // Each layout gets its own header from the creator. The IRefreshHeader is returned
                // directly as a RefreshHeader, so it must be that type.
                IRefreshHeader header = headerCreator.createHeader(context, layout);
                AppMethodBeat.o(1125);
                return header;
            }
        });
    }

    // Global SmartRefreshLayout footer built by the given creator
    public static void setDefaultFooterCreator(final IDefaultFooterCreator footerCreator) {
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                PatchResult result = PatchDispatcher.dispatch(new Object[]{context,layout},this, false, 9608, 0);
                if(result.isSupported) {
                    return (RefreshFooter) result.result;
                }
                AppMethodBeat.i(1129);
                // Built per layout, like the header; the IRefreshFooter is returned directly as a
                // RefreshFooter.
                IRefreshFooter footer = footerCreator.createFooter(context, layout);
                AppMethodBeat.o(1129);
                return footer;
            }
        });
    }

    @Override
    public View findHeaderView(RecyclerView pageContainer) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageContainer},this, false, 9606, 0);
        if(result.isSupported) {
            return (View) result.result;
        }
        // Gives the view at adapter position 0 only while the layout manager has it laid out; once
        // it scrolls away the lookup yields null.
        return pageContainer.getLayoutManager().findViewByPosition(0);
    }

    @Override
    public int getScrollPageY(RecyclerView pageContainer) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{pageContainer},this, false, 9606, 1);
        if(result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Reports the summed offset kept by the scroll listener, not a value read from the
        // argument.
        return scrollOffset;
    }


    @Override
    public void setContentView(RecyclerView pageContainer, IRefreshHeader refreshHeader, IRefreshFooter refreshFooter) {
        if(PatchDispatcher.dispatch(new Object[]{pageContainer,refreshHeader,refreshFooter},this, false, 9606, 2).isSupported) {
            return;
        }
        pageContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(PatchDispatcher.dispatch(new Object[]{recyclerView,new Integer(dx),new Integer(dy)},this, false, 9609, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1132);
                // dy is positive when content moves up, so the sum grows while scrolling down the
                // list.
                scrollOffset += dy;
                if (scrollListeners != null) {
                    for (OnScrollListener listener : scrollListeners) {
                        // pageOffsetPixels is always 0 here; only the accumulated vertical offset
                        // varies.
                        listener.onPageScrolled(recyclerView, 0, scrollOffset);
                    }
                }
                AppMethodBeat.o(1132);
            }
        });

        refreshLayout = new SmartRefreshLayout(pageContainer.getContext());
        refreshLayout.setRefreshHeader((RefreshHeader) refreshHeader);
        refreshLayout.setRefreshFooter((RefreshFooter)refreshFooter);

        ViewGroup viewGroup;
        // A RecyclerView without a parent gets a new FrameLayout, so there is always a parent to
        // swap the refresh layout into.
        if (pageContainer.getParent() == null) {
            viewGroup = new FrameLayout(pageContainer.getContext());
            viewGroup.addView(pageContainer);
        } else {
            viewGroup = (ViewGroup) pageContainer.getParent();
        }

        if (viewGroup.indexOfChild(pageContainer) == -1) {
            ViewGroup.LayoutParams layoutParams = pageContainer.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(-1, -1);
            }
            viewGroup.addView(pageContainer, layoutParams);
        } else {
            pageContainer.setLayoutParams(pageContainer.getLayoutParams());
        }

        // The index is read before removal, so the refresh layout takes the same slot and layout
        // params. For example, a RecyclerView at index 2 leaves the refresh layout at index 2.
        int childIndex = viewGroup.indexOfChild(pageContainer);
        viewGroup.removeView(pageContainer);
        viewGroup.addView(refreshLayout, childIndex, pageContainer.getLayoutParams());
        // The RecyclerView becomes the refresh layout's content only after it has left its old
        // parent, since a view can have just one parent.
        refreshLayout.addView(pageContainer);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(PatchDispatcher.dispatch(new Object[]{refreshlayout},this, false, 9610, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(1137);
                if (refreshListeners != null) {
                    for (OnRefreshListener listener : refreshListeners) {
                        // Listeners receive the SmartRefreshLayout, not the RecyclerView, as
                        // pageContainer.
                        listener.onRefreshPage(refreshLayout);
                    }
                }
                AppMethodBeat.o(1137);
            }
        });
    }

    @Override
    public void finishLoadMore() {
        if(PatchDispatcher.dispatch(new Object[0],this, false, 9606, 3).isSupported) {
            return;
        }
        // Before setContentView there is no refresh layout, so the call is a no-op.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishRefresh() {
        if(PatchDispatcher.dispatch(new Object[0],this, false, 9606, 4).isSupported) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{listener},this, false, 9606, 5);
        if(result.isSupported) {
            return;
        }
        // Null is ignored, and the contains check keeps a listener from being called twice per
        // scroll.
        if (listener != null) {
            if (scrollListeners == null) {
                scrollListeners = new ArrayList<>();
            }
            if (!scrollListeners.contains(listener)) {
                scrollListeners.add(listener);
            }
        }
    }

    @Override
    public void removeOnScrollListener(OnScrollListener listener) {
        if(PatchDispatcher.dispatch(new Object[]{listener},this, false, 9606, 6).isSupported) {
            return;
        }
        if (listener != null) {
            if (scrollListeners == null) {
                scrollListeners = new ArrayList<>();
            }
            // Removing a listener that was never added changes nothing.
            if (scrollListeners.contains(listener)) {
                scrollListeners.remove(listener);
            }
        }
    }

    @Override
    public void addOnRefreshListener(OnRefreshListener listener) {
        if(PatchDispatcher.dispatch(new Object[]{listener},this, false, 9606, 7).isSupported) {
            return;
        }
        // Null is ignored, and a listener already present is not added again.
        if (listener != null) {
            if (refreshListeners == null) {
                refreshListeners = new ArrayList<>();
            }
            if (!refreshListeners.contains(listener)) {
                refreshListeners.add(listener);
            }
        }
    }

    @Override
    public void removeOnRefreshListener(OnRefreshListener listener) {
        if(PatchDispatcher.dispatch(new Object[]{listener},this, false, 9606, 8).isSupported) {
            return;
        }
        if (listener != null) {
            if (refreshListeners == null) {
                refreshListeners = new ArrayList<>();
            }
            // Removing a listener that was never added changes nothing.
            if (refreshListeners.contains(listener)) {
                refreshListeners.remove(listener);
            }
        }
    }

}
