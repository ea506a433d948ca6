/*
 * Lets the user pick a place on an AMap map and hands it back through a static callback. start
 * stores the callback and launches the screen; onCreate builds a MapManager on mapView and starts
 * locating. Its reverse-geocode result seeds currentLatLng, cityCode and a default selectedPoi,
 * then triggers a paged nearby POI search around that point. A separate keyword search fills a
 * second list that is shown only while the search box has focus; choosing a row there moves the
 * camera and closes that list. The send button passes the nearby adapter's selection to the
 * callback and finishes.
 */
package com.bx.im.location.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bx.baseim.util.IMSorakaLogger;
import com.bx.core.base.BaseActivity;
import com.bx.core.location.LocationPermission;
import com.bx.core.ui.ClearEditText;
import com.bx.core.ui.recyclerview.PullToRefreshRecycleView;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.PreferenceUtils;
import com.bx.im.R;
import com.bx.im.location.LocationProvider;
import com.bx.im.location.MessageLocationAdapter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;

@Route(path = "/message/messageLocation")
public class MessageLocationActivity extends BaseActivity implements MapManager.OnLocationListener,
    MapManager.OnRegeocodeListener
{
    /**
     * Must already be assigned from the layout when onCreate builds the MapManager; otherwise the
     * manager receives null.
     */
    public MapView mapView;

    public ClearEditText searchEdit;

    public PullToRefreshRecycleView nearbyList;
    public PullToRefreshRecycleView searchList;

    public TextView sendButton;

    public MapManager mapManager;

    public LinearLayout noticeLayout;

    /**
     * Nearby state: the adapter wraps nearbyPois directly, so changes to the list are what the
     * rows show. nearbyPage is the last page requested, counted from 0.
     */
    public MessageLocationAdapter nearbyAdapter;
    public ArrayList<PoiItem> nearbyPois = new ArrayList<>();
    /**
     * Not reassigned anywhere in this class, so nearby queries always run with an empty keyword
     * and rely on the search bound alone.
     */
    public String nearbyKeyword = "";
    public int nearbyPage = 0;

    /**
     * Keyword-search state, kept apart from the nearby state so the two lists page independently.
     */
    public MessageLocationAdapter searchAdapter;
    public ArrayList<PoiItem> searchPois = new ArrayList<>();
    public String searchKeyword = "";
    public int searchPage = 0;

    public LatLng currentLatLng;
    public String cityCode;
    /**
     * The current pick. It is set by the reverse-geocode result and by taps in the nearby list,
     * and it is re-inserted at the head of the nearby list whenever page 0 reloads.
     */
    public PoiItem selectedPoi;

    /**
     * Static, so it is shared by every instance. Each call to start replaces it, and it is read
     * when the user sends.
     */
    public static LocationProvider.Callback sendCallback;

    public MessageLocationActivity()
    {
        AppMethodBeat.i(42848);
        AppMethodBeat.o(42848);
    }

    /**
     * The callback must be stored before the activity starts, because onCreate and the send path
     * read it only from the static field.
     */
    public static void start(Context context, LocationProvider.Callback callback)
    {
        AppMethodBeat.i(42864);
        sendCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, MessageLocationActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(42864);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        AppMethodBeat.i(42849);
        super.onCreate(savedInstanceState);

        // The listeners are attached before startLocation so the first location or reverse-geocode
        // result is not missed.
        mapManager = new MapManager(this, mapView);
        mapManager.onCreate(savedInstanceState, true);
        mapManager.setLocationListener(this);
        mapManager.setRegeocodeListener(this);
        mapManager.startLocation();

        IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getCheckLog(), this.getClass().getSimpleName());
        AppMethodBeat.o(42849);
    }

    /**
     * Builds both adapters and paging hooks. It is called from initView before any search can run,
     * since the search callbacks dereference these adapters.
     */
    public void initData()
    {
        AppMethodBeat.i(42850);
        nearbyAdapter = new MessageLocationAdapter(nearbyPois);
        nearbyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onNearbyItemClick(adapter, view, position);
        });

        nearbyList.setAdapter(nearbyAdapter);
        nearbyList.setPullToRefreshEnable(false);
        nearbyList.setLoadDataListener(new PullToRefreshRecycleView.LoadDataListener()
        {
            @Override
            public void onLoadMore()
            {
                AppMethodBeat.i(42740);
                // Pre-increments so the page requested is one past the last loaded. If the request
                // fails or returns nothing, the result handler decrements it again.
                searchNearby(nearbyKeyword, ++nearbyPage);
                AppMethodBeat.o(42740);
            }

            @Override
            public void onRefresh()
            {

            }
        });

        searchAdapter = new MessageLocationAdapter(searchPois);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            onSearchItemClick(adapter, view, position);
        });
        searchList.setAdapter(searchAdapter);
        searchList.setPullToRefreshEnable(false);
        searchList.setLoadDataListener(new PullToRefreshRecycleView.LoadDataListener()
        {
            @Override
            public void onLoadMore()
            {
                AppMethodBeat.i(42771);
                // Same paging scheme as the nearby list, but it reuses the keyword stored by the
                // last IME search.
                searchByKeyword(searchKeyword, ++searchPage);
                AppMethodBeat.o(42771);
            }

            @Override
            public void onRefresh()
            {

            }
        });

        AppMethodBeat.o(42850);
    }

    @Override
    public void initView()
    {
        AppMethodBeat.i(42851);
        sendButton = (TextView) findViewById(R.id.Ea);
        searchEdit = (ClearEditText) findViewById(R.id.w1);
        mapView = (MapView) findViewById(R.id.g5);
        ImageView noticeClose = (ImageView) findViewById(R.id.j3);
        noticeLayout = (LinearLayout) findViewById(R.id.M4);
        nearbyList = (PullToRefreshRecycleView) findViewById(R.id.M5);
        searchList = (PullToRefreshRecycleView) findViewById(R.id.N5);

        // Runs after the lists are looked up, because initData calls setAdapter on them.
        initData();

        setTitleRes(R.string.V2);

        sendButton.setVisibility(View.VISIBLE);
        sendButton.setText(getResources().getString(R.string.f2));
        // 设置隐藏权限提示
        if (LocationPermission.hasLocationPermission() || PreferenceUtils.getInstance(this).getBoolean("send_location_notice", false)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
        }
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                AppMethodBeat.i(42774);
                // Gaining focus reveals the search overlay. Losing focus hides the keyboard and
                // wipes the keyword search back to its empty, hidden state.
                if (hasFocus)
                {
                    searchList.setVisibility(View.VISIBLE);
                    searchEdit.setCursorVisible(true);
                }
                else
                {
                    hideKeyboard();
                    resetSearchList();
                }
                AppMethodBeat.o(42774);
            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                AppMethodBeat.i(42775);
                // Only the IME search action is consumed. An empty or blank query just hides the
                // keyboard and leaves the current results untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String content = searchEdit.getText().toString().trim();
                    InputMethodManager manager =
                        (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive())
                    {
                        manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    if (BussinessUtil.isNonEmptyString(content))
                    {
                        // A new query restarts at page 0 and clears the old rows first, so results
                        // from a previous keyword are not mixed in.
                        searchPage = 0;
                        searchKeyword = content;
                        searchPois.clear();
                        searchAdapter.notifyDataSetChanged();
                        searchByKeyword(searchKeyword, searchPage);
                    }
                    AppMethodBeat.o(42775);
                    return true;
                }
                AppMethodBeat.o(42775);
                return false;
            }
        });

        noticeClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v)
            {
                AppMethodBeat.i(42779);
                // Persists the dismissal so later visits skip the notice; see the visibility check
                // above.
                PreferenceUtils.getInstance(MessageLocationActivity.this).putBoolean2("send_location_notice", true);
                noticeLayout.setVisibility(View.GONE);
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(42779);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v)
            {
                AppMethodBeat.i(42783);
                sendSelectedLocation();
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(42783);
            }
        });

        // R.id.w1 is the same view as searchEdit, so tapping the box explicitly requests focus,
        // which opens the search overlay through the focus listener.
        findViewById(R.id.w1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            @TrackerDataInstrumented
            public void onClick(View v)
            {
                AppMethodBeat.i(42784);
                searchEdit.requestFocus();
                AutoTrackerHelper.onViewClick(v);
                AppMethodBeat.o(42784);
            }
        });
        AppMethodBeat.o(42851);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.f;
    }

    /**
     * The lifecycle callbacks forward to mapManager, so the map view follows the activity's
     * resume, pause, save and destroy.
     */
    @Override
    public void onResume()
    {
        AppMethodBeat.i(42855);
        super.onResume();
        mapManager.onResume();
        AppMethodBeat.o(42855);
    }

    @Override
    public void onPause()
    {
        AppMethodBeat.i(42857);
        super.onPause();
        mapManager.onPause();
        AppMethodBeat.o(42857);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        AppMethodBeat.i(42856);
        super.onSaveInstanceState(outState);
        mapManager.onSaveInstanceState(outState);
        AppMethodBeat.o(42856);
    }

    @Override
    public void onDestroy()
    {
        AppMethodBeat.i(42858);
        super.onDestroy();
        mapManager.onDestroy();
        AppMethodBeat.o(42858);
    }


    /**
     * 热区搜索
     */
    public final void searchNearby(String word, final int page)
    {
        AppMethodBeat.i(42859);
        if (currentLatLng == null)
        {
            currentLatLng = new LatLng(0, 0);
        }
        PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener()
        {
            @Override
            public void onPoiSearched(final PoiResult poiResult, int rCode)
            {
                AppMethodBeat.i(42839);
                nearbyList.stopRefresh();
                nearbyList.stopLoadMore();
                // Results are read only when rCode is 1000 and at least one POI came back. Any
                // other outcome disables load-more on an empty page and rolls back the page
                // counter.
                if (rCode == 1000)
                {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (pois != null && pois.size() > 0)
                    {
                        // Load-more stays on only while fewer than 10 pages have been loaded and
                        // the last page was full. For example, page 3 returning 20 items enables
                        // it, and page 3 returning 12 items disables it.
                        if (nearbyPage >= 10 || pois.size() < 20)
                        {
                            nearbyList.setLoadMoreEnable(false);
                        }
                        else
                        {
                            nearbyList.setLoadMoreEnable(true);
                        }

                        // On a first page, the previous rows are dropped and the current pick is
                        // put first, so the reverse-geocoded point or the user's choice stays at
                        // the top and selected.
                        if (nearbyPage == 0) {
                            nearbyPois.clear();
                            if (selectedPoi != null) {
                                nearbyPois.add(selectedPoi);
                            }
                        }
                        nearbyPois.addAll(pois);
                        nearbyAdapter.selectPoiItem(selectedPoi);
                        AppMethodBeat.o(42839);
                        return;
                    }
                    nearbyList.setLoadMoreEnable(false);
                }

                // Undoes the pre-increment from onLoadMore so the next load-more asks for the same
                // page again. For example, a failed page 4 sets nearbyPage back to 3; the floor
                // keeps a failed page 0 at 0.
                nearbyPage--;
                if (nearbyPage < 0)
                {
                    nearbyPage = 0;
                }
                AppMethodBeat.o(42839);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i)
            {

            }
        };

        String city = getResources().getString(R.string.b);
        PoiSearch.Query query = new PoiSearch.Query(word, city, cityCode);
        query.setPageNum(page);
        query.setPageSize(20);

        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(
            new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), 3000, true);
        // If construction throws, the error is logged and no request is made. The list's refresh
        // and load-more indicators are then not stopped by this call.
        PoiSearch poiSearch = null;
        try
        {
            poiSearch = new PoiSearch(this, query);
        }
        catch (AMapException e)
        {
            e.printStackTrace();
            IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
        }

        if (poiSearch != null)
        {
            poiSearch.setBound(bound);
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
            poiSearch.searchPOIAsyn();
        }
        AppMethodBeat.o(42859);
    }

    /**
     * 精准搜索
     */
    public final void searchByKeyword(String keyword, final int page)
    {
        AppMethodBeat.i(42860);
        PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener()
        {
            @Override
            public void onPoiSearched(final PoiResult poiResult, int rCode)
            {
                AppMethodBeat.i(42844);
                searchList.stopRefresh();
                searchList.stopLoadMore();

                // A result that arrives after the overlay was closed is discarded, and the list is
                // reset again so stale rows never reappear.
                if (searchList.getVisibility() != View.VISIBLE) {
                    resetSearchList();
                    AppMethodBeat.o(42844);
                    return;
                }

                if (rCode == 1000) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (pois != null && pois.size() > 0) {
                        if (searchPage >= 10 || pois.size() < 20) {
                            searchList.setLoadMoreEnable(false);
                        } else {
                            searchList.setLoadMoreEnable(true);
                        }

                        // A first page replaces whatever rows were there; later pages append.
                        // notifyDataSetChanged then redraws the whole list.
                        if (searchPage == 0) {
                            searchPois.clear();
                        }
                        searchPois.addAll(pois);
                        searchAdapter.notifyDataSetChanged();
                        AppMethodBeat.o(42844);
                        return;
                    }
                    searchList.setLoadMoreEnable(false);
                }
                // Rolls back a failed or empty page the same way as the nearby search, floored at
                // 0.
                searchPage--;
                if (searchPage < 0)
                {
                    searchPage = 0;
                }
                AppMethodBeat.o(42844);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i)
            {

            }
        };

        String city = getResources().getString(R.string.c);
        PoiSearch.Query query = new PoiSearch.Query(keyword, city, cityCode);
        query.setPageNum(page);
        query.setPageSize(20);
        PoiSearch poiSearch = null;
        try
        {
            poiSearch = new PoiSearch(this, query);
        }
        catch (AMapException e)
        {
            e.printStackTrace();
            IMSorakaLogger.INSTANCE.logEvent(IMSorakaLogger.INSTANCE.getAmapLog(), e.getMessage());
        }

        if (poiSearch != null)
        {
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
            poiSearch.searchPOIAsyn();
        }
        AppMethodBeat.o(42860);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard()
    {
        AppMethodBeat.i(42863);
        try
        {
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            {
                if (getCurrentFocus() != null)
                {
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        catch (Exception e)
        {
        }
        AppMethodBeat.o(42863);
    }

    @Override
    public void onRegeocodeResult(double lat, double lon, String adCode, String defaultName)
    {
        AppMethodBeat.i(42854);
        nearbyPage = 0;
        currentLatLng = new LatLng(lat, lon);
        cityCode = adCode;

        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        // An empty POI id marks this item as the geocoded point. sendSelectedLocation uses that id
        // to send only the snippet, which here is defaultName.
        selectedPoi = new PoiItem("", latLonPoint, defaultName, defaultName);
        searchNearby(nearbyKeyword, nearbyPage);
        AppMethodBeat.o(42854);
    }

    @Override
    public void onLocationUpdated(double lat, double lon, String adCode, String defaultName)
    {
        // do nothing
    }

    @Override
    public void onLocationError(boolean hasPermission)
    {
        AppMethodBeat.i(42853);
        LocationPermission.setLocationPermitted(hasPermission);
        AppMethodBeat.o(42853);
    }

    /**
     * Clears the text, hides the cursor, empties the rows, returns paging to page 0, and hides the
     * overlay. It is called on focus loss, on a search-row tap, and for results that arrive late.
     */
    public final void resetSearchList()
    {
        AppMethodBeat.i(42862);
        searchEdit.setText("");
        searchEdit.setCursorVisible(false);
        searchList.setLoadMoreEnable(false);
        searchPage = 0;
        searchPois.clear();
        searchAdapter.notifyDataSetChanged();
        searchList.setVisibility(View.GONE);
        AppMethodBeat.o(42862);
    }

    /**
     * Sends the nearby adapter's selection rather than the selectedPoi field, and returns without
     * finishing when nothing is selected or the item has no coordinates.
     */
    public final void sendSelectedLocation()
    {
        AppMethodBeat.i(42852);
        if (nearbyAdapter == null || nearbyAdapter.getSelectedPoiItem() == null) {
            AppMethodBeat.o(42852);
            return;
        }
        PoiItem selectedPoi = nearbyAdapter.getSelectedPoiItem();
        if (selectedPoi != null && selectedPoi.getLatLonPoint() != null)
        {
            String title = "";
            // The title depends on the item. A geocoded point with an empty id sends its snippet
            // alone. A search POI sends city, district and snippet concatenated with no
            // separators, for example "A" + "B" + "C" gives "ABC".
            if ("".equals(selectedPoi.getPoiId()))
            {
                title = selectedPoi.getSnippet();
            }
            else
            {
                title = selectedPoi.getCityName() + selectedPoi.getAdName() + selectedPoi.getSnippet();
            }

            if (sendCallback != null)
            {
                LogUtil.e(TAG, "send message error callback=null");
                sendCallback
                    .onLocationSelected(selectedPoi.getLatLonPoint().getLatitude(),
                        selectedPoi.getLatLonPoint().getLongitude(), title);
            }
            // Finishes even when no callback was registered, so the selection is then dropped.
            this.finish();
        }
        AppMethodBeat.o(42852);
    }

    @Override
    public void onBackPressed()
    {
        AppMethodBeat.i(42861);
        // While the search overlay is open, back only closes it. clearFocus fires the focus
        // listener, which resets and hides the list, so a second back press leaves the screen.
        if (searchList != null && searchList.getVisibility() == View.VISIBLE)
        {
            hideKeyboard();
            searchEdit.clearFocus();
            AppMethodBeat.o(42861);
            return;
        }
        super.onBackPressed();
        AppMethodBeat.o(42861);
    }

    private void onNearbyItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(42867);
        // The bounds check ignores taps on positions past the end of the list.
        if (nearbyPois != null && nearbyPois.size() > position) {
            selectedPoi = nearbyPois.get(position);
            nearbyAdapter.selectPoiItem(selectedPoi);
        }
        AppMethodBeat.o(42867);
    }

    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position){
        AppMethodBeat.i(42866);
        // A search-row tap only moves the camera and closes the overlay. It does not change
        // selectedPoi or the nearby adapter's selection.
        if (searchPois != null && searchPois.size() > position) {
            PoiItem poiItem = searchPois.get(position);
            if (poiItem != null && poiItem.getLatLonPoint() != null) {
                mapManager.moveCamera(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            }
            resetSearchList();
        }
        AppMethodBeat.o(42866);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
