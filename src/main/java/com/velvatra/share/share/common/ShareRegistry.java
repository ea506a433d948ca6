/*
 * Maps channel names to the ShareMetaInfo of their strategy classes. Libraries fill it through
 * register, and getMetaInfo looks a channel up, returning null for an unknown name.
 */
package com.velvatra.share.share.common;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.strategy.IShareStrategy;

import java.util.HashMap;
import java.util.Map;

public class ShareRegistry {
  public final Map<String, ShareMetaInfo<? extends IShareStrategy>> metaInfos;

  /**
   * Hands the library to the shared ShareSingleton, which registers it into its registry at once.
   */
  public static void addLibrary(ShareLibrary library) {
    AppMethodBeat.i(4637);
    ShareSingleton.getInstance().addLibrary(library);
    AppMethodBeat.o(4637);
  }

  public ShareRegistry() {
    AppMethodBeat.i(4627);
    metaInfos = new HashMap<>();
    AppMethodBeat.o(4627);
  }

  public ShareMetaInfo<? extends IShareStrategy> getMetaInfo(final String name) {
    AppMethodBeat.i(4634);
    ShareMetaInfo<? extends IShareStrategy> metaInfo = metaInfos.get(name);
    AppMethodBeat.o(4634);
    return metaInfo;
  }

  public Map<String, ShareMetaInfo<? extends IShareStrategy>> getMetaInfos() {
    return metaInfos;
  }

  @SuppressWarnings("unchecked")
  public void register(final Class<? extends IShareStrategy> clazz) {
    AppMethodBeat.i(4633);
    ShareMetaInfo metaInfo = new ShareMetaInfo(clazz);
    // Classes whose metadata has no name are dropped. A later class with the same name replaces
    // the earlier one.
    if (!TextUtils.isEmpty(metaInfo.getName())) {
      metaInfos.put(metaInfo.getName(), metaInfo);
    }
    AppMethodBeat.o(4633);
  }
}
