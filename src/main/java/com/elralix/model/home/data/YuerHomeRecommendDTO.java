/*
 * Serializable feed item extending DemoVO with text, cover images and their sizes, the demo
 * media's URL, type, dimensions and length, a local path, counters, activity and role links, and
 * hot comments.
 */
package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.List;

public class YuerHomeRecommendDTO extends DemoVO implements Serializable {
    public String commentScheme;
    public int showType;
    public String simpleContent;
    public List<String> coverUrlList;
    public String coverUrl;
    public int coverWidth;
    public int coverHeight;

    public String demoUrl;
    public int demoUrlType;
    public int demoWidth;
    public int demoHeight;
    public int demoLength;

    public String localPath;
    public String scheme;  //跳转地址

    public int status;

    public int playCount;
    public int original;//是否是原创

    public DubbingActivityVO activityVO;
    public YuerRoleVO waitingMatch;
    public String themeColor;
    public int mix;
    public long timeStamp;

    /**
     * bulletSwitch and bulletCount are plain ints with no initializers here, so both start at 0
     * unless they are assigned.
     */
    public int bulletSwitch;
    public int bulletCount;

    //热门评论
    public List<YuerHomeDubHotComment> hotComment;

    //显示类型
    public int demoType;

    public MaterialInfo materialInfo;

}
