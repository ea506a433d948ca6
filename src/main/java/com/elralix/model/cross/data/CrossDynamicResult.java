/*
 * Page of DynamicInfoVO items from PageResult plus a public isFail flag, false unless set.
 */
package com.elralix.model.cross.data;

import com.elralix.model.home.data.PageResult;

import java.io.Serializable;

public class CrossDynamicResult extends PageResult<DynamicInfoVO> implements Serializable {
    public boolean isFail = false;
}
