package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AMap place search (its servers cannot be had): it searches the places the
 * stand-in keeps, which the host (a test, or the start command) adds with {@link #addPlace}. A
 * keyword matches a place's name or address (an empty one matches all); a bound keeps the places
 * within its radius, nearest first. Pages are numbered from 0. Answers on the main looper with
 * code 1000.
 */
public class PoiSearch {

    private static final List<PoiItem> PLACES = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public static void addPlace(PoiItem place) {
        PLACES.add(place);
    }

    public static void clearPlaces() {
        PLACES.clear();
    }

    /** The kept places within radius metres of the point that match the keyword, nearest first. */
    public static ArrayList<PoiItem> placesAround(LatLonPoint point, int radius, String keyword) {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : PLACES) {
            if (matches(place, keyword) && place.getLatLonPoint().distanceTo(point) <= radius) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> place.getLatLonPoint().distanceTo(point)));
        return found;
    }

    private static boolean matches(PoiItem place, String keyword) {
        return keyword == null || keyword.isEmpty() || place.getTitle().contains(keyword)
                || place.getSnippet().contains(keyword);
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> all;
        if (bound != null) {
            all = placesAround(bound.center, bound.radius, query.keyword);
        } else {
            all = new ArrayList<>();
            for (PoiItem place : PLACES) {
                if (matches(place, query.keyword)) {
                    all.add(place);
                }
            }
        }
        int from = Math.min(all.size(), query.pageNum * query.pageSize);
        int to = Math.min(all.size(), from + query.pageSize);
        PoiResult result = new PoiResult(new ArrayList<>(all.subList(from, to)));
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    /** What to search: a keyword in a city; the page to answer and its size. */
    public static class Query {
        final String keyword;
        int pageNum;
        int pageSize = 20;

        public Query(String keyword, String city, String cityCode) {
            this.keyword = keyword;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle to search in: its centre and radius in metres. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
