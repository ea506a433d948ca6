/*
 * Bundles the pieces of one timeline post as a plain data object: picked media, mentions, topic,
 * skill, location, text, lottery setup, visibility choice and selected users. The constructor
 * fills most references with empty strings, empty lists or fresh nested objects, so those fields
 * can be read right away without null checks. topicItemVO, relatedSkill, selectVisibleConfigIndex
 * and community start as null. WindControlDraft keeps these objects in a stack that is stored as
 * JSON, and the load path in TimelineWindControlDraftManager finds a draft by comparing its
 * timelineId.
 */
package com.bx.basetimeline.draft.publish;

import com.bx.basetimeline.repository.model.CreateDrawRequest;
import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.TimelineTopicItemVO;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of a draft also requires every type reachable from these fields to be
 * serializable, which is why each nested class here implements Serializable.
 */
public class TimelineDraft implements Serializable {
  /**
   * Starts at 0. Nothing in this class checks which values are allowed.
   */
  public int pickType;
  public String uid;

  public List<AlbumItem> imgList;

  public VideoInfo videoInfo;

  public List<MentionFriendItemVO> aiteInfos;

  public TimelineTopicItemVO topicItemVO;

  public RelatedSkill relatedSkill;

  public Position position;

  public String content;

  public LotteryInfo lotteryInfo;

  /**
   * This is the lookup key for DraftLoadOnSubscribe, which compares it with equals against the
   * requested id. Drafts built by this constructor never hold null here.
   */
  public String timelineId;

  /**
   * It is boxed, so it can be null, and it is null until set. Unboxing it without a check throws
   * NullPointerException.
   */
  public Integer selectVisibleConfigIndex;

  /**
   * Declared as ArrayList rather than List, so setSelectedUsers only accepts that concrete type.
   */
  public ArrayList<UserSearchBO> selectedUsers;

  public TimelineDraft() {
    // The AppMethodBeat.i and AppMethodBeat.o calls share the number 9408 and bracket the body.
    // The other methods follow the same pairing, each with its own number.
    AppMethodBeat.i(9408);
    this.pickType = 0;
    this.uid = "";
    this.imgList = new ArrayList<>();
    this.videoInfo = new VideoInfo();
    this.aiteInfos = new ArrayList<>();
    this.position = new Position();
    this.content = "";
    this.lotteryInfo = new LotteryInfo();
    this.timelineId = "";
    selectedUsers = new ArrayList<>();
    AppMethodBeat.o(9408);
  }

  /**
   * Getters return the stored reference itself, so changing the returned list or object changes
   * this draft.
   */
  public List<MentionFriendItemVO> getAiteInfos() {
    return aiteInfos;
  }

  /**
   * community is the only private field and the only field left out of toString.
   */
  public Community getCommunity() {
    return community;
  }

  public String getContent() {
    return content;
  }

  public List<AlbumItem> getImgList() {
    return imgList;
  }

  public LotteryInfo getLotteryInfo() {
    return lotteryInfo;
  }

  public int getPickType() {
    return pickType;
  }

  public Position getPosition() {
    return position;
  }

  public RelatedSkill getRelatedSkill() {
    return relatedSkill;
  }

  public Integer getSelectVisibleConfigIndex() {
    return selectVisibleConfigIndex;
  }

  public ArrayList<UserSearchBO> getSelectedUsers() {
    return selectedUsers;
  }

  public String getTimelineId() {
    return timelineId;
  }

  public TimelineTopicItemVO getTopicItemVO() {
    return topicItemVO;
  }

  public String getUid() {
    return uid;
  }

  public VideoInfo getVideoInfo() {
    return videoInfo;
  }

  /**
   * Setters store the reference as given, including null, which replaces the non-null defaults set
   * by the constructor.
   */
  public void setAiteInfos(List<MentionFriendItemVO> aiteInfos) {
    this.aiteInfos = aiteInfos;
  }

