/*
 * Data binding mapper for a module that supplies no binding classes of its own.
 * collectDependencies lists five mappers from other modules, so layouts are looked up there, while
 * both getDataBinder overloads here return null. tagRequiredLayouts is created empty, so its
 * lookup gives 0 for any layout id and the "view must have a tag" exception is never reached with
 * this content.
 */
package com.bx.basecontainer;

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
   public static final SparseIntArray tagRequiredLayouts;

   static {
      AppMethodBeat.i(37453);
      tagRequiredLayouts = new SparseIntArray(0);
      AppMethodBeat.o(37453);
   }

   @Override
   public List<DataBinderMapper> collectDependencies() {
      AppMethodBeat.i(37452);
      // Capacity 5 matches the five mappers added below.
      ArrayList<DataBinderMapper> mappers = new ArrayList<>(5);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      mappers.add(new com.bx.bxui.DataBinderMapperImpl());
      mappers.add(new com.bx.core.DataBinderMapperImpl());
      mappers.add(new com.velvatra.android.luxalbum.DataBinderMapperImpl());
      mappers.add(new com.velvatra.lib.reddot.DataBinderMapperImpl());
      AppMethodBeat.o(37452);
      return mappers;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      AppMethodBeat.i(37448);
      if(tagRequiredLayouts.get(layoutId) > 0 && view.getTag() == null) {
         RuntimeException exception = new RuntimeException("view must have a tag");
         AppMethodBeat.o(37448);
         throw exception;
      } else {
         AppMethodBeat.o(37448);
         return null;
      }
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      AppMethodBeat.i(37449);
      // A null or empty array returns null without any tag check; otherwise only the first view's
      // tag is checked.
      if(views != null && views.length != 0) {
         if(tagRequiredLayouts.get(layoutId) > 0 && views[0].getTag() == null) {
            RuntimeException exception = new RuntimeException("view must have a tag");
            AppMethodBeat.o(37449);
            throw exception;
         } else {
            AppMethodBeat.o(37449);
            return null;
         }
      } else {
         AppMethodBeat.o(37449);
         return null;
      }
   }

   public static class InnerLayoutIdLookup {
      static {
         AppMethodBeat.i(37447);
         // The map is built and discarded, so this class holds no layout lookup.
         new HashMap<>(0);
         AppMethodBeat.o(37447);
      }
   }

   public static class InnerBrLookup {
      public static final SparseArray<String> sKeys;

      static {
         AppMethodBeat.i(37446);
         sKeys = new SparseArray<>(1);
         // Single entry: id 0 maps to "_all", the only key this module registers.
         sKeys.put(0, "_all");
         AppMethodBeat.o(37446);
      }
   }
}
