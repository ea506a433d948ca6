/*
 * Serializable result of a praise action: the new praise state, optional count strings and icon
 * fields, a list of praise icons, and a toast message.
 */
package com.bx.basetimeline.repository.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PraiseResponse implements Serializable {

    public boolean praise;

    @Nullable
    public String browPraiseCount;
    @Nullable
    public String iconUrl;
    @Nullable
    public String iconId;
    @Nullable
    public String totalPraiseCount;

    public List<TimeLinePraiseIconVO> timelinePraiseIconVOS;

    //弹出的toast文案
    @Nullable
    public String message;
}
