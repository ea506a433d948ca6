package com.velvatra.debug.menu.request;

import java.util.List;

/**
 * Told when the recorded requests change.
 */
public interface RequestListener {
    void onChanged(List<RequestItem> items);
}
