/*
 * Wires up the plus-panel pager and its page indicator. bind builds the pager adapter from the
 * action list, updateActions swaps that list, and findViewByAction finds an action's cell through
 * its tag.
 */
package com.bx.im.actions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bx.bxui.viewpagerindicator.CirclePageIndicator;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Action Panel
 */
public class ActionsPanel {
    public ViewPager viewPager;
    public ActionsPagerAdapter pagerAdapter;

    @Nullable
    public View findViewByAction(@NonNull BaseAction action) {
        AppMethodBeat.i(40527);
        // Works only after bind, and finds only cells on pages the pager has currently created.
        View view = viewPager.findViewWithTag(action);
        AppMethodBeat.o(40527);
        return view;
    }

    /**
     * 绑定ViewPager
     */
    public ActionsPanel bind(View parent, List<BaseAction> actions) {
        AppMethodBeat.i(40523);
        // A null list leaves the panel unbound, so later updateActions calls do nothing.
        if (actions == null) {
            AppMethodBeat.o(40523);
            return this;
        }
        viewPager = parent.findViewById(R.id.Oa);
        CirclePageIndicator indicator = parent.findViewById(R.id.F0);
        pagerAdapter = new ActionsPagerAdapter(viewPager, actions);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager, 0);
        // The indicator is hidden but keeps its space while every action fits on one page of
        // eight.
        indicator.setVisibility(actions.size() <= 8 ?
                View.INVISIBLE : View.VISIBLE);
        AppMethodBeat.o(40523);
        return this;
    }

    public void updateActions(List<BaseAction> actions) {
        AppMethodBeat.i(40524);
        if (pagerAdapter != null) {
            pagerAdapter.setActions(actions);
        }
        AppMethodBeat.o(40524);
    }
}
