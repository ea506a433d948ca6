// Stand-in for Tencent's copyrighted media SDK (not served by the registry): a read audio frame.
package com.tencent.txcopyrightedmedia;

public class TXCMAudioFrameInfo {
    public byte[] data;
    public long timestamp;
}
