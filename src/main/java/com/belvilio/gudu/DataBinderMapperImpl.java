/*
 * Supplies this package's data binding mapper, which binds none of its own layouts and hands other
 * work to library mappers. The layoutIdFlags table starts empty, so both getDataBinder overloads
 * look up 0 for any layout id, skip the tag check and return null. collectDependencies lists
 * twelve library mappers for the binding framework to consult. Each method body is wrapped in
 * AppMethodBeat.i and AppMethodBeat.o calls that share one number, and every exit path makes the
 * matching .o call first.
 */
package com.belvilio.gudu;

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
   * Maps a layout id to a positive value for layouts bound here; ids that are not present read as
   * 0, which the getDataBinder checks treat as not bound here.
   */
  public static final SparseIntArray layoutIdFlags;

  static{
    AppMethodBeat.i(13);
    layoutIdFlags=new SparseIntArray(0);
    AppMethodBeat.o(13);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    AppMethodBeat.i(7);
    int localizedLayoutId = layoutIdFlags.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound layout's root must carry a tag; the .o call is made before the throw so that the
      // i/o pair stays balanced on this path too.
      if(tag == null) {
        RuntimeException exception = new RuntimeException("view must have a tag");
        AppMethodBeat.o(7);
        throw exception;
      }
    }
    AppMethodBeat.o(7);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    AppMethodBeat.i(9);
    // A null or empty array returns null before any lookup, so views[0] below is only read when at
    // least one view exists.
    if(views == null || views.length == 0) {
      AppMethodBeat.o(9);
      return null;
    }
    int localizedLayoutId = layoutIdFlags.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        RuntimeException exception = new RuntimeException("view must have a tag");
        AppMethodBeat.o(9);
        throw exception;
      }
    }
    AppMethodBeat.o(9);
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    AppMethodBeat.i(12);
    // The initial capacity of 12 matches the twelve mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bx.basecontainer.DataBinderMapperImpl());
    result.add(new com.bx.baseim.DataBinderMapperImpl());
    result.add(new com.bx.basetimeline.DataBinderMapperImpl());
    result.add(new com.bx.baseuser.DataBinderMapperImpl());
    result.add(new com.bx.bxui.DataBinderMapperImpl());
    result.add(new com.bx.core.DataBinderMapperImpl());
    result.add(new com.bx.im.DataBinderMapperImpl());
    result.add(new com.elralix.zedui.DataBinderMapperImpl());
    result.add(new com.velvatra.abtestservice.DataBinderMapperImpl());
    result.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
    result.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
    AppMethodBeat.o(12);
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Holds only key 0 mapped to "_all", with room sized for that single entry.
     */
    public static final SparseArray<String> keyNames;

    static {
      AppMethodBeat.i(2);
      keyNames = new SparseArray<String>(1);
      keyNames.put(0, "_all");
      AppMethodBeat.o(2);
    }
  }

  public static class InnerLayoutIdLookup {
    static {
      AppMethodBeat.i(8);
      new HashMap<String, Integer>(0);
      AppMethodBeat.o(8);
    }
  }
}
