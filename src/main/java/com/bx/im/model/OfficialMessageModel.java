/*
 * Represents one official-account message with its display pattern and business data. As a
 * MultiItemEntity it lets a list adapter choose a row view type, which
 * OfficialMessageHelper.getViewType works out from this model on each call.
 */
package com.bx.im.model;

import com.bx.im.message.viewholder.OfficialMessageHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;

public class OfficialMessageModel implements MultiItemEntity, Serializable {
    public Pattern pattern;
    public BusinessData businessData;
    public String businessCode;
    public String businessId;
    public String createTime;
    public int patternId;


    @Override
    public int getItemType() {
        AppMethodBeat.i(43889);
        int viewType = OfficialMessageHelper.getViewType(this);
        AppMethodBeat.o(43889);
        return viewType;
    }
}
