/*
 * A bottom-anchored dialog with a province wheel and a dependent city wheel, which reports the
 * chosen province and city names to an OnSelectCityListener. newInstance packs a serializable list
 * of H5City provinces, each carrying its own cities list, together with starting indices. initView
 * reads them back through parseArguments, fills the province wheel, then fills the city wheel for
 * the starting province. Each province change swaps in that province's cities and resets the city
 * wheel to its first entry, keeping currentCities in step with what the city wheel shows.
 */
package com.velvatra.android.h5container.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.android.h5container.entity.H5City;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.h5container.R;
import com.velvatra.util.base.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCityPickerDialog extends BaseDialogFragment {

    WheelVerticalView provinceWheel;

    WheelVerticalView cityWheel;

    /**
     * Never null after parseArguments, which substitutes an empty list.
     */
    private List<H5City> provinces;

    /**
     * The cities of the province last shown. It stays null until updateCityWheel runs, and becomes
     * null when that province has no city list.
     */
    private ArrayList<H5City> currentCities;

    /**
     * Starting positions from the bundle, used only for the first fill of both wheels.
     */
    private int provinceIndex;

    private int citiesIndex;

    private OnSelectCityListener listener;

    /**
     * Stored by parseArguments and passed to every adapter by createAdapter, so it must be set
     * first.
     */
    private Context context;

    /**
     * The indices are not range-checked here; updateCityWheel uses provinceIndex directly as a
     * list index.
     */
    public static SelectCityPickerDialog newInstance(ArrayList<H5City> cities, int provinceIndex, int citiesIndex) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{cities, new Integer(provinceIndex), new Integer(citiesIndex)}, null, true, 7281, 0);
        if (result.isSupported) {
            return (SelectCityPickerDialog) result.result;
        }
        AppMethodBeat.i(15350);
        Bundle args = new Bundle();
        args.putSerializable("CITIES", cities);
        args.putInt("provinceIndex", provinceIndex);
        args.putInt("citiesIndex", citiesIndex);
        SelectCityPickerDialog pickerDialog = new SelectCityPickerDialog();
        pickerDialog.g(args);
        AppMethodBeat.o(15350);
        return pickerDialog;
    }

    @Override
    public void H_() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7281, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(15351);
        super.H_();
        Window window = b().getWindow();
        if (window == null) {
            AppMethodBeat.o(15351);
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(R.color.transparent);//去除dialog默认背景
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(R.style.BottomEnterAnimation);
        params.width = ScreenUtil.getScreenWidth(w());
        params.height = ScreenUtil.getScreenHeight(w()) / 3;// 设置高度为屏幕的1/3
        window.setAttributes(params);
        AppMethodBeat.o(15351);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_select_city;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7281, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(15352);
        parseArguments();
        mRootView.findViewById(R.id.tvCancel).setOnClickListener(view -> onCancel(view));
        mRootView.findViewById(R.id.tvSure).setOnClickListener(view -> onSureClick(view));
        provinceWheel = mRootView.findViewById(R.id.wvProvince);
        cityWheel = mRootView.findViewById(R.id.wvCity);
        SpinnerWheelAdapter provinceAdapter = createAdapter(provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(provinceIndex);
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> onProvinceChanged(wheel, oldValue, newValue));
        updateCities();
        AppMethodBeat.o(15352);
    }

    private void onCancel(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 7281, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(15361);
        dismiss();
        AppMethodBeat.o(15361);
    }

    /**
     * A new province always starts the city wheel at index 0, because the old city index may not
     * exist in the new list.
     */
    private void onProvinceChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (PatchDispatcher.dispatch(new Object[]{wheel, new Integer(oldValue), new Integer(newValue)}, this, false, 7281, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(15360);
        updateCityWheel(newValue, 0);
        AppMethodBeat.o(15360);
    }

    /**
     * With a null bundle or a missing list, provinces becomes empty, so updateCityWheel and
     * getSelectedProvince skip their work. Missing indices default to 0.
     */
    private void parseArguments() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7281, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(15353);
        context = w();
        Bundle args = s();
        if (args == null) {
            provinces = new ArrayList<>();
            AppMethodBeat.o(15353);
            return;
        }
        provinces = (List<H5City>) args.getSerializable("CITIES");
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        provinceIndex = args.getInt("provinceIndex", 0);
        citiesIndex = args.getInt("citiesIndex", 0);
        AppMethodBeat.o(15353);
    }

    private SpinnerWheelAdapter createAdapter(List<H5City> data) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{data}, this, false, 7281, 4);
        if (result.isSupported) {
            return (SpinnerWheelAdapter) result.result;
        }
        AppMethodBeat.i(15354);
        SpinnerWheelAdapter adapter = new SpinnerWheelAdapter(context, data);
        AppMethodBeat.o(15354);
        return adapter;
    }

    private void updateCities() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7281, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(15355);
        updateCityWheel(provinceIndex, citiesIndex);
        AppMethodBeat.o(15355);
    }

    /**
     * With an empty province list, nothing changes. Otherwise province must be a valid index. If
     * that province has no cities, the method returns with currentCities null, and the city wheel
     * keeps its previous adapter.
     */
    private void updateCityWheel(int province, int city) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(province), new Integer(city)}, this, false, 7281, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(15356);
        if (null != provinces && !provinces.isEmpty()) {
            currentCities = provinces.get(province).cities;
            if (currentCities == null) {
                AppMethodBeat.o(15356);
                return;
            }

            SpinnerWheelAdapter cityAdapter = createAdapter(currentCities);
            cityWheel.requestLayout();
            cityWheel.setViewAdapter(cityAdapter);
            cityWheel.setCurrentItem(city);
        }
        AppMethodBeat.o(15356);
    }

    private void onSureClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 7281, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(15357);
        // Either name may be null; the dialog is dismissed whether or not a listener is set.
        if (listener != null)
            listener.onCitySelected(getSelectedProvince(), getSelectedCity());
        dismiss();
        AppMethodBeat.o(15357);
    }

    /**
     * Looks up the province under the wheel; for example, position 2 returns
     * provinces.get(2).name. It returns null for an empty list or a null entry.
     */
    private String getSelectedProvince() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7281, 8);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(15358);
        if (null == provinces || provinces.isEmpty()) {
            AppMethodBeat.o(15358);
            return null;
        }

        H5City province = provinces.get(provinceWheel.getCurrentItem());
        if (null == province) {
            AppMethodBeat.o(15358);
            return null;
        }
        String provinceName = province.name;
        AppMethodBeat.o(15358);
        return provinceName;
    }

    /**
     * Reads currentCities, the list updateCityWheel last put on the city wheel, so the city name
     * matches what is shown.
     */
    private String getSelectedCity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7281, 9);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(15359);
        if (null == currentCities || currentCities.isEmpty()) {
            AppMethodBeat.o(15359);
            return null;
        }

        H5City city = currentCities.get(cityWheel.getCurrentItem());
        if (null == city) {
            AppMethodBeat.o(15359);
            return null;
        }
        String cityName = city.name;
        AppMethodBeat.o(15359);
        return cityName;
    }

    public void setOnSelectCityListener(OnSelectCityListener l) {
        listener = l;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Either argument may be null when no list or entry was available.
     */
    public interface OnSelectCityListener {
        void onCitySelected(String province, String city);
    }
}
