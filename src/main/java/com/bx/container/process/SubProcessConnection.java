package com.bx.container.process;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

/**
 * A sub-process's binding to the main process's {@link MainService}: when the main process goes
 * away, the sub-process ends too.
 */
public class SubProcessConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Process.killProcess(Process.myPid());
    }
}