  public void setCommunity(Community community) {
    this.community = community;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setImgList(List<AlbumItem> imgList) {
    this.imgList = imgList;
  }

  public void setLotteryInfo(LotteryInfo lotteryInfo) {
    this.lotteryInfo = lotteryInfo;
  }

  public void setPickType(int pickType) {
    this.pickType = pickType;
  }

  public void setPosition(Position position) {
    this.position = position;
  }

  public void setRelatedSkill(RelatedSkill relatedSkill) {
    this.relatedSkill = relatedSkill;
  }

  public void setSelectVisibleConfigIndex(Integer selectVisibleConfigIndex) {
    this.selectVisibleConfigIndex = selectVisibleConfigIndex;
  }

  public void setSelectedUsers(ArrayList<UserSearchBO> selectedUsers) {
    this.selectedUsers = selectedUsers;
  }

  public void setTimelineId(String timelineId) {
    this.timelineId = timelineId;
  }

  public void setTopicItemVO(TimelineTopicItemVO topicItemVO) {
    this.topicItemVO = topicItemVO;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setVideoInfo(VideoInfo videoInfo) {
    this.videoInfo = videoInfo;
  }

  @Override
  public String toString() {
    AppMethodBeat.i(9422);
    // String fields are wrapped in single quotes, and nested objects and lists print through their
    // own toString. A null topicItemVO or relatedSkill prints as null instead of throwing.
    String text = "TimelineDraft{pickType=" + pickType + ", uid='" + uid + '\'' +
        ", imgList=" + imgList +
        ", videoInfo=" + videoInfo +
        ", aiteInfos=" + aiteInfos +
        ", topicItemVO=" + topicItemVO +
        ", relatedSkill=" + relatedSkill +
        ", position=" + position +
        ", content='" + content + '\'' +
        ", lotteryInfo=" + lotteryInfo +
        ", timelineId='" + timelineId + '\'' +
        ", selectVisibleConfigIndex=" + selectVisibleConfigIndex +
        ", selectedUsers=" + selectedUsers +
        '}';
    AppMethodBeat.o(9422);
    return text;
  }

  /**
   * Declared after the methods but initialised like any other field. It starts as null and is
   * never printed.
   */
  private Community community;

  /**
   * Starts with a fresh AlbumItem, so a draft without a video still has a non-null albumItem.
   */
  public static class VideoInfo implements Serializable {
    public AlbumItem albumItem;
    /**
     * 动图开始的时间点（秒）
     */
    public double generateGifStartSecond;

    public VideoInfo() {
      AppMethodBeat.i(9401);
      this.albumItem = new AlbumItem();
      AppMethodBeat.o(9401);
    }

    public AlbumItem getAlbumItem() {
      return albumItem;
    }

    /**
     * Returns 0.0 until set, because the constructor does not assign it.
     */
    public double getGenerateGifStartSecond() {
      return generateGifStartSecond;
    }

    public void setAlbumItem(AlbumItem albumItem) {
      this.albumItem = albumItem;
    }

    public void setGenerateGifStartSecond(double generateGifStartSecond) {
      this.generateGifStartSecond = generateGifStartSecond;
    }

    @Override
    public String toString() {
      AppMethodBeat.i(9405);
      String text = "VideoInfo{" +
          "generateGifStartSecond=" + generateGifStartSecond +
          ", albumItem=" + albumItem +
          '}';
      AppMethodBeat.o(9405);
      return text;
    }
  }

  /**
   * Latitude and longitude are kept as strings, each starting as "", so this class does no numeric
   * parsing.
   */
  public static class Position implements Serializable {
    public String title = "";
    public String selectedPositionLat = "";
    public String selectedPositionLng = "";
    public String selectedPositionName = "";

    public String getSelectedPositionLat() {
      return selectedPositionLat;
    }

    public String getSelectedPositionLng() {
      return selectedPositionLng;
    }

    public String getSelectedPositionName() {
      return selectedPositionName;
    }

    public String getTitle() {
      return title;
    }

    public void setSelectedPositionLat(String selectedPositionLat) {
      this.selectedPositionLat = selectedPositionLat;
    }

    public void setSelectedPositionLng(String selectedPositionLng) {
      this.selectedPositionLng = selectedPositionLng;
    }

    public void setSelectedPositionName(String selectedPositionName) {
      this.selectedPositionName = selectedPositionName;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    @Override
    public String toString() {
      AppMethodBeat.i(9395);
      String text = "Position{" +
          "title='" + title + '\'' +
          ", selectedPositionLat='" + selectedPositionLat + '\'' +
          ", selectedPositionLng='" + selectedPositionLng + '\'' +
          ", selectedPositionName='" + selectedPositionName + '\'' +
          '}';
      AppMethodBeat.o(9395);
      return text;
    }
  }

  /**
   * catId and catName start as "" and are set separately. Nothing here keeps the two consistent.
   */
  public static class RelatedSkill implements Serializable {
    public String catId = "";
    public String catName = "";

    public String getCatId() {
      return catId;
    }

    public String getCatName() {
      return catName;
    }

    public void setCatId(String catId) {
      this.catId = catId;
    }

    public void setCatName(String catName) {
      this.catName = catName;
    }

    @Override
    public String toString() {
      AppMethodBeat.i(9399);
      String text = "RelatedSkill{" +
          "catId='" + catId + '\'' +
          ", catName='" + catName + '\'' +
          '}';
      AppMethodBeat.o(9399);
      return text;
    }
  }

  /**
   * title starts as "", while createDrawRequest and createTimelinePreBean stay null until set.
   */
  public static class LotteryInfo implements Serializable {
    public CreateDrawRequest createDrawRequest;
    public CreateTimelinePreBean createTimelinePreBean;
    public String title = "";

    public CreateDrawRequest getCreateDrawRequest() {
      return createDrawRequest;
    }

    public CreateTimelinePreBean getCreateTimelinePreBean() {
      return createTimelinePreBean;
    }

    public String getTitle() {
      return title;
    }

    public void setCreateDrawRequest(CreateDrawRequest createDrawRequest) {
      this.createDrawRequest = createDrawRequest;
    }

    public void setCreateTimelinePreBean(CreateTimelinePreBean createTimelinePreBean) {
      this.createTimelinePreBean = createTimelinePreBean;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    @Override
    public String toString() {
      AppMethodBeat.i(9388);
      String text = "LotteryInfo{" +
          "title='" + title + '\'' +
          ", createDrawRequest=" + createDrawRequest +
          ", createTimelinePreBean=" + createTimelinePreBean +
          '}';
      AppMethodBeat.o(9388);
      return text;
    }
  }

}
