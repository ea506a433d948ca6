/*
 * Builds tracking events from page state and sends them to listeners, the log and analytics.
 * currentPage is the entity of the last page view, and its referPage field is the refer value
 * passed along: setReferPage writes it, and changePage copies it into the next page before that
 * page becomes current. Page views and clicks both go through buildEvent and dispatchEvent, which
 * drops everything until YppTracker is initialized.
 */
package com.velvatra.tracker;

import android.text.TextUtils;

import com.dianping.logan.Logan;
import com.velvatra.analytic.AnalyticTrackerUtils;
import com.velvatra.tracker.model.EventBean;
import com.velvatra.tracker.model.EventType;
import com.velvatra.tracker.utils.TrackerLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 核心操作类
 */
public class TrackerCoreConduct {
    public static TrackerCoreConduct getInstance() {
        return Inner.getInstance();
    }

    /**
     * Starts as an empty entity, so referPage reads work before the first page view.
     */
    public PageEntity currentPage = new PageEntity();

    public String getReferPage() {
        if (currentPage != null && currentPage.referPage != null){
            return currentPage.referPage;
        }
        // Returns an empty string, never null, when no refer page is set.
        return "";
    }

    public final EventBean buildEvent(PageEntity pageEntity, EventType type) {
        EventBean bean = new EventBean();
        bean.page = pageEntity.page;
        bean.refer_page = pageEntity.referPage;
        bean.time = System.currentTimeMillis();
        bean.type = type;
        // A fresh map, so edits to ext leave the page's params untouched.
        bean.ext = new HashMap<>();
        bean.ext.putAll(pageEntity.params);
        return bean;
    }


    public final void dispatchEvent(EventBean bean, boolean traceAll) {
        if (!YppTracker.initialized) {
            return;
        }
        if (bean == null) {
            return;
        }
        // Only PV and CLICK are sent; other types fall through. A CLICK with an empty elementId is
        // dropped before listeners see it.
        switch (bean.type) {
            case PV:
                YppTracker.notifyListeners(bean);
                TrackerLogUtils.verbose("YppTracker", bean.toString());
                Logan.w(bean.toString(), 2);
                AnalyticTrackerUtils.trackEvent(bean.page, bean.refer_page, bean.ext, traceAll);
                break;
            case CLICK:
                if (TextUtils.isEmpty(bean.elementId)) return;
                YppTracker.notifyListeners(bean);
                TrackerLogUtils.verbose("YppTracker", bean.toString());
                Logan.w(bean.toString(), 2);
                AnalyticTrackerUtils.sendTracker(bean.elementId, bean.page, bean.refer_page, bean.ext,traceAll);
                break;
        }
    }

    //设置refer页面
    public void setReferPage(String referPage) {
        this.currentPage.referPage = referPage;
    }

    public void changePage(PageEntity pageEntity, boolean isNavigate) {
        // Example: after setReferPage("home"), changePage(detail) sends a PV for detail with
        // refer_page "home". The refer value carries over, not the old page's name.
        pageEntity.referPage = currentPage.referPage;
        currentPage = pageEntity;
        EventBean bean = buildEvent(pageEntity, EventType.PV);
        dispatchEvent(bean, isNavigate);
    }

    public void navigateTo(String newPage) {
        PageEntity pageEntity = new PageEntity();
        // A null name becomes empty, and the new entity has no params.
        pageEntity.page = newPage == null ? "" : newPage;
        changePage(pageEntity, false);
    }

    public void trackEvent(Map<String, String> params, boolean traceAll) {
        if (params == null) {
            return;
        }
        // Fills arg1 with the current refer value when it is missing or empty; the caller's map is
        // changed in place.
        if (params.containsKey("arg1") ) {
            if (TextUtils.isEmpty(params.get("arg1"))) {
                params.put("arg1", currentPage.referPage);
            }
        } else {
            params.put("arg1", currentPage.referPage);
        }
        TrackerLogUtils.verbose("YppTracker", params.toString());
        Logan.w(params.toString(), 2);

        EventBean bean = new EventBean();
        if (params.containsKey("elementId")) {
            bean.elementId = params.get("elementId");
        }
        if (params.containsKey("pageId")) {
            bean.page = params.get("pageId");
        }
        // Listeners hear of the event only when it has an elementId or a pageId. The map goes to
        // analytics either way, with no initialized check like the one in dispatchEvent.
        if (!TextUtils.isEmpty(bean.elementId) || !TextUtils.isEmpty(bean.page)) {
            YppTracker.notifyListeners(bean);
        }

        AnalyticTrackerUtils.trackMap(params, traceAll);
    }

    public void trackClick(String elementId, Map<String, String> params, String refer_page, boolean trackAll) {
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        // Starts from the current page's name, refer and params. The given params are added
        // afterwards, so they win on equal keys.
        EventBean bean = buildEvent(currentPage, EventType.CLICK);

        if (params != null) {
            bean.ext.putAll(params);
        }

        bean.elementId = elementId;
        // A non-empty refer_page replaces the event's page, not its refer_page field.
        if (!TextUtils.isEmpty(refer_page)) {
            bean.page = refer_page;
        }

        dispatchEvent(bean, trackAll);
    }

    public static class Inner {
        public static TrackerCoreConduct instance = new TrackerCoreConduct();

        public static TrackerCoreConduct getInstance() {
            return instance;
        }
    }
}
