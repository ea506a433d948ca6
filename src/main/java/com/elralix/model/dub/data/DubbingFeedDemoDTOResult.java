package com.elralix.model.dub.data;

import com.elralix.model.home.data.PageResult;

import java.io.Serializable;

/**
 * 配音列表分页数据
 */
public class DubbingFeedDemoDTOResult extends PageResult<DubbingFeedDemoDTO> implements Serializable {
}
