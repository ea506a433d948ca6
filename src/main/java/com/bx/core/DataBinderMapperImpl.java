/*
 * Serves as this module's data-binding mapper, but it binds no layouts of its own and hands that
 * work to the four mappers returned by collectDependencies. Both getDataBinder overloads end in
 * null or a thrown exception. They check for a tag only on layouts listed in requiredTagLayouts,
 * which the static block leaves empty. getLayoutId and convertBrIdToString read the two Inner
 * lookup tables, which are filled once when their classes load.
 */
package com.bx.core;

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

/**
 * Each instrumented method wraps its body in AppMethodBeat.i and .o with the same number, and every return or
 * throw calls .o first so each pair stays balanced.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray requiredTagLayouts;
  static {
    AppMethodBeat.i(4759);
    // No entries are ever put, so get returns the default 0 for every layout id and the tag checks
    // below never run.
    requiredTagLayouts = new SparseIntArray(0);
    AppMethodBeat.o(4759);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(4758);
    // Sized for the four mappers added below, in that order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bx.bxui.DataBinderMapperImpl());
    result.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
    result.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
    AppMethodBeat.o(4758);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    AppMethodBeat.i(4754);
    int localizedLayoutId = requiredTagLayouts.get(layoutId);
    // A positive entry marks a layout whose root view must carry a tag, and a missing tag throws
    // instead of returning null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        RuntimeException e = new RuntimeException("view must have a tag");
        AppMethodBeat.o(4754);
        throw e;
      }
    }
    AppMethodBeat.o(4754);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    AppMethodBeat.i(4755);
    // A null or empty array returns before views[0] would be read.
    if(views == null || views.length == 0) {
      AppMethodBeat.o(4755);
      return null;
    }
    int localizedLayoutId = requiredTagLayouts.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        RuntimeException e = new RuntimeException("view must have a tag");
        AppMethodBeat.o(4755);
        throw e;
      }
    }
    AppMethodBeat.o(4755);
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, and so does every other tag because the table is empty.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys;
    static {
      AppMethodBeat.i(4752);
      sKeys = new SparseArray<String>(1);
      // Id 0 is the only entry.
      sKeys.put(0, "_all");
      AppMethodBeat.o(4752);
    }
  }

  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys;
    static {
      AppMethodBeat.i(4753);
      sKeys = new HashMap<String, Integer>(0);
      AppMethodBeat.o(4753);
    }
  }
}
