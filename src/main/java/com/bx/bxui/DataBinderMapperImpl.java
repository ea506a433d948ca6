/*
 * Maps layout ids to data-binding objects and lists the three other mappers that data binding also
 * consults. layoutIds is created empty, so both getDataBinder overloads return null or throw and
 * never build a binding. Each method opens with AppMethodBeat.i and closes with AppMethodBeat.o
 * using the same number on every return and throw path.
 */
package com.bx.bxui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout id. A missing key reads as 0, which getDataBinder treats as "no binding for
     * this layout".
     */
    public static final SparseIntArray layoutIds;

    public static class InnerBrLookup {
        /**
         * Binding-variable names by index, with only index 0 set to "_all".
         */
        public static final SparseArray<String> KEYS;

        static {
            AppMethodBeat.i(32198);
            SparseArray<String> sparseArray = new SparseArray<>(1);
            KEYS = sparseArray;
            sparseArray.put(0, "_all");
            AppMethodBeat.o(32198);
        }
    }

    public static class InnerLayoutIdLookup {

        static {
            AppMethodBeat.i(32201);
            new HashMap<String, Integer>(0);
            AppMethodBeat.o(32201);
        }
    }

    static {
        AppMethodBeat.i(32211);

        layoutIds = new SparseIntArray(0);
        AppMethodBeat.o(32211);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        AppMethodBeat.i(32210);
        // The capacity of 3 matches the three mappers added below.
        ArrayList mappers = new ArrayList(3);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
        mappers.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
        AppMethodBeat.o(32210);
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        AppMethodBeat.i(32204);
        // SparseIntArray.get returns 0 for an absent key, so with the empty table this branch
        // returns null for every layoutId.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            AppMethodBeat.o(32204);
            return null;
        } else if (view.getTag() == null) {
            RuntimeException runtimeException = new RuntimeException("view must have a tag");
            AppMethodBeat.o(32204);
            throw runtimeException;
        } else {
            AppMethodBeat.o(32204);
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        AppMethodBeat.i(32205);

        // Null or empty arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            AppMethodBeat.o(32205);
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            AppMethodBeat.o(32205);
            return null;
        } else if (views[0].getTag() == null) {
            RuntimeException runtimeException = new RuntimeException("view must have a tag");
            AppMethodBeat.o(32205);
            throw runtimeException;
        } else {
            AppMethodBeat.o(32205);
            return null;
        }
    }
}
