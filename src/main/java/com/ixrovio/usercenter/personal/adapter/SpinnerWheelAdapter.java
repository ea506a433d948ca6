/*
 * Supplies city names to a wheel picker. The item count is the size of the city list. Each item
 * view comes from the superclass, and getItem then writes the city name into member_count_tv
 * itself rather than through getItemText.
 */
package com.ixrovio.usercenter.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.CityBean;
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

/**
 * 滚轮适配器
 */

public class SpinnerWheelAdapter extends AbstractWheelTextAdapter {
    //城市
    private List<CityBean> cities;

    /**
     * The list is kept by reference, so later changes to it appear in the wheel; a null list
     * counts as zero items.
     */
    public SpinnerWheelAdapter(Context context, List<CityBean> cities) {
        super(context, R.layout.dialog_item_text, 0);
        AppMethodBeat.i(47641);
        this.cities = cities;
        setItemTextResource(R.id.member_count_tv);
        AppMethodBeat.o(47641);
    }

    @Override
    public CharSequence getItemText(int index) {
        return "";
    }

    @Override
    public int getItemsCount() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 697, 0);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        AppMethodBeat.i(47643);
        int count = cities != null ? cities.size() : 0;
        AppMethodBeat.o(47643);
        return count;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // index must be from 0 to getItemsCount() minus one, because cities.get throws outside
        // that range. With a null list, the view is returned without a name.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(index), cachedView, parent}, this, false, 697, 1);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(47646);
        View view = super.getItem(index, cachedView, parent);
        TextView donationTv = view.findViewById(R.id.member_count_tv);
        if (cities != null) {
            String cityName = cities.get(index).getName();
            donationTv.setText(cityName);
        }
        AppMethodBeat.o(47646);
        return view;
    }
}
