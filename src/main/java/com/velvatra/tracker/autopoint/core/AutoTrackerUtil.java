/*
 * Decides from annotations whether an object counts as a tracked page and builds page maps.
 * shouldIgnorePage rules out null, Fragments without a non-empty @PageId name, and Activities
 * marked @IgnorePage. getPageId reads the @PageId name, with "" as its fallback, and newPageMap
 * pairs a page id with its referrer.
 */
package com.velvatra.tracker.autopoint.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.IgnorePage;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;

public class AutoTrackerUtil {
    // 是否是Fragment但没有被@PageId标注过
    public static boolean isNonPageFragment(Object page) {
        // Both androidx and framework Fragments count here, and an Activity or any other object is
        // never a non-page fragment.
        return (page instanceof Fragment || page instanceof android.app.Fragment) &&
                TextUtils.isEmpty(getPageId(page));
    }

    /**
     * 是否应该忽略页面
     * 1. page为null
     * 2. 是Fragment但没有被@PageId标注过
     * 3. 是Activity但被标注为@IgnorePage
     */
    public static boolean shouldIgnorePage(Object page) {
        if (page == null) {
            return true;
        }
        // 是Fragment但没有被@PageId标注过
        if (isNonPageFragment(page)) {
            return true;
        }

        return page instanceof Activity && page.getClass().getAnnotation(IgnorePage.class) != null;
    }

    /**
     * 获取页面ID
     */
    public static String getPageId(Object page) {
        // Only the annotation on the runtime class is read, and page must be non-null, which
        // shouldIgnorePage checks before getting here.
        PageId pageId = page.getClass().getAnnotation(PageId.class);
        return pageId == null ? "" : pageId.name();
    }

    // pageId为空时返回空map
    public static HashMap<String, String> newPageMap(String pageId, String referPageId) {
        HashMap<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            // For example, ("A", null) gives {"A"=""}, while ("", "B") gives an empty map.
            result.put(pageId, TextUtils.isEmpty(referPageId) ? "" : referPageId);
        }
        return result;
    }

}
