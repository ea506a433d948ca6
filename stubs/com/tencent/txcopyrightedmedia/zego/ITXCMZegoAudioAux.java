// Stand-in for Tencent's copyrighted media SDK (not served by the registry): a track fed to Zego.
package com.tencent.txcopyrightedmedia.zego;

public interface ITXCMZegoAudioAux {
    void setZegoAuxCallbackEx(ITXCMZegoAudioAuxCallbackEx callback);
}
