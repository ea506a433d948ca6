/*
 * Wraps one home-feed entry for a multi-type list. Each constructor stores one payload and sets
 * itemType, which getItemType reports to the list. The constructor that takes a
 * YuerHomeRecommendDTO keeps the raw record and converts it by demoType into a MoodVO or a
 * YuerHomeDubVO; for video types it also refines itemType into a portrait or landscape code by
 * comparing demo height with width. The other constructors take a prebuilt payload, a list or a
 * bare view type. coverBg and getDemoByType read from whichever payload field matches itemType, so
 * itemType and the filled payload field must stay consistent.
 */
package com.elralix.model.home.data;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.base.MultiItemEntity;
import com.elralix.model.dub.data.DubbingOperationVO;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeMultiItemEntity implements MultiItemEntity, Serializable {
    /**
     * Holds one of the TYPE_ codes, or whatever demo type a payload supplied, since several
     * constructors copy it without checking. For dub, music, entertainment and dub-match records
     * it is replaced by the finer orientation code, so 109 becomes 1091 or 1092.
     */
    public int itemType;
    /**
     * 配音广场筛选集合
     */
    public ArrayList<RecommendTabVO> mRecommendTabVOList;
    /**
     * 配音广场主播
     */
    public ArrayList<UserInfo> mUserInfoList;
    public ArrayList<YuerPositionVO> mPositionVOList;//广告
    public ArrayList<HomeRecommendChatroom> mChatroomResult;//聊天室
    /**
     * Filled by the YuerHomeDubVO constructor, or built from the recommend DTO for dub, music,
     * entertainment and dub-match records; otherwise it stays null.
     */
    public YuerHomeDubVO mDubResult;

    /**
     * Set only by the DTO constructor. coverBg reads the background color from it for every item
     * that is not a mood item.
     */
    public YuerHomeRecommendDTO mYuerHomeRecommendDTO;

    public AmwayVO mAmwayVO;

    public SingVO mSingVO;
    public int mEmptyMarginTop;

    /**
     * Set directly by the MoodVO constructor, or by setMoodVO when a DTO has demoType TYPE_MOOD.
     * getDemoByType and coverBg read it for mood items.
     */
    public MoodVO mMoodVO;

    /**
     * Copies a mood record's display fields into a new MoodVO and assigns it to mMoodVO only after
     * every field is set. The dub path assigns the DTO's activityVO reference as it is; this
     * method instead builds a fresh ActivityBaseInfoDTO that carries only the id, title and
     * scheme.
     */
    private void setMoodVO(YuerHomeRecommendDTO mRecommendResult) {
        AppMethodBeat.i(37261);
        MoodVO moodVO = new MoodVO();
        moodVO.setThemeColor(mRecommendResult.themeColor);
        moodVO.setUserInfo(mRecommendResult.getUserInfo());
        moodVO.setCoverUrl(mRecommendResult.coverUrl);
        moodVO.setContent(mRecommendResult.getContent());
        moodVO.setFollow(mRecommendResult.getFollow());
        moodVO.setPlayCount(mRecommendResult.playCount);
        moodVO.setCreateTime(mRecommendResult.getCreateTime());
        moodVO.setDemoId(mRecommendResult.getDemoId());
        moodVO.setPraise(mRecommendResult.getPraise());
        moodVO.setPraiseCount(mRecommendResult.getPraiseCount());
        moodVO.setCommentCount(mRecommendResult.getCommentCount());
        moodVO.setDemoUrl(mRecommendResult.demoUrl);
        moodVO.setDemoLength(mRecommendResult.demoLength);
        moodVO.setDemoType(mRecommendResult.demoType);
        moodVO.setShowType(mRecommendResult.showType);
        moodVO.setCoverUrlList(mRecommendResult.coverUrlList);
        moodVO.setCoverWidth(mRecommendResult.coverWidth);
        moodVO.setCoverHeight(mRecommendResult.coverHeight);
        // Activity info is optional. When the DTO has none, the MoodVO's activity field is not
        // set.
        if (mRecommendResult.activityVO != null) {
            ActivityBaseInfoDTO activityInfo = new ActivityBaseInfoDTO();
            activityInfo.setActivityId(mRecommendResult.activityVO.getActivityId());
            activityInfo.setActivityTitle(mRecommendResult.activityVO.getActivityTitle());
            activityInfo.setScheme(mRecommendResult.activityVO.getScheme());
            moodVO.setActivityVO(activityInfo);
        }
        mMoodVO = moodVO;
        AppMethodBeat.o(37261);
    }

    /**
     * 配音广场 筛选集合
     */
    public HomeMultiItemEntity(ArrayList<RecommendTabVO> mRecommendTabVOList, int staggeredGrid) {
        this.mRecommendTabVOList = mRecommendTabVOList;
        // Tab filter rows get TYPE_TAB no matter what the list contains.
        this.itemType = TYPE_TAB;
    }

    /**
     * 推荐页面海报
     */
    public HomeMultiItemEntity(ArrayList<YuerPositionVO> mPositionVOList) {
        this.mPositionVOList = mPositionVOList;
        // Banner rows are always TYPE_BANNER; setBannerList can later replace this list without
        // changing the type.
        this.itemType = TYPE_BANNER;
    }

    /**
     * The three-digit codes are compared against demoType in recommend records. Each four-digit
     * code is its base code followed by 1 for portrait or 2 for landscape, so TYPE_MUSIC 124 gives
     * 1241 and 1242.
     */
    public static final int TYPE_CHAT = 10;
    public static final int TYPE_RECOMMEND_FOR_YOU = 11; //为你推荐
    public static final int TYPE_FOLLOW_USER = 12;
    //推荐接口数据结构，以下是需要转化成发送到客服端的数据
    //数据类型，创建时需要设置类型
    public static final int TYPE_BANNER = 1; //轮播图
    public static final int TYPE_ANCHOR = 2; //头部主播
    public static final int TYPE_TAB = 3;
    public static final int TYPE_DuB = 109;
    public static final int TYPE_MOOD = 115;
    public static final int TYPE_MUSIC = 124;
    public static final int TYPE_ENTERTAINMENT = 125;
    public static final int TYPE_DUB_LAND = 1092; //横视频
    public static final int TYPE_DUB_PROTRAIT = 1091; //竖视频
    public static final int TYPE_DUB_MATCH = 113; //试音
    public static final int TYPE_DUB_MATCH_PROTRAIT = 1131; //试音竖视频
    public static final int TYPE_DUB_MATCH_LAND = 1132; //试音横视频
    public static final int TYPE_MUSIC_PROTRAIT = 1241; //音乐相关竖视频
    public static final int TYPE_MUSIC_LAND = 1242; //音乐相关横视频
    public static final int TYPE_ENTERTAINMENT_PROTRAIT = 1251; //泛娱乐竖视频
    public static final int TYPE_ENTERTAINMENT_LAND = 1252; //泛娱乐横视频
    public static final int TYPE_EMPTY = 13;  //空状态
    public int getItemType() {
        return itemType;
    }

    /**
     * Starts itemType from the record's demoType, then dispatches on it. Type 115 builds a MoodVO;
     * 109, 124 and 125 build a dub VO; 113 builds a dub-match VO. Each of these helpers then
     * overwrites itemType with an orientation code. Any other demoType is kept unchanged, and only
     * mYuerHomeRecommendDTO is set. The record must be non-null, because its demoType is read
     * first.
     */
    public HomeMultiItemEntity(YuerHomeRecommendDTO mRecommendResult) {
        AppMethodBeat.i(37255);
        this.mYuerHomeRecommendDTO = mRecommendResult;
        this.itemType = mRecommendResult.demoType;
        if (itemType == TYPE_MOOD) {
            setMoodVO(mYuerHomeRecommendDTO);
        } else if (itemType == TYPE_DuB || itemType == TYPE_MUSIC || itemType == TYPE_ENTERTAINMENT) {
            setYuerHomeDubVO(mYuerHomeRecommendDTO);
        } else if (itemType == TYPE_DUB_MATCH) {
            setYuerHomeDubMatchVO(mYuerHomeRecommendDTO);
        }
        AppMethodBeat.o(37255);
    }


    public HomeMultiItemEntity(MoodVO mRecommendResult) {
        AppMethodBeat.i(37256);
        this.mMoodVO = mRecommendResult;
        // Takes the payload's own demo type without checking that it is TYPE_MOOD. coverBg and
        // getDemoByType read mMoodVO only when the type matches TYPE_MOOD.
        this.itemType = mRecommendResult.getDemoType();
        AppMethodBeat.o(37256);
    }

    public HomeMultiItemEntity(YuerHomeDubVO mRecommendResult) {
        AppMethodBeat.i(37257);
        this.mDubResult = mRecommendResult;
        // The VO's own demoType is not consulted here, so the result is always one of the two dub
        // codes. Height greater than or equal to width counts as portrait, so a square 720x720
        // video gets TYPE_DUB_PROTRAIT.
        if (mRecommendResult.demoHeight >= mRecommendResult.demoWidth) {
            //竖视频
            itemType = TYPE_DUB_PROTRAIT;
        } else {
            //横视频
            itemType = TYPE_DUB_LAND;
        }
        AppMethodBeat.o(37257);
    }

    /**
     * Maps the base type and orientation to a specific code, then copies the shared display fields
     * into a new YuerHomeDubVO. Example: demoType 124 with width 1280 and height 720 takes the
     * else branch and gives TYPE_MUSIC_LAND 1242. Any base other than 109 or 124 falls into the
     * entertainment branch, and the caller passes only 125 there.
     */
    private void setYuerHomeDubVO(YuerHomeRecommendDTO mRecommendResult) {
        AppMethodBeat.i(37263);
        if (mRecommendResult.demoHeight >= mRecommendResult.demoWidth) {
            //竖视频
            if (mRecommendResult.demoType == TYPE_DuB) {
                itemType = TYPE_DUB_PROTRAIT;
            } else if (mRecommendResult.demoType == TYPE_MUSIC) {
                itemType = TYPE_MUSIC_PROTRAIT;
            } else {
                itemType = TYPE_ENTERTAINMENT_PROTRAIT;
            }
        } else {
            //横视频
            if (mRecommendResult.demoType == TYPE_DuB) {
                itemType = TYPE_DUB_LAND;
            } else if (mRecommendResult.demoType == TYPE_MUSIC) {
                itemType = TYPE_MUSIC_LAND;
            } else {
                itemType = TYPE_ENTERTAINMENT_LAND;
            }
        }
        YuerHomeDubVO yuerHomeDubVO = new YuerHomeDubVO();
        yuerHomeDubVO.coverUrl = mRecommendResult.coverUrl;
        yuerHomeDubVO.demoWidth = mRecommendResult.demoWidth;
        yuerHomeDubVO.demoHeight = mRecommendResult.demoHeight;
        yuerHomeDubVO.follow = mRecommendResult.getFollow();
        yuerHomeDubVO.praise = mRecommendResult.getPraise();
        yuerHomeDubVO.themeColor = mRecommendResult.themeColor;
        yuerHomeDubVO.mix = mRecommendResult.mix;
        yuerHomeDubVO.playCount = mRecommendResult.playCount;
        yuerHomeDubVO.praiseCount = mRecommendResult.getPraiseCount();
        yuerHomeDubVO.commentCount = mRecommendResult.getCommentCount();
        yuerHomeDubVO.hotComment = mRecommendResult.hotComment;
        yuerHomeDubVO.demoUrl = mRecommendResult.demoUrl;
        yuerHomeDubVO.content = mRecommendResult.getContent();
        yuerHomeDubVO.userInfo = mRecommendResult.getUserInfo();
        yuerHomeDubVO.scheme = mRecommendResult.scheme;
        yuerHomeDubVO.demoId = mRecommendResult.getDemoId();
        yuerHomeDubVO.commentScheme = mRecommendResult.commentScheme;
        yuerHomeDubVO.materialInfo = mRecommendResult.materialInfo;
        yuerHomeDubVO.createTime = mRecommendResult.getCreateTime();
        yuerHomeDubVO.original = mRecommendResult.original;
        yuerHomeDubVO.simpleContent = mRecommendResult.simpleContent;
        yuerHomeDubVO.activityVO = mRecommendResult.activityVO;
        // Set after the branches above, so the VO carries the refined code, such as 1091, rather
        // than the record's base 109.
        yuerHomeDubVO.demoType = this.itemType;
        mDubResult = yuerHomeDubVO;
        AppMethodBeat.o(37263);
    }

    /**
     * Follows the same pattern for audition items, where orientation selects 1131 or 1132. Unlike
     * setYuerHomeDubVO, it also copies waitingMatch but does not set createTime or activityVO on
     * the new VO.
     */
    private void setYuerHomeDubMatchVO(YuerHomeRecommendDTO mRecommendResult) {
        AppMethodBeat.i(37264);
        if (mRecommendResult.demoHeight >= mRecommendResult.demoWidth) {
            //竖视频
            itemType = TYPE_DUB_MATCH_PROTRAIT;
        } else {
            //横视频
            itemType = TYPE_DUB_MATCH_LAND;
        }
        YuerHomeDubVO yuerHomeDubVO = new YuerHomeDubVO();
        yuerHomeDubVO.coverUrl = mRecommendResult.coverUrl;
        yuerHomeDubVO.demoWidth = mRecommendResult.demoWidth;
        yuerHomeDubVO.demoHeight = mRecommendResult.demoHeight;
        yuerHomeDubVO.follow = mRecommendResult.getFollow();
        yuerHomeDubVO.praise = mRecommendResult.getPraise();
        yuerHomeDubVO.themeColor = mRecommendResult.themeColor;
        yuerHomeDubVO.mix = mRecommendResult.mix;
        yuerHomeDubVO.playCount = mRecommendResult.playCount;
        yuerHomeDubVO.praiseCount = mRecommendResult.getPraiseCount();
        yuerHomeDubVO.commentCount = mRecommendResult.getCommentCount();
        yuerHomeDubVO.hotComment = mRecommendResult.hotComment;
        yuerHomeDubVO.demoUrl = mRecommendResult.demoUrl;
        yuerHomeDubVO.content = mRecommendResult.getContent();
        yuerHomeDubVO.simpleContent = mRecommendResult.simpleContent;
        yuerHomeDubVO.userInfo = mRecommendResult.getUserInfo();
        yuerHomeDubVO.scheme = mRecommendResult.scheme;
        yuerHomeDubVO.demoId = mRecommendResult.getDemoId();
        yuerHomeDubVO.commentScheme = mRecommendResult.commentScheme;
        yuerHomeDubVO.materialInfo = mRecommendResult.materialInfo;
        yuerHomeDubVO.original = mRecommendResult.original;
        yuerHomeDubVO.waitingMatch = mRecommendResult.waitingMatch;
        yuerHomeDubVO.demoType = this.itemType;

        mDubResult = yuerHomeDubVO;
        AppMethodBeat.o(37264);
    }

    // 获取背景
    public String coverBg() {
        AppMethodBeat.i(37265);
        String bg = "";
        try {
            // Mood items read the color from mMoodVO and all others from the raw DTO. If the
            // needed field is null, for example on a row built by a constructor that never sets
            // it, the exception is caught and the initial empty value is returned.
            if (itemType != TYPE_MOOD) {
                bg = mYuerHomeRecommendDTO.getBackColor();
            } else {
                bg = mMoodVO.getBackColor();
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(37265);
        return bg;
    }

    public HomeMultiItemEntity(AmwayVO mRecommendResult) {
        AppMethodBeat.i(37258);
        this.mAmwayVO = mRecommendResult;
        // itemType comes straight from the payload's demo type.
        this.itemType = mRecommendResult.getDemoType();
        AppMethodBeat.o(37258);
    }
    public void setDubResult() {
    }

    /**
     * Converts operation entries into banner VOs by copying the picture URL, position id and
     * scheme, then replaces mPositionVOList with the new list. Null entries are skipped, so the
     * result can be shorter than the input, and an empty input gives an empty list. bannerList
     * itself must be non-null, and itemType is left unchanged.
     */
    public void setBannerList(ArrayList<DubbingOperationVO> bannerList) {
        AppMethodBeat.i(37260);
        ArrayList<YuerPositionVO> yuerList = new ArrayList<YuerPositionVO>();
        for (int i = 0; i < bannerList.size(); i++) {
            DubbingOperationVO yuerHomePositionDTO = bannerList.get(i);
            if (yuerHomePositionDTO != null) {
                YuerPositionVO vo = new YuerPositionVO();
                vo.pictureUrl = yuerHomePositionDTO.pictureUrl;
                vo.positionId = yuerHomePositionDTO.positionId;
                vo.scheme = yuerHomePositionDTO.scheme;
                yuerList.add(vo);
            }
        }
        mPositionVOList = yuerList;
        AppMethodBeat.o(37260);
    }

    public HomeMultiItemEntity(SingVO mRecommendResult) {
        AppMethodBeat.i(37259);
        this.mSingVO = mRecommendResult;
        // Like the other payload constructors, it copies the payload's demo type into itemType.
        this.itemType = mRecommendResult.getDemoType();
        AppMethodBeat.o(37259);
    }

    /**
     * Returns mMoodVO only when the argument equals TYPE_MOOD. For any other value it returns a
     * new empty DemoVO on each call, never null. The argument is independent of itemType, and
     * returning mMoodVO as a DemoVO requires MoodVO to be a DemoVO subtype.
     */
    public DemoVO getDemoByType(int type) {
        AppMethodBeat.i(37262);
        DemoVO demoVO;
        switch (type) {
            case TYPE_MOOD:
                demoVO = mMoodVO;
                // The closing trace call is repeated on each return path, so every entry call has
                // a matching exit.
                AppMethodBeat.o(37262);
                return demoVO;
            default:
                demoVO = new DemoVO();
                AppMethodBeat.o(37262);
                return demoVO;
        }
    }

    public HomeMultiItemEntity(int viewType) {
        // Creates a row with a view type and no payload, such as TYPE_EMPTY or TYPE_CHAT. Its
        // payload fields stay null unless a setter fills them.
        this.itemType = viewType;
    }

    public void setmChatroomResult(ArrayList<HomeRecommendChatroom> mChatroomResult) {
        // The only member shown that fills mChatroomResult; no constructor sets it.
        this.mChatroomResult = mChatroomResult;
    }

}
