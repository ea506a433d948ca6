/*
 * Supplies this module's data-binding mapper, which registers no layouts of its own. Both
 * getDataBinder overloads always return null, after a tag check that never fires because
 * tagRequiredIds is empty. getLayoutId returns 0 for every tag. collectDependencies lists the
 * mappers of five dependent libraries so data binding can consult them for their layouts.
 */
package com.bx.baseim;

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
   * Empty, so get returns 0 for every layout id and the tag checks below are never reached.
   */
  public static final SparseIntArray tagRequiredIds;

  static {
    AppMethodBeat.i(27242);
    tagRequiredIds = new SparseIntArray(0);
    AppMethodBeat.o(27242);
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys;

    static {
      AppMethodBeat.i(27226);
      sKeys = new HashMap<String, Integer>(0);
      AppMethodBeat.o(27226);
    }
  }

  public static class InnerBrLookup {
    /**
     * Only id 0 maps to "_all", and convertBrIdToString returns null for any other id.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      AppMethodBeat.i(27223);
      sKeys.put(0, "_all");
      AppMethodBeat.o(27223);
    }
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(27239);
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bx.bxui.DataBinderMapperImpl());
    result.add(new com.bx.core.DataBinderMapperImpl());
    result.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
    result.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
    AppMethodBeat.o(27239);
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    AppMethodBeat.i(27230);
    // checking if tag is required.
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
        RuntimeException e = new RuntimeException("view must have a tag");
        AppMethodBeat.o(27230);
        throw e;
      }
    }
    AppMethodBeat.o(27230);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    AppMethodBeat.i(27232);
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      AppMethodBeat.o(27232);
      return null;
    }
    // checking if tag is required.
    if (tagRequiredIds.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        RuntimeException e = new RuntimeException("view must have a tag");
        AppMethodBeat.o(27232);
        throw e;
      }
    }
    AppMethodBeat.o(27232);
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag absent from the empty sKeys map yields 0 instead of unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }
}
