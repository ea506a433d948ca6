/*
 * Feeds a tab navigator from a list of title strings. The count method returns the list size, and
 * the title method builds a scale title view for one index and wires its click. The indicator
 * method makes a new rebound indicator. A tab click goes to an optional OnTabClickListener with
 * the tab's index, then to AutoTrackerHelper.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.content.Context;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.personal.widget.UserInfoReboundPagerIndicator;
import com.ixrovio.usercenter.personal.widget.UserInfoSimpleScalePagerTitleView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class UserInfoTabAdapter extends CommonNavigatorAdapter {
    /**
     * Must not be null, because the count method calls size() on it without a check; the list is
     * kept by reference.
     */
    private ArrayList<String> titles;
    private OnTabClickListener tabClickListener;

    public UserInfoTabAdapter(ArrayList<String> titles) {
        this.titles = titles;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Returns the number of titles, which sets the range of positions the title method can accept.
     */
    @Override
    public int a() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 700, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(47663);
        int size = titles.size();
        AppMethodBeat.o(47663);
        return size;
    }

    /**
     * Builds a new title view on every call. position must be within the titles list, and the
     * click handler keeps that value, so a tap reports the index the view was built for.
     */
    @Override
    public IPagerTitleView a(Context context, int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context, new Integer(position)}, this, false, 700, 1);
        if (result.isSupported) {
            return (IPagerTitleView) result.result;
        }
        AppMethodBeat.i(47665);
        UserInfoSimpleScalePagerTitleView titleView = new UserInfoSimpleScalePagerTitleView(context);
        titleView.setText(titles.get(position));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 699, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(47654);
                // With no listener set, the callback is skipped, but the tracking call still runs.
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(47654);
            }
        });
        AppMethodBeat.o(47665);
        return titleView;
    }

    @Override
    public IPagerIndicator a(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 700, 2);
        if (result.isSupported) {
            return (IPagerIndicator) result.result;
        }
        AppMethodBeat.i(47667);
        UserInfoReboundPagerIndicator indicator = new UserInfoReboundPagerIndicator(context);
        AppMethodBeat.o(47667);
        return indicator;
    }

    /**
     * Receives the index of the tapped tab, as captured when its title view was built.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
