/*
 * Static logging helpers over Android's Log. info, warn and warnDefaultTag write only while the
 * private enabled flag is set; warnDefaultTag routes through warn with the class's fixed tag, so
 * the flag is checked twice. The two error methods ignore the flag and log whenever the throwable
 * is non-null. Each method first offers its arguments to PatchDispatcher.dispatch and returns
 * early when that reports isSupported.
 */
package com.velvatra.android.h5container.util;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class H5LogUtil {
    private static String tag = "H5Container";
    private static boolean enabled = false;

    public static void info(String tag, String msg){
        if(PatchDispatcher.dispatch(new Object[]{tag, msg},null,true,7324,1).isSupported){
            return;
        }
        AppMethodBeat.i(15990);
        if(enabled){
            Log.i(tag,msg);
        }
        AppMethodBeat.o(15990);
    }

    public static void warnDefaultTag(String msg){
        if(PatchDispatcher.dispatch(new Object[]{msg},null,true,7324,4).isSupported){
            return;
        }
        AppMethodBeat.i(15993);
        if(enabled){
            H5LogUtil.warn(H5LogUtil.tag,msg);
        }
        AppMethodBeat.o(15993);
    }

    public static void warn(String tag,String format){
        if(PatchDispatcher.dispatch(new Object[]{tag, format},null,true,7324,5).isSupported){
            return;
        }
        AppMethodBeat.i(15994);
        if(enabled){
            Log.w(tag,format);
        }
        AppMethodBeat.o(15994);
    }

    public static void error(String tag,Throwable th){
        if(PatchDispatcher.dispatch(new Object[]{tag, th},null,true,7324,8).isSupported){
            return;
        }
        AppMethodBeat.i(15997);
        if(th!=null){
            // String.valueOf turns a null message into the text null rather than throwing.
            Log.e(tag,String.valueOf(th.getMessage()));
        }
        AppMethodBeat.o(15997);
    }

    public static void errorDetailed(String tag, String msg,Throwable th){
        if(PatchDispatcher.dispatch(new Object[]{tag, msg, th},null,true,7324,9).isSupported){
            return;
        }
        AppMethodBeat.i(15998);
        // Logs the message and stack trace, but logs nothing at all, not even msg, when th is
        // null.
        if(th!=null){
            Log.e(tag,msg,th);
        }
        AppMethodBeat.o(15998);
    }

    public static boolean isEnabled(){
        return enabled;
    }
}
