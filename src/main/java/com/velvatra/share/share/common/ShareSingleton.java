/*
 * Holds the one process-wide ShareRegistry and the set of libraries added to it. The holder class
 * Inner creates the instance when it is first used, and class initialization ensures it is created
 * only once.
 */
package com.velvatra.share.share.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Set;

public class ShareSingleton {
  public final Set<ShareLibrary> libraries;
  public final ShareRegistry registry;

  public static class Inner {
    public static final ShareSingleton INSTANCE;

    static {
      AppMethodBeat.i(4643);
      INSTANCE = new ShareSingleton();
      AppMethodBeat.o(4643);
    }

    public static ShareSingleton getInstance() {
      return INSTANCE;
    }
  }

  public static ShareSingleton getInstance() {
    AppMethodBeat.i(4648);
    ShareSingleton shareSingleton = Inner.getInstance();
    AppMethodBeat.o(4648);
    return shareSingleton;
  }

  public ShareRegistry getRegistry() {
    return registry;
  }


  public void addLibrary(ShareLibrary library) {
    AppMethodBeat.i(4650);
    libraries.add(library);
    if (registry != null) {
      // Every call registers the library, even when the set already held it, so adding the same
      // library twice repeats its registrations.
      library.register(registry);
    }
    AppMethodBeat.o(4650);
  }

  private ShareSingleton() {
    AppMethodBeat.i(4649);
    this.libraries = new HashSet<>();
    this.registry = new ShareRegistry();
    AppMethodBeat.o(4649);
  }
}
