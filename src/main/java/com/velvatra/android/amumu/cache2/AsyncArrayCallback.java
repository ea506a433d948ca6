/*
 * Callback for a list result; onResult does nothing unless overridden.
 */
package com.velvatra.android.amumu.cache2;

import java.util.List;

public class AsyncArrayCallback<T> {
    public void onResult(List<T> list) {
    }
}
