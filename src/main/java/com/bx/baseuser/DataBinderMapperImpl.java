/*
 * Supplies the data-binding lookups for a module that has no bound layouts of its own. Layout
 * lookups find nothing and return null or 0, the only binding id name is "_all" for id 0, and
 * collectDependencies hands the work to five library mappers. Every method that opens an
 * AppMethodBeat.i call closes it with AppMethodBeat.o using the same number on each exit,
 * including just before a throw, so any new return path needs the matching call.
 */
package com.bx.baseuser;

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
    public static final SparseIntArray layoutIdMap;

    static {
        AppMethodBeat.i(215);
        // Created empty with capacity 0, and nothing in this class adds an entry.
        layoutIdMap = new SparseIntArray(0);
        AppMethodBeat.o(215);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        AppMethodBeat.i(213);
        // Capacity 5 matches the five library mappers added below, and those mappers resolve their
        // own layouts and binding ids.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bx.bxui.DataBinderMapperImpl());
        result.add(new com.bx.core.DataBinderMapperImpl());
        result.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
        result.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
        AppMethodBeat.o(213);
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        AppMethodBeat.i(205);
        // SparseIntArray.get returns 0 for an absent key, so with the empty map this tag check is
        // skipped and the method falls through to null.
        if (layoutIdMap.get(layoutId) > 0) {
            if (view.getTag() == null) {
                final RuntimeException runtimeException = new RuntimeException("view must have a tag");
                AppMethodBeat.o(205);
                throw runtimeException;
            }
        }
        AppMethodBeat.o(205);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        AppMethodBeat.i(207);
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            AppMethodBeat.o(207);
            return null;
        }
        if (layoutIdMap.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                final RuntimeException runtimeException = new RuntimeException("view must have a tag");
                AppMethodBeat.o(207);
                throw runtimeException;
            }
        }
        AppMethodBeat.o(207);
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, so any other id yields null from SparseArray.get.
        return InnerBrLookup.keyNames.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        // This module registers no layouts, so every tag maps to 0.
        return 0;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> keyNames;

        static {
            AppMethodBeat.i(200);
            keyNames = new SparseArray<String>(1);

            keyNames.put(0, "_all");
            AppMethodBeat.o(200);
        }
    }

    public static class InnerLayoutIdLookup {
        static {
            AppMethodBeat.i(203);
            new HashMap<String, Integer>(0);
            AppMethodBeat.o(203);
        }
    }
}
