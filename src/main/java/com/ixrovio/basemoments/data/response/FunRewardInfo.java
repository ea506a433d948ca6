package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * A reward on a moment (FunInfo.rewardList); nothing reads its fields yet.
 */
public class FunRewardInfo implements Serializable {
}
