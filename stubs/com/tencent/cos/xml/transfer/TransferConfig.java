package com.tencent.cos.xml.transfer;

/** Stand-in for the Tencent COS SDK's transfer settings (a file is always sent whole here). */
public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
