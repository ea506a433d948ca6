/*
 * Pages a list of ready-made views in a ViewPager. instantiateItem adds the view at a position to
 * the container and returns it as the page key, destroyItem removes that view again, and
 * isViewFromObject matches page and key by identity. getCount reports zero while the list is null
 * or empty.
 */
package com.ixrovio.live.liveroom.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * 顶部榜单适配器
 **/
public class TopListAdapter extends PagerAdapter {

    /**
     * Each page is the View object itself; this one list backs both getCount and createPageView.
     */
    private List<View> views;


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No dispatcher check here; createPageView does it.
        AppMethodBeat.i(3342);
        View view = createPageView(container, position);
        AppMethodBeat.o(3342);
        return view;
    }

    @Override
    public int getCount() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2473, 0);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(3339);
        int count = 0;
        if (views != null && views.size() > 0) {
            count = views.size();
        }
        AppMethodBeat.o(3339);
        return count;
    }

    public View createPageView(ViewGroup viewGroup, int position) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{viewGroup, new Integer(position)}, this, false, 2473, 1);
        if (patchResult.isSupported) {
            return (View) patchResult.result;
        }
        AppMethodBeat.i(3340);
        // No bounds check, so position must be below getCount().
        View view = views.get(position);
        viewGroup.addView(view);
        AppMethodBeat.o(3340);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchDispatcher.dispatch(new Object[]{container, new Integer(position), object}, this, false, 2473, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(3341);
        // The object is the View returned by instantiateItem, so the cast holds.
        container.removeView((View)object);
        AppMethodBeat.o(3341);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
