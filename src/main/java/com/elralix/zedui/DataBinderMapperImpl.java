/*
 * Data binding mapper for this module, whose layout table is empty, so it binds no layouts itself
 * and leaves lookups to the mappers of its dependencies. The lookup tables are filled in static
 * initializers, and both getDataBinder overloads return null unless a mapped layout's view lacks a
 * tag.
 */
package com.elralix.zedui;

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
   * Maps layout resource ids to internal ids; it is created empty, so get returns SparseIntArray's
   * default of 0 for every id.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;

  static {
    AppMethodBeat.i(18809);
    INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);
    AppMethodBeat.o(18809);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(18808);
    // The returned mappers let data binding consult the base adapters and two library modules for
    // layouts and variable ids this module lacks.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
    result.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
    AppMethodBeat.o(18808);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    AppMethodBeat.i(18800);
    // A result above 0 would mean a known layout, which requires the view to carry a tag; with the
    // empty table this check is skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        AppMethodBeat.o(18800);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(18800);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    AppMethodBeat.i(18802);
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      AppMethodBeat.o(18802);
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        AppMethodBeat.o(18802);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(18802);
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all"; any id not in the table gives null.
    return InnerBrLookup.brNames.get(localId);
  }

  @Override
  public int getLayoutId(String tag) {
    // The layout table is empty, so no tag maps to a layout id.
    return 0;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> brNames;
    static {
      AppMethodBeat.i(18793);
      final SparseArray<String> tmp = new SparseArray<String>(1);
      tmp.put(0, "_all");
      brNames = tmp;
      AppMethodBeat.o(18793);
    }
  }

  public static class InnerLayoutIdLookup {
    static {
      AppMethodBeat.i(18797);
      new HashMap<String, Integer>(0);
      AppMethodBeat.o(18797);
    }
  }
}
