/*
 * Executes a prepared Room query on the database of a BXDao_Impl and builds one NearItem per
 * result row, in cursor order. Callers set the public dao and statement fields and then call
 * call(), which delegates to queryNearItems() between AppMethodBeat markers. queryNearItems()
 * resolves the column positions by name, walks the cursor, and copies each row's values, decoding
 * the encoded list and object columns with the entity converters. The column set and converters
 * are the same as in the RecommendItem reader. The statement stays allocated across calls until
 * finalize() releases it.
 */
package com.bx.repository.database;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bx.repository.database.entity.ImageUrlItemsCoverter;
import com.bx.repository.database.entity.RecommendRoomCoverter;
import com.bx.repository.database.entity.RecommendTopicCoverter;
import com.bx.repository.database.entity.StringCoverter;
import com.bx.repository.model.timeline.NearItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The query runs only when call() is invoked, on the calling thread, and each invocation returns a
 * new list.
 */
public class BXDao_Impl$42 implements Callable<List<NearItem>> {
    /**
     * Source of the database; it must be assigned before call(), because queryNearItems() hands it
     * to BXDao_Impl.getDatabase.
     */
    public BXDao_Impl dao;
    /**
     * Prepared statement with bound arguments; queryNearItems() and finalize() both dereference
     * it, so it must be set for the whole life of this object.
     */
    public RoomSQLiteQuery statement;

    @Override
    public List<NearItem> call() throws Exception {
        // If queryNearItems() throws, this entry marker gets no matching exit here; only the inner
        // method's marker, which is in finally, still fires.
        AppMethodBeat.i(13141);
        List<NearItem> call = queryNearItems();
        AppMethodBeat.o(13141);
        return call;
    }

    @Override
    public void finalize() {
        AppMethodBeat.i(13139);
        // Release is tied to garbage collection, not to each query, so the same statement can be
        // executed by several call() invocations.
        this.statement.release();
        AppMethodBeat.o(13139);
    }

