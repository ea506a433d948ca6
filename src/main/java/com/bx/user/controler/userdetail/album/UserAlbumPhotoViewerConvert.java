/*
 * Adapts a user's album entries into the photo viewer's models through the IPhotoViewerDataCovert
 * interface. Each of the three interface methods casts its untyped argument and delegates to a
 * typed public helper. Image and timeline data come from a UserDetailAlbumBean, and user data
 * comes from a PhotoAlbumBO. Every helper returns a new object, and a null input yields that
 * object with its fields left at their defaults.
 */
package com.bx.user.controler.userdetail.album;

import android.text.TextUtils;

import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.TimelineTopicItemVO;
import com.bx.basetimeline.repository.model.photoviewer.IPhotoViewerDataCovert;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerItemData;
import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.net.model.album.PhotoAlbumBO;
import com.bx.user.net.model.album.UserDetailAlbumBean;
import com.bx.user.net.model.album.UserMentionFriendItemVO;
import com.bx.user.net.model.album.UserTopicItemVO;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人作品转换PhotoViewerData数据类
 */
public class UserAlbumPhotoViewerConvert implements IPhotoViewerDataCovert {


    /**
     * The cast throws ClassCastException for any non-null argument that is not a
     * UserDetailAlbumBean. A null argument passes the cast and returns an empty item.
     */
    @Override
    public PhotoViewerItemData convertImageInfo(Object model) {
        AppMethodBeat.i(8571);
        PhotoViewerItemData data = toImageData((UserDetailAlbumBean) model);
        AppMethodBeat.o(8571);
        return data;
    }

    @Override
    public PhotoViewerTimelineModel.PhotoViewerTimelineInfo convertTimelineInfo(Object model) {
        AppMethodBeat.i(8573);
        PhotoViewerTimelineModel.PhotoViewerTimelineInfo info = toTimelineInfo((UserDetailAlbumBean) model);
        AppMethodBeat.o(8573);
        return info;
    }

    /**
     * Unlike the other two conversions, this one expects a PhotoAlbumBO rather than a
     * UserDetailAlbumBean, so callers must pass a different object here.
     */
    @Override
    public PhotoViewerTimelineModel.PhotoViewerUserInfo convertUserInfo(Object model) {
        AppMethodBeat.i(8574);
        PhotoViewerTimelineModel.PhotoViewerUserInfo info = toUserInfo((PhotoAlbumBO) model);
        AppMethodBeat.o(8574);
        return info;
    }

    /**
     * Maps the display and preview URLs one to one, and stores originUrl as downloadUrl.
     */
    public PhotoViewerItemData toImageData(UserDetailAlbumBean imageData) {
        AppMethodBeat.i(8569);
        PhotoViewerItemData data = new PhotoViewerItemData();
        if (imageData != null) {
            data.url = imageData.itemUrl;
            data.preViewUrl = imageData.preViewUrl;
            data.downloadUrl = imageData.originUrl;
            // Any non-empty label marks the image as long: a label of "x" gives true, while null
            // or "" gives false.
            data.isLongImage = !TextUtils.isEmpty(imageData.label);
        }
        AppMethodBeat.o(8569);
        return data;
    }

    /**
     * Builds the caption, mentions, topic and counters shown beside a photo from one album entry.
     */
    public PhotoViewerTimelineModel.PhotoViewerTimelineInfo toTimelineInfo(UserDetailAlbumBean imageData) {
        AppMethodBeat.i(8566);
        PhotoViewerTimelineModel.PhotoViewerTimelineInfo data = new PhotoViewerTimelineModel.PhotoViewerTimelineInfo();
        if (imageData != null) {
            // The mention list is always a new list, left empty when the source list is null or
            // empty. As a result, aiteInfoDTOList is non-null whenever imageData is.
            List<MentionFriendItemVO> mentionFriendItemVOList = new ArrayList<>();
            if (!ListUtils.isEmpty(imageData.aiteInfoDTOList)) {
                for (UserMentionFriendItemVO mentionFriendItemVO : imageData.aiteInfoDTOList) {
                    // Copies uid, start and end unchanged, one output item per input item, in the
                    // same order.
                    MentionFriendItemVO itemVO = new MentionFriendItemVO(mentionFriendItemVO.getUid(), mentionFriendItemVO.getStart(), mentionFriendItemVO.getEnd());
                    mentionFriendItemVOList.add(itemVO);
                }
            }
            data.aiteInfoDTOList = mentionFriendItemVOList;
            data.textContent = imageData.textContent;
            UserTopicItemVO topicItemVO = imageData.topic;
            if (topicItemVO != null) {
                // Only the six topic fields the album entry carries are copied, and the remaining
                // constructor arguments get an empty string and zeros. Without a topic, data.topic
                // keeps whatever the new info object starts with.
                TimelineTopicItemVO topic = new TimelineTopicItemVO(topicItemVO.getTopicId(),
                        topicItemVO.getTitle(),
                        topicItemVO.getDesc(),
                        topicItemVO.getTimelineText(),
                        topicItemVO.getImageUrl(),
                        topicItemVO.getCoverUrl(),
                        "",
                        0,
                        0,
                        0);
                data.topic = topic;
            }
            // Counters, praise state, timeline id, order and image count are copied as they are,
            // with no range checks.
            data.browPraiseCount = imageData.browPraiseCount;
            data.commentCount = imageData.commentCount;
            data.rewardCount = imageData.rewardCount;
            data.praise = imageData.praise;
            data.iconUrl = imageData.iconUrl;
            data.timelineId = imageData.timelineId;
            data.order = imageData.order;
            data.timelineImageCount = imageData.timelineImageCount;
        }
        AppMethodBeat.o(8566);
        return data;
    }

    /**
     * Copies the profile fields under the same names, except that isFollow is stored as follow.
     */
    public PhotoViewerTimelineModel.PhotoViewerUserInfo toUserInfo(PhotoAlbumBO userInfo) {
        AppMethodBeat.i(8564);
        PhotoViewerTimelineModel.PhotoViewerUserInfo data = new PhotoViewerTimelineModel.PhotoViewerUserInfo();
        if (userInfo != null) {
            data.age = userInfo.age;
            data.gender = userInfo.gender;
            data.follow = userInfo.isFollow;
            data.isOnline = userInfo.isOnline;
            data.avatar = userInfo.avatar;
            // avatarFrame is set to the empty string for every input rather than read from
            // userInfo.
            data.avatarFrame = "";
            data.nickname = userInfo.nickname;
            data.distance = userInfo.distance;
            data.uid = userInfo.uid;
        }
        AppMethodBeat.o(8564);
        return data;
    }
}
