// Stand-in for Tencent's copyrighted media SDK (not served by the registry).
package com.tencent.txcopyrightedmedia.zego;

public interface ITXCMZegoAudioAuxCallbackEx {
    TXCMAuxDataEx onAuxCallback();
}
