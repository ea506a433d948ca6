/*
 * Static entry point for tracking. init sets the initialized flag that TrackerCoreConduct checks
 * before sending, and listeners receive each event that is sent. The track, add and set methods
 * forward to TrackerCoreConduct for events and to DataCenter for per-page state. The click
 * variants differ only in which of element id, page, params and traceAll flag they pass; a page
 * argument, when not empty, replaces the current page name on the event.
 */
package com.velvatra.tracker;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.tracker.autopoint.core.AutoTrackerUtil;
import com.velvatra.tracker.model.EventBean;
import com.velvatra.tracker.model.TrackerHelper;
import com.velvatra.tracker.utils.TrackerLogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class YppTracker {

    /**
     * Set only after TrackerHelper.init returns. A second init logs an error and keeps the first
     * setup.
     */
    public static boolean initialized = false;

    public interface TrackEventListener{
        void onEvent(EventBean bean);
    }

    /**
     * Iteration runs on a snapshot, so listeners added or removed during notifyListeners take
     * effect from the next event, without a ConcurrentModificationException.
     */
    public static List<TrackEventListener> listeners = new CopyOnWriteArrayList<>();

    public static String getCurrentPage(){
        // Returns the refer value held by TrackerCoreConduct, or "" when unset, not the name of
        // the page last viewed.
        return TrackerCoreConduct.getInstance().getReferPage();
    }

    public static void init(Application application, AnalyticInitModel initModel) {
        if (initialized){
            TrackerLogUtils.error("YppTracker", "YppTracker已经初始化");
            return;
        }
        TrackerHelper.init(application,initModel);
        initialized = true;
    }


    public static void initWithOptions(Application application, AnalyticInitModel initModel, boolean enableReflectionHitTest){
        init(application,initModel);
    }


    @Deprecated
    public static void deprecatedViewNoOp(View view, String pageName, String pageIdentifier) {
        // intentionally empty
    }


    public static void notifyListeners(EventBean eventBean){
        // Runs on the calling thread and hands the same EventBean object to every listener.
        for (TrackEventListener listener : listeners){
            listener.onEvent(eventBean);
        }
    }
    public static void trackClick(String eventName,String referPage) {
        TrackerCoreConduct.getInstance().trackClick(eventName, null, referPage, false);
    }

    /** An element's exposure on the given page, sent as its event (an empty element is dropped). */
    public static void trackExposure(String elementId, String referPage) {
        // Sends a CLICK event, exactly as trackClick does.
        trackClick(elementId, referPage);
    }

    public static void trackClickWithParams(String eventName,String referPage,Map<String,String> params){
        TrackerCoreConduct.getInstance().trackClick(eventName,params, referPage,false);
    }

    /**
     * 点击事件，可以添加额外的键值对
     */
    @Deprecated
    /** The form the live pages call: an event of a page with its params. */
    public static void trackEvent(String eventName, String referPage, Map<String, String> params) {
        // Behaves the same as trackClickWithParams.
        trackClickWithParams(eventName, referPage, params);
    }

    public static void trackClickWithMap(String eventName, Map<String, String> extras) {
        // No page override, so the event keeps the current page name.
        TrackerCoreConduct.getInstance().trackClick(eventName, extras, null, false);
    }

    /**
     * 点击事件，可以添加额外的键值对
     */
    @Deprecated
    public static void trackClickWithMapAndFlag(String eventName, Map<String, String> extras, boolean traceAll) {
        TrackerCoreConduct.getInstance().trackClick(eventName, extras, null, traceAll);
    }

    public static void trackClickWithExtras(String eventName,String referPage, Map<String, String> extras, boolean traceAll) {
        TrackerCoreConduct.getInstance().trackClick(eventName, extras, referPage, traceAll);
    }

    public static void trackEvent(final Map<String, String> params, final boolean traceAll) {
        TrackerCoreConduct.getInstance().trackEvent(params, traceAll);
    }

    public static void trackActivityPage(Activity activity, String referPage) {
        // The order matters: the refer is set from the activity's old name before the rename, then
        // the PV goes out under the new name. Example: an activity registered as "A" and called
        // with "B" gets refer "A" and a PV for "B".
        DataCenter.getInstance().setReferPage(activity);
        setActivityPageName(activity,referPage);
        DataCenter.getInstance().resumePage(activity);
    }

    public static void addActivityParams(Activity activity, String identifier, String currentPage) {
        // The map is merged into the activity's entity and copied into its later events; it is
        // ignored if the activity is not registered.
        DataCenter.getInstance().addPageParams(activity, AutoTrackerUtil.newPageMap(identifier, currentPage));
    }

    public static void addActivityExtras(Activity activity, Map<String, String> extras) {
        DataCenter.getInstance().addPageParams(activity, extras);
    }

    public static void addFragmentParams(Fragment fragment, String identifier, String currentPage) {
        DataCenter.getInstance().addPageParams(fragment, AutoTrackerUtil.newPageMap(identifier, currentPage));
    }

    public static void addFragmentExtras(Fragment fragment, Map<String, String> extras) {
        DataCenter.getInstance().addPageParams(fragment, extras);
    }

    public static void setViewIgnored(View view, boolean ignored) {
        DataCenter.getInstance().setViewIgnored(view, ignored);
    }

    public static void setActivityPageName(Activity activity, String currentPage) {
        DataCenter.getInstance().setPageName(activity, currentPage);
    }

    public static void setFragmentPageName(Fragment fragment, String currentPage) {
        DataCenter.getInstance().setPageName(fragment, currentPage);
    }
}
