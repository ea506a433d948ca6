/*
 * Shows a dialog with two linked wheels, one for a province and one for a city in that province,
 * and reports the chosen names to a listener. newInstance stores the province list and two start
 * indexes in the arguments, and initViews reads them back. initViews fills the province wheel,
 * then fills the city wheel through restoreSelection and updateCities. Turning the province wheel
 * refills the city wheel from the new province, starting at its first city. updateCities sets the
 * cities field, and getSelectedCityName reads it when the confirm view is clicked.
 */
package com.ixrovio.usercenter.personal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.usercenter.data.response.CityBean;
import com.ixrovio.usercenter.personal.adapter.SpinnerWheelAdapter;
import com.mivomex.common.view.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends BaseDialogFragment {
    /**
     * Holds the city list of the province last passed to updateCities; it is null if that province
     * has no list.
     */
    private ArrayList<CityBean> cities;
    /**
     * Holds the provinces, each giving its own city list through getCities.
     */
    private List<CityBean> provinces;
    @BindView(R2.id.wvProvince)
    WheelVerticalView wvProvince;
    @BindView(R2.id.wvCity)
    WheelVerticalView wvCity;
    private int cityIndex;
    private int provinceIndex;
    private Context context;
    private OnSelectCityListener listener;

    /**
     * Both indexes are 0-based: provinceIndex into provinces, cityIndex into that province's city
     * list.
     */
    public static SelectCityDialog newInstance(ArrayList<CityBean> provinces, int provinceIndex, int cityIndex) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{provinces, new Integer(provinceIndex), new Integer(cityIndex)}, null, true, 738, 0);
        if (dispatch.isSupported) {
            return (SelectCityDialog) dispatch.result;
        }
        AppMethodBeat.i(48026);
        Bundle bundle = new Bundle();
        // The province list is stored under the key CITIES; initViews reads these same three keys
        // back.
        bundle.putSerializable("CITIES", provinces);
        bundle.putInt("provinceIndex", provinceIndex);
        bundle.putInt("citiesIndex", cityIndex);
        SelectCityDialog fragment = new SelectCityDialog();
        fragment.setArguments(bundle);
        AppMethodBeat.o(48026);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.uc_dialog_select_city;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 738, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(48032);
        if (getDialog().getWindow() != null) {
            // Sets the window height to two thirds of the screen height, dividing first. For 1920
            // this gives 640 * 2 = 1280, and for 1000 it gives 333 * 2 = 666, since integer
            // division drops the remainder.
            getDialog().getWindow().getAttributes().height = ScreenUtil.getScreenHeight() / 3 * 2;
        }
        Bundle bundle = getArguments();
        provinces = (List<CityBean>) bundle.getSerializable("CITIES");
        // A missing list becomes an empty one. With an empty list, updateCities leaves the city
        // wheel untouched and getSelectedProvinceName returns null.
        if (provinces == null) {
            provinces = new ArrayList<CityBean>();
        }
        context = getContext();

        // Missing indexes default to 0, meaning the first province and its first city.
        provinceIndex = bundle.getInt("provinceIndex", 0);
        cityIndex = bundle.getInt("citiesIndex", 0);

        SpinnerWheelAdapter provinceWheelAdapter = createAdapter(provinces);
        wvProvince.setViewAdapter(provinceWheelAdapter);
        // The province wheel is positioned before its listener is added, so this move does not
        // reach onProvinceWheelChanged, which would reset the city index to 0. restoreSelection
        // then applies the saved cityIndex.
        wvProvince.setCurrentItem(provinceIndex);
        wvProvince.addChangingListener((wheel, oldValue, newValue) -> onProvinceWheelChanged(wheel, oldValue, newValue));
        restoreSelection();
        AppMethodBeat.o(48032);
    }

    private void onProvinceWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (PatchDispatcher.dispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, false, 738, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(48048);
        // A new province always starts its city wheel at index 0; oldValue is not used.
        updateCities(newValue, 0);
        AppMethodBeat.o(48048);
    }

    private SpinnerWheelAdapter createAdapter(List<CityBean> list) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{list}, this, false, 738, 2);
        if (dispatch.isSupported) {
            return (SpinnerWheelAdapter) dispatch.result;
        }
        AppMethodBeat.i(48034);
        // Uses the context field, which initViews assigns before the first adapter is built.
        SpinnerWheelAdapter wheelAdapter = new SpinnerWheelAdapter(context, list);
        AppMethodBeat.o(48034);
        return wheelAdapter;
    }

    private void restoreSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 738, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(48037);
        updateCities(provinceIndex, cityIndex);
        AppMethodBeat.o(48037);
    }

    private void updateCities(int newValue, int selectCity) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(newValue), new Integer(selectCity)}, this, false, 738, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(48039);
        // With no provinces the city wheel keeps whatever it shows. Otherwise newValue indexes
        // provinces directly, so it must be in range.
        if (provinces != null && !provinces.isEmpty()) {
            cities = provinces.get(newValue).getCities();
            // If a province has no city list, the city wheel keeps its previous adapter while
            // cities becomes null.
            if (cities == null) {
                AppMethodBeat.o(48039);
                return;
            }

            SpinnerWheelAdapter cityAdapter = createAdapter(cities);
            wvCity.requestLayout();
            wvCity.setViewAdapter(cityAdapter);
            wvCity.setCurrentItem(selectCity);
        }
        AppMethodBeat.o(48039);
    }

    @OnClick({R2.id.tvCancel, R2.id.tvSure})
    public void onClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 738, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(48041);
        int view_id = view.getId();
        // Both views dismiss the dialog. Only tvSure reports a selection, and only if a listener
        // is set; the names are read from the wheels after dismiss.
        if (view_id == R.id.tvCancel) {
            dismiss();
        } else if (view_id == R.id.tvSure) {
            dismiss();
            if (listener != null) {
                listener.onCitySelected(getSelectedProvinceName(), getSelectedCityName());
            }
        }
        AppMethodBeat.o(48041);
    }

    private String getSelectedProvinceName() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 738, 6);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(48043);
        // Returns null for an empty list or a null entry. Otherwise it returns the name at the
        // province wheel's current position.
        if (provinces == null || provinces.isEmpty()) {
            AppMethodBeat.o(48043);
            return null;
        }

        CityBean provinceBean = provinces.get(wvProvince.getCurrentItem());
        if (provinceBean == null) {
            AppMethodBeat.o(48043);
            return null;
        }

        String provinceName = provinceBean.getName();
        AppMethodBeat.o(48043);
        return provinceName;
    }

    private String getSelectedCityName() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 738, 7);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        AppMethodBeat.i(48046);
        // Reads the list last loaded by updateCities at the city wheel's position, and returns
        // null when that list is null or empty.
        if (cities == null || cities.isEmpty()) {
            AppMethodBeat.o(48046);
            return null;
        }

        CityBean cityBean = cities.get(wvCity.getCurrentItem());
        if (cityBean == null) {
            AppMethodBeat.o(48046);
            return null;
        }

        String cityName = cityBean.getName();
        AppMethodBeat.o(48046);
        return cityName;
    }

    /**
     * Without a listener, confirming only dismisses the dialog.
     */
    public void setOnSelectCityListener(OnSelectCityListener listener) {
        this.listener = listener;
    }

    public interface OnSelectCityListener {
        void onCitySelected(String province, String city);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
