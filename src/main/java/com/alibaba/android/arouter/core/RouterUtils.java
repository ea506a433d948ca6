package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * What ARouter knows of a route path: the types of its parameters (TypeKind ordinals by name), as
 * its group's table gave them; null for a path whose group is not loaded.
 */
public final class RouterUtils {

    private RouterUtils() {
    }

    public static Map<String, Integer> getParamsType(String path) {
        RouteMeta meta = Warehouse.routes.get(path);
        return meta == null ? null : meta.getParamsType();
    }
}
