/*
 * Serializable home timeline page: posts, banners, unread and total counts as strings, a paging
 * anchor and end flag, and a dataSource flag that starts at 0.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.List;

public class HomeTimeLine  implements Serializable {
    public int dataSource = 0; //是否缓存 0 缓存 1 接口
    public String unReadTimelineCount;
    public String count;
    public String anchor;
    public boolean end;
    public List<TimelineBean> timeLineList;
    public List<TopicTimlelineBannerBean> banners;
}
