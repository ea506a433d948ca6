// Stand-in for the Zego live room SDK (not served by the registry).
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
    void onLogWillOverwrite();
}