    /**
     * Reads every row eagerly and closes the cursor before returning, so the result is independent
     * of the database. Any failure in the query, a column lookup or a converter propagates after
     * cleanup.
     */
    public List<NearItem> queryNearItems() throws Exception {
        AppMethodBeat.i(13137);
        // Room is told not to copy the result into memory first, and no cancellation signal is
        // passed, so the read runs to completion.
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        try {
            // Looking columns up by name makes the mapping independent of SELECT order; a result
            // missing any listed column throws here, before any row is mapped.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int godIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "godId");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int avatarFrameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarFrame");
            int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
            int textContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textContent");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
            int imgUrlsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imgUrls");
            int videoUrlsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrls");
            int videoGifUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoGifUrl");
            int ratioIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ratio");
            int catIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catId");
            int catNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catName");
            int catPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catPrice");
            int catStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "catStatus");
            int persistentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "persistentId");
            int positionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "positionName");
            int distanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "distance");
            int viewTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewType");
            int cityNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int imageItemListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageItemList");
            int userRecTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userRecTag");
            int videoFirstImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoFirstImg");
            int videoThemeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoThemeColor");
            int fromUserIsLikesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromUserIsLikes");
            int likesCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likesCount");
            int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
            int rewardCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rewardCount");
            int schemeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scheme");
            int tagUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagUrl");
            int vipTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipType");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
            int ageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "age");
            int vipLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipLevel");
            int vipStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vipStatus");
            int firstImgWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstImgWidth");
            int firstImgHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstImgHeight");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int topicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
            int topicUserListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topicUserList");
            int timelineCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timelineCount");
            int shareTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareText");
            int shareDescIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareDesc");
            int shareLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareLink");
            int shareIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareIcon");
            int shareIconsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareIcons");
            int contentInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contentInfo");
            // For a 10-row result the list starts with capacity 10; no rows gives an empty,
            // non-null list.
            List<NearItem> arrayList = new ArrayList(cursor.getCount());
            // moveToNext advances from the position before the first row, covering each row once
            // and skipping the body when the cursor is empty.
            while (cursor.moveToNext()) {
                // A separate instance per row keeps list entries independent.
                NearItem nearItem = new NearItem();
                nearItem.id = cursor.getString(idIndex);
                nearItem.userId = cursor.getString(userIdIndex);
                nearItem.godId = cursor.getString(godIdIndex);
                nearItem.avatar = cursor.getString(avatarIndex);
                nearItem.avatarFrame = cursor.getString(avatarFrameIndex);
                nearItem.nickname = cursor.getString(nicknameIndex);
                nearItem.textContent = cursor.getString(textContentIndex);
                nearItem.contentType = cursor.getInt(contentTypeIndex);
                // imgUrls, videoUrls, topicUserList and shareIcons are each stored as one string
                // and expanded through StringCoverter.string2List.
                nearItem.imgUrls = StringCoverter.string2List(cursor.getString(imgUrlsIndex));
                nearItem.videoUrls = StringCoverter.string2List(cursor.getString(videoUrlsIndex));
                nearItem.videoGifUrl = cursor.getString(videoGifUrlIndex);
                // The only floating-point column; the count and flag columns use getInt.
                nearItem.ratio = cursor.getDouble(ratioIndex);
                nearItem.catId = cursor.getString(catIdIndex);
                nearItem.catName = cursor.getString(catNameIndex);
                nearItem.catPrice = cursor.getString(catPriceIndex);
                nearItem.catStatus = cursor.getString(catStatusIndex);
                nearItem.persistentId = cursor.getString(persistentIdIndex);
                nearItem.positionName = cursor.getString(positionNameIndex);
                nearItem.distance = cursor.getString(distanceIndex);
                nearItem.viewType = cursor.getInt(viewTypeIndex);
                nearItem.cityName = cursor.getString(cityNameIndex);
                nearItem.time = cursor.getString(timeIndex);
                nearItem.uid = cursor.getString(uidIndex);
                // Image items use ImageUrlItemsCoverter, a different decoder from the plain string
                // lists.
                nearItem.imageItemList = ImageUrlItemsCoverter.string2List(cursor.getString(imageItemListIndex));
                nearItem.userRecTag = cursor.getString(userRecTagIndex);
                nearItem.videoFirstImg = cursor.getString(videoFirstImgIndex);
                nearItem.videoThemeColor = cursor.getString(videoThemeColorIndex);
                nearItem.fromUserIsLikes = cursor.getInt(fromUserIsLikesIndex);
                nearItem.likesCount = cursor.getInt(likesCountIndex);
                nearItem.commentCount = cursor.getInt(commentCountIndex);
                nearItem.rewardCount = cursor.getInt(rewardCountIndex);
                nearItem.scheme = cursor.getString(schemeIndex);
                nearItem.tagUrl = cursor.getString(tagUrlIndex);
                nearItem.vipType = cursor.getInt(vipTypeIndex);
                nearItem.gender = cursor.getInt(genderIndex);
                nearItem.age = cursor.getInt(ageIndex);
                nearItem.vipLevel = cursor.getInt(vipLevelIndex);
                nearItem.vipStatus = cursor.getInt(vipStatusIndex);
                nearItem.firstImgWidth = cursor.getString(firstImgWidthIndex);
                nearItem.firstImgHeight = cursor.getString(firstImgHeightIndex);
                nearItem.type = cursor.getInt(typeIndex);
                // topic and contentInfo are decoded into objects by RecommendTopicCoverter and
                // RecommendRoomCoverter; an exception from either abandons the list built so far.
                nearItem.topic = RecommendTopicCoverter.string2Bean(cursor.getString(topicIndex));
                nearItem.topicUserList = StringCoverter.string2List(cursor.getString(topicUserListIndex));
                nearItem.timelineCount = cursor.getString(timelineCountIndex);
                nearItem.shareText = cursor.getString(shareTextIndex);
                nearItem.shareDesc = cursor.getString(shareDescIndex);
                nearItem.shareLink = cursor.getString(shareLinkIndex);
                nearItem.shareIcon = cursor.getString(shareIconIndex);
                nearItem.shareIcons = StringCoverter.string2List(cursor.getString(shareIconsIndex));
                nearItem.contentInfo = RecommendRoomCoverter.string2Bean(cursor.getString(contentInfoIndex));
                arrayList.add(nearItem);
            }
            // The finally block still runs after this return, so the cursor is already closed when
            // the caller gets the list.
            return arrayList;
        } finally {
            // The cursor is closed on every exit path, normal or exceptional.
            cursor.close();
            // Being in finally, this exit marker always matches the method's entry marker.
            AppMethodBeat.o(13137);
        }
    }
}
