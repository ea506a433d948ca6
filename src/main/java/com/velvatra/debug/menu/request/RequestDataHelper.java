/*
 * Keeps a process-wide log of recent API requests. addRequest turns a map into a RequestItem, puts
 * it first, keeps at most 20 entries and notifies the single registered listener, passing it the
 * live list.
 */
package com.velvatra.debug.menu.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * api 请求信息记录
 */

public class RequestDataHelper {

    public List<RequestItem> items = new ArrayList<>();
    public RequestListener listener;

    private RequestDataHelper() {
    }

    public static RequestDataHelper getInstance() {
        return RequestDataHelper.Inner.getInstance();
    }

    /**
     * The holder class creates the single instance when Inner is first used.
     */
    public static class Inner {
        public static RequestDataHelper instance = new RequestDataHelper();

        public static RequestDataHelper getInstance() {
            return Inner.instance;
        }
    }

    public void addRequest(Map<String, Object> map) {
        // A missing code or delay fails on unboxing, and a wrongly typed value fails its cast.
        // Either is caught, so that request is dropped with a stack trace.
        try {
            RequestItem item = new RequestItem();
            item.url = (String) map.get("url");
            item.code = (int) map.get("code");
            item.delay = (long) map.get("delay");
            item.header = (String) map.get("header");
            item.request = (String) map.get("request");
            item.response = (String) map.get("response");

            items.add(0, item);
            // With 20 entries a new one makes 21, so the last and oldest entry is removed.
            if (items.size() > 20) {
                items.remove(items.size() - 1);
            }
            if (listener != null) {
                listener.onChanged(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<RequestItem> getItems() {
        return items;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        if (listener != null) {
            listener.onChanged(items);
        }

    }

}
