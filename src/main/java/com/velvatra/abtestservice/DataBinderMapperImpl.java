/*
 * Data-binding mapper for a module with no binding layouts: the layout lookup tables start empty,
 * so both getDataBinder overloads return null and getLayoutId returns 0 for every tag. The only
 * binding-id name is index 0, mapped to "_all". collectDependencies returns the library's
 * base-adapters mapper so lookups can continue there.
 */
package com.velvatra.abtestservice;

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
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  static {
    AppMethodBeat.i(4675);
    AppMethodBeat.o(4675);
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      AppMethodBeat.i(4608);
      sKeys.put(0, "_all");
      AppMethodBeat.o(4608);
    }
  }

  public static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    static {
      AppMethodBeat.i(4609);
      AppMethodBeat.o(4609);
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(4673);
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    AppMethodBeat.o(4673);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    AppMethodBeat.i(4610);
    // With the empty table, get returns 0 for every layoutId, so the tag check is skipped and null
    // is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        AppMethodBeat.o(4610);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(4610);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    AppMethodBeat.i(4666);
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      AppMethodBeat.o(4666);
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked when the layout is known.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        AppMethodBeat.o(4666);
        throw new RuntimeException("view must have a tag");
      }
    }
    AppMethodBeat.o(4666);
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag missing from the map yields 0 instead of unboxing a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }
}
