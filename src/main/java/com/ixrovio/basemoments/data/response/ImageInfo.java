package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * An image of a moment (FunInfo.imgsInfo); nothing reads its fields yet.
 */
public class ImageInfo implements Serializable {
}
