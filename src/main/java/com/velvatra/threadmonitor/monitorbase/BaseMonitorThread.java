/*
 * A Thread that registers itself with ThreadInfoUtil just before it starts, and asks for removal
 * when run() ends, whether normally or by exception. A pool's factory may set a key code first,
 * which start() passes along to link the thread to its pool.
 */
package com.velvatra.threadmonitor.monitorbase;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.threadmonitor.data.ThreadInfoUtil;
import com.velvatra.threadmonitor.util.TraceModel;
import com.velvatra.threadmonitor.util.TraceUtil;

public class BaseMonitorThread extends Thread {
    /**
     * -1 means no key code was set; start() then uses the threadAdd overload without one.
     */
    private int keyCode = -1;

    @Override
    public synchronized void start() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], this, false, 11596, 0);
        if (patch_result.isSupported) {
            return;
        }
        AppMethodBeat.i(44382);
        // Registration comes before super.start(), so the thread is recorded before its run() can
        // reach threadRemove.
        TraceModel traceModel = TraceUtil.getTrace();
        if (this.keyCode == -1) {
            ThreadInfoUtil.INSTANCE.threadAdd(this, traceModel);
        } else {
            ThreadInfoUtil.INSTANCE.threadAdd(this, traceModel, this.keyCode);
        }
        super.start();

        AppMethodBeat.o(44382);
    }

    @Override
    public void run() {
        PatchResult patch_result = PatchDispatcher.dispatch(new Object[0], this, false, 11596, 1);
        if (patch_result.isSupported) {
            return;
        }
        AppMethodBeat.i(44385);
        // Removal runs however super.run() ends.
        try {
            super.run();
        } finally {
            ThreadInfoUtil.INSTANCE.threadRemove(this);
        }
        AppMethodBeat.o(44385);
    }

    /**
     * Has effect only if called before start(), since that is when the value is read.
     */
    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
