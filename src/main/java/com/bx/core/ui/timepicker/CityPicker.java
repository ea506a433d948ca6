/*
 * Turns a province/city wheel selection into a province index and a city index for a
 * caller-supplied callback. The callback fires only when cityList has been filled in and is long
 * enough for the chosen city index. ProvinceCityVo supplies the text each wheel row shows.
 */
package com.bx.core.ui.timepicker;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener;
import com.velvatra.lux.component.picker.wheelview.interfaces.LuxPickerViewData;
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener;

import java.util.List;

public class CityPicker implements LuxPickerOptionsSelectListener {

    public final List<ProvinceCityVo> dataList;

    /**
     * The constructor does not set this field. While it is null, every selection is dropped
     * without reaching the callback.
     */
    public List<ProvinceCityVo> cityList;

    public final LuxPickerItemSelectedListener itemSelectedListener;

    public final CityItemSelectListener cityItemSelectListener;

    public CityPicker(List<ProvinceCityVo> dataList, LuxPickerItemSelectedListener itemSelectedListener, CityItemSelectListener cityItemSelectListener) {
        this.dataList = dataList;
        this.itemSelectedListener = itemSelectedListener;
        this.cityItemSelectListener = cityItemSelectListener;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        AppMethodBeat.i(13828);
        // options2 must be a valid index into cityList. For example, with 3 cities an options2 of
        // 3 fails the size check and nothing is forwarded. options1 is passed through without any
        // check.
        if (cityItemSelectListener != null && cityList != null && cityList.size() > options2) {
            cityItemSelectListener.onCitySelected(options1, options2);
        }
        AppMethodBeat.o(13828);
    }

    public interface CityItemSelectListener {
        void onCitySelected(int provinceIndex, int cityIndex);
    }

    public static class ProvinceCityVo implements LuxPickerViewData {

        public final String name;

        public ProvinceCityVo(String name) {
            this.name = name;
        }

        /**
         * The wheel shows the stored name exactly as given, so a null name reaches the picker as
         * null.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
