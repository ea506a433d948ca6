package com.ixrovio.usercenter.personal.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.response.CityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The edit profile's area picker: another province shows its own cities, and confirming hands on both names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectCityDialogTest {

    @Test
    public void anotherProvinceShowsItsCitiesAndConfirmHandsThemOn() throws Exception {
        ArrayList<CityBean> provinces = new ArrayList<>();
        provinces.add(province("浙江", "杭州", "宁波"));
        provinces.add(province("江苏", "南京", "苏州"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectCityDialog dialog = SelectCityDialog.newInstance(provinces, 0, 1);
        String[] picked = new String[2];
        dialog.setOnSelectCityListener((province, city) -> {
            picked[0] = province;
            picked[1] = city;
        });
        dialog.show(host.getSupportFragmentManager(), "city");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup provinceRows = (ViewGroup) dialog.wvProvince.getChildAt(0);
        provinceRows.getChildAt(1).performClick();
        ViewGroup cityRows = (ViewGroup) dialog.wvCity.getChildAt(0);
        assertEquals("南京", ((TextView) cityRows.getChildAt(0).findViewById(R.id.member_count_tv)).getText().toString());
        // ButterKnife's clicks are off between a click and its re-enabling post on the main thread: a post an
        // earlier test of the shared run left when its looper was reset never came, so the clicks are on again here
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        dialog.contentView.findViewById(R.id.tvSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("江苏", picked[0]);
        assertEquals("南京", picked[1]);
    }

    private static CityBean province(String name, String... cities) {
        CityBean province = new CityBean();
        province.setName(name);
        for (String cityName : cities) {
            CityBean city = new CityBean();
            city.setName(cityName);
            province.getCities().add(city);
        }
        return province;
    }
}
