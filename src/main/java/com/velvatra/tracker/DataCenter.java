/*
 * Keeps per-page tracking state and turns page lifecycles into page-view (PV) events. Each
 * registered page object gets a PageEntity in a weak map, so a collected object drops its entry.
 * Only DialogFragments go on pageStack. Pushing one first sets the refer page from the current top
 * or the fallback page, and popping the top one re-sends a PV for whatever is then visible.
 * fallbackPage weakly holds the last non-dialog page that sent a PV and is used when the stack is
 * empty.
 */
package com.velvatra.tracker;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.velvatra.tracker.autopoint.AutoTrackerHelper;
import com.velvatra.tracker.autopoint.core.AutoTrackerUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * 页面管理类，目前会在PV事件上附上 refer_page 字段
 */
public class DataCenter {

    public static DataCenter getInstance() {
        return Inner.getInstance();
    }

    public WeakHashMap<Object, PageEntity> pageEntities = new WeakHashMap<>();
    public Stack<Object> pageStack = new Stack<>();
    public WeakReference<Object> fallbackPage;

    private DataCenter() {
    }


    public final void popPage(Object object) {
        if (!pageStack.isEmpty()) {
            // Compared by reference. A page below the top is removed without sending any PV.
            if (pageStack.peek() != object) {
                // 移除栈中间的页面，保留其上方页面的顺序
                int difference = pageStack.search(object);
                LinkedList<Object> cache = new LinkedList<>();
                for (int i = 1; i <= difference; i++) {
                    Object e = pageStack.pop();
                    if (i != difference) {
                        cache.addLast(e);
                    }
                }
                for (Object ee : cache) {
                    pageStack.push(ee);
                }
                return;
            }
            pageStack.pop();
        }
        if (pageStack.isEmpty()) {
            if (fallbackPage != null) {
                // fallbackPage.get() may be null once the page is collected; resumePage then does
                // nothing.
                resumePage(fallbackPage.get());
            }
        } else {
            resumePage(pageStack.peek());
        }
    }

    public final void pushPage(Object object) {
        // The refer page is set before the push, so the next PV carries the covered page as its
        // referrer.
        if (pageStack.empty()) {
            if (fallbackPage != null) {
                setReferPage(fallbackPage.get());
            }
        } else {
            setReferPage(pageStack.peek());
        }
        pageStack.push(object);
    }

    public void registerPage(Object object) {
        if (object == null) {
            return;
        }

        if (AutoTrackerUtil.isNonPageFragment(object)) {
            return;
        }
        PageEntity page = new PageEntity();
        // The page id comes from AutoTrackerUtil first, else from AutoTrackerHelper's identifier.
        // Registering the same object again replaces its entity and its params.
        String pageId = AutoTrackerUtil.getPageId(object);
        if (TextUtils.isEmpty(pageId)) {
            pageId = AutoTrackerHelper.getPageIdentifier(object);
        }
        page.page = pageId;
        pageEntities.put(object, page);
        // Dialogs are stacked at registration; no other page type is stacked.
        if (object instanceof DialogFragment) {
            pushPage(object);
        }
    }


    public void unregisterPage(Object object) {
        if (object == null) {
            return;
        }

        if (AutoTrackerUtil.isNonPageFragment(object)) {
            return;
        }

        if (object instanceof DialogFragment) {
            popPage(object);
        }
        pageEntities.remove(object);
    }

    public void setReferPage(Object object) {
        if (object == null) {
            return;
        }

        PageEntity pageEntity = pageEntities.get(object);
        if (pageEntity == null || TextUtils.isEmpty(pageEntity.page)) {
            return;
        }

        // Pages flagged manual never set the refer page here.
        if (pageEntity.manual) {
            return;
        }

        if (AutoTrackerUtil.shouldIgnorePage(object)){
            return;
        }
        TrackerCoreConduct.getInstance().setReferPage(pageEntity.page);
    }

    public void resumePage(Object object) {
        trackPageView(object, false, false);
    }

    public void trackPageView(Object object, boolean isChanged, boolean isAuto) {
        if (object == null) {
            return;
        }

        PageEntity pageEntity = pageEntities.get(object);
        if (pageEntity == null || TextUtils.isEmpty(pageEntity.page)) {
            return;
        }
        // isAuto lets a manual page send its PV. resumePage passes false, so manual pages are
        // skipped on resume.
        if (!isAuto && pageEntity.manual) {
            return;
        }
        if (AutoTrackerUtil.shouldIgnorePage(object)){
            return;
        }

        TrackerCoreConduct.getInstance().changePage(pageEntity, isChanged);

        // Dialogs never become the fallback, so when the stack empties the page beneath them is
        // resumed.
        if (object instanceof DialogFragment) {
            return;
        }
        fallbackPage = new WeakReference<>(object);
    }

    public void addPageParams(Object object, final Map<String, String> params) {
        // Unregistered pages and null params are ignored. Merged params are copied into each event
        // later built from this entity.
        PageEntity pageEntity = pageEntities.get(object);
        if (params == null) {
            return;
        }
        if (pageEntity != null) {
            pageEntity.params.putAll(params);
        }
    }

    public void setViewIgnored(View view, boolean ignored) {
        if (view != null){
            // "isIgnore" marks the view; null clears the tag.
            view.setTag(R.id.tracker_ignore_tag,ignored ? "isIgnore" : null);
        }
    }

    public void setPageName(Object object, String name) {
        if (object == null) {
            return;
        }
        PageEntity pageEntity = pageEntities.get(object);
        if (pageEntity != null) {
            // A null or empty name makes later PV and refer calls skip this page.
            pageEntity.page = name;
        }
    }

    /**
     * Holder whose static field builds the single DataCenter when Inner is first used.
     */
    public static class Inner {
        public static DataCenter instance = new DataCenter();

        public static DataCenter getInstance() {
            return instance;
        }
    }
}
