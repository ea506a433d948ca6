// Stand-in for Tencent's copyrighted media SDK (not served by the registry): audio handed to Zego.
package com.tencent.txcopyrightedmedia.zego;

import com.tencent.txcopyrightedmedia.TXCMAudioFrameInfo;

public class TXCMAuxDataEx {
    public TXCMAudioFrameInfo auxDataInfo;
    public boolean packet;
}
