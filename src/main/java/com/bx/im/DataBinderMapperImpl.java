/*
 * Data-binding mapper for a module with no layouts of its own. Its layout lookup is empty, so it
 * never builds a binding itself and returns null from both getDataBinder methods. Real bindings
 * come from the dependency mappers it lists, and the only binding id it knows is 0.
 */
package com.bx.im;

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
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    AppMethodBeat.i(38368);
    // Created empty, so a lookup on any layout id returns 0 and the tag checks below never run.
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
    AppMethodBeat.o(38368);
  }

  @Override
  public int getLayoutId(String tag) {
    // This module has no layouts of its own, so no tag maps to a layout id here.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all"; for any other id SparseArray.get returns null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(38365);
    // The capacity of 9 matches the nine mappers added below, and layouts from those modules are
    // resolved through them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bx.basecontainer.DataBinderMapperImpl());
    result.add(new com.bx.baseim.DataBinderMapperImpl());
    result.add(new com.bx.basetimeline.DataBinderMapperImpl());
    result.add(new com.bx.baseuser.DataBinderMapperImpl());
    result.add(new com.bx.bxui.DataBinderMapperImpl());
    result.add(new com.bx.core.DataBinderMapperImpl());
    result.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
    result.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
    AppMethodBeat.o(38365);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    AppMethodBeat.i(38354);
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A tag is required only for a known layout; because the lookup is empty, every call skips
    // this and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        RuntimeException e = new RuntimeException("view must have a tag");
        AppMethodBeat.o(38354);
        throw e;
      }
    }
    AppMethodBeat.o(38354);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    AppMethodBeat.i(38357);
    // A null or empty array returns null before views[0] would be read.
    if(views == null || views.length == 0) {
      AppMethodBeat.o(38357);
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        RuntimeException e = new RuntimeException("view must have a tag");
        AppMethodBeat.o(38357);
        throw e;
      }
    }
    AppMethodBeat.o(38357);
    return null;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys;

    static {
      AppMethodBeat.i(38342);
      sKeys = new SparseArray<String>(1);
      sKeys.put(0, "_all");
      AppMethodBeat.o(38342);
    }
  }

  public static class InnerLayoutIdLookup {
    static {
      AppMethodBeat.i(38346);
      new HashMap<String, Integer>(0);
      AppMethodBeat.o(38346);
    }
  }
}
