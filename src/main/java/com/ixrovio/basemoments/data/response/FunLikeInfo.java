package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * A like on a moment (FunInfo.likeList); nothing reads its fields yet.
 */
public class FunLikeInfo implements Serializable {
}
