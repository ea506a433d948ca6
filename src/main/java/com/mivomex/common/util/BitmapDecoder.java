package com.mivomex.common.util;

public class BitmapDecoder {

}
