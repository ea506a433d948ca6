/*
 * Exposes vibration to Doric scripts under the plugin name CommunityCommon. vibrate reads an
 * optional milliseconds number from the script's argument, or uses 20 ms when it is absent or not
 * a number. It then calls vibrateForDuration and resolves the promise whether or not the device
 * actually vibrated. vibrateForDuration takes the application context from EnvironmentService and
 * drives the system Vibrator service.
 */
package com.velvatra.android.communitydoric.briralio.plugin;

import android.content.Context;
import android.os.Vibrator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.environment.EnvironmentService;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "CommunityCommon")
public class BriralioCommunityCommonPlugin extends DoricJavaPlugin {

  public BriralioCommunityCommonPlugin(DoricContext briralioContext) {
    super(briralioContext);
  }

  @DoricMethod
  public void vibrate(JSObject jsObject, DoricPromise promise) {
    AppMethodBeat.i(23153);
    JSValue milliseconds = jsObject.getProperty("milliseconds");
    if (milliseconds.isNumber()) {
      // A numeric value is converted to long as given. Zero or a negative value still reaches
      // vibrateForDuration, which drops it, so the promise resolves with no vibration.
      vibrateForDuration(milliseconds.asNumber().toLong());
    } else {
      vibrateForDuration(20L);
    }
    promise.resolve();
    AppMethodBeat.o(23153);
  }

  public final void vibrateForDuration(long l) {
    AppMethodBeat.i(23155);

    Context context = EnvironmentService.getInstance().getContext();
    // With no context or a non-positive duration there is nothing to do, so the method exits
    // before touching the system service.
    if (context == null || l <= 0) {
      AppMethodBeat.o(23155);
      return;
    }

    // Any exception from the service lookup or from vibrate is printed and swallowed, so it never
    // reaches the script.
    try {
      Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null) {
        vibrator.vibrate(l);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    AppMethodBeat.o(23155);
  }
}
