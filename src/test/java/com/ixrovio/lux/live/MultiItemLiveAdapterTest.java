/*
 * Binds MultiItemLiveAdapter into a RecyclerView inside a bare Activity and reads the views of the
 * laid-out children. room builds an item of type 101 from JSON through Gson, text finds a TextView
 * in a card, and Page is a BaseFragment to hand the adapter. Each test measures and lays out the
 * list itself, since RecyclerView creates child views only during layout.
 */
package com.ixrovio.lux.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralix.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.ixrovio.lux.R;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.data.LiveBannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live lists' room cards, bound the way the list pages bind them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemLiveAdapterTest {

    /**
     * A minimal BaseFragment for the adapter's constructor. It returns 0 as its layout id and is
     * never added to the activity here.
     */
    public static class Page extends BaseFragment {
        @Override
        public int getLayoutId() {
            return 0;
        }
    }

    /**
     * Gson fills HomeSimpleRoomInfo from the JSON. Type 101 is the item type these tests give room
     * cards.
     */
    private static HomeItemInfo room(String json) {
        HomeItemInfo item = new HomeItemInfo();
        item.setHomeItemType(101);
        item.setHomeSimpleRoomInfo(new Gson().fromJson(json, HomeSimpleRoomInfo.class));
        return item;
    }

    private static TextView text(View card, int id) {
        return card.findViewById(id);
    }

    @Test
    public void roomCardsShowTitleAnchorAndHeatOrTheirLiveType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(list);
        List<HomeItemInfo> items = new ArrayList<>();
        items.add(room("{liveRoomInfoVO:{title:'Evening songs',hotValue:12345,liveType:2,"
                + "liveRoomAnchorInfoVO:{anchorNickName:'Ann',city:'Wuhan'}}}"));
        items.add(room("{liveRoomInfoVO:{title:'Green room',hotValue:99,liveType:1,"
                + "liveRoomAnchorInfoVO:{anchorNickName:'Bo'}}}"));
        MultiItemLiveAdapter adapter = new MultiItemLiveAdapter(items, 1, new Page(), null);
        adapter.bindToRecyclerView(list);
        // An exact 1080 by 4000 pass gives the cards room. Without this measure and layout the
        // list has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // First card: hotValue 12345 divided by 10000 is 1.2345, shown with one decimal as 1.2W.
        // Its liveType is 2, neither 1 nor 3, so the heat stays visible and tvGreen is gone.
        View first = list.getChildAt(0);
        assertEquals("Evening songs", text(first, R.id.tvLiveTitle).getText().toString());
        assertEquals("Ann", text(first, R.id.tvUsername).getText().toString());
        assertEquals("Wuhan", text(first, R.id.tvLocation).getText().toString());
        // Heat of 10000 and more is shown in units of 10000.
        assertEquals("1.2W", text(first, R.id.tvWatchCount).getText().toString());
        assertEquals(View.VISIBLE, text(first, R.id.tvWatchCount).getVisibility());
        assertEquals(View.GONE, text(first, R.id.tvGreen).getVisibility());

        // Live types 1 and 3 show their labels in place of the heat.
        View second = list.getChildAt(1);
        assertEquals("Green room", text(second, R.id.tvLiveTitle).getText().toString());
        assertEquals(View.GONE, text(second, R.id.tvWatchCount).getVisibility());
        assertEquals(View.VISIBLE, text(second, R.id.tvGreen).getVisibility());
        // The second room has no city. Its location icon is INVISIBLE rather than GONE, so it
        // keeps its space in the card.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ivLocation).getVisibility());
    }

    @Test
    public void aBannerItemIsShownInTheBannerRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        activity.setContentView(list);
        HomeItemInfo banner = new HomeItemInfo();
        // Type 102 with a banner list is the banner row item. The test checks only that the first
        // child's id is ivBanner.
        banner.setHomeItemType(102);
        banner.setBannerInfoList(Arrays.asList(new Gson().fromJson(
                "{id:'7',name:'Spring',imgUrl:'https://img.example/spring.png'}", LiveBannerInfo.class)));
        List<HomeItemInfo> items = new ArrayList<>();
        items.add(banner);
        MultiItemLiveAdapter adapter = new MultiItemLiveAdapter(items, 1, new Page(), null);
        adapter.bindToRecyclerView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        assertEquals(R.id.ivBanner, list.getChildAt(0).getId());
    }
}
