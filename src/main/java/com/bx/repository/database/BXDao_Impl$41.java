/*
 * Runs a prepared Room query against the database held by a BXDao_Impl and turns every result row
 * into a RecommendItem, keeping cursor order. A caller fills the public dao and statement fields,
 * then invokes call(), which wraps queryRecommendItems() in AppMethodBeat entry and exit markers.
 * The query method opens a cursor and resolves each column index by name once. It then copies
 * every row field by field, passing the list- and object-shaped columns through the entity
 * converters. The statement is shared state that is kept across calls and released only in
 * finalize(), so call() can run the same query more than once.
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
import com.bx.repository.model.recommend.RecommendItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * As a Callable, the query does not run when the object is built; it runs on whichever thread
 * invokes call().
 */
public class BXDao_Impl$41 implements Callable<List<RecommendItem>> {
    /**
     * DAO whose database the query reads; it must be set before call(), because
     * queryRecommendItems() passes it to BXDao_Impl.getDatabase.
     */
    public BXDao_Impl dao;
    /**
     * Prepared query with its bound arguments; it must be non-null before call() and before this
     * object is collected, since both queryRecommendItems() and finalize() dereference it.
     */
    public RoomSQLiteQuery statement;

    @Override
    public List<RecommendItem> call() throws Exception {
        // The entry and exit markers with matching numbers wrap the query; if
        // queryRecommendItems() throws, the exit marker two lines down is not reached, unlike the
        // one in the query's own finally block.
        AppMethodBeat.i(13135);
        List<RecommendItem> call = queryRecommendItems();
        AppMethodBeat.o(13135);
        return call;
    }

    @Override
    public void finalize() {
        AppMethodBeat.i(13133);
        // The statement is released here rather than after each query, so it stays valid for
        // repeated call() invocations until the garbage collector finalizes this object.
        this.statement.release();
        AppMethodBeat.o(13133);
    }

    /**
     * Reads all rows and closes the cursor before returning, so the caller holds plain objects and
     * no open database handle. Exceptions from the query, a missing column or a converter reach
     * the caller after the finally block has closed the cursor.
     */
    public List<RecommendItem> queryRecommendItems() throws Exception {
        AppMethodBeat.i(13132);
        // false turns off Room's option to copy the result into memory, and the null cancellation
        // signal means the read cannot be cancelled partway through.
        Cursor cursor = DBUtil.query(BXDao_Impl.getDatabase(this.dao), this.statement, false, null);
        try {
            // Indexes are looked up by column name, so the column order in the SQL result does not
            // matter: if "id" came back as the fifth column, idIndex would be 4. An absent column
            // makes this lookup throw before any row is read.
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
            // Capacity comes from the row count, so a 3-row result fills the list without
            // resizing; an empty result yields an empty list, never null.
            List<RecommendItem> arrayList = new ArrayList(cursor.getCount());
            // A new cursor starts before the first row, so the loop visits each row once and does
            // nothing on an empty cursor.
            while (cursor.moveToNext()) {
                // Each row gets a new object, so no two list entries share state.
                RecommendItem recommendItem = new RecommendItem();
                recommendItem.id = cursor.getString(idIndex);
                recommendItem.userId = cursor.getString(userIdIndex);
                recommendItem.godId = cursor.getString(godIdIndex);
                recommendItem.avatar = cursor.getString(avatarIndex);
                recommendItem.avatarFrame = cursor.getString(avatarFrameIndex);
                recommendItem.nickname = cursor.getString(nicknameIndex);
                recommendItem.textContent = cursor.getString(textContentIndex);
                // Integer columns such as contentType are read with getInt and text columns with
                // getString, matching the field types of RecommendItem.
                recommendItem.contentType = cursor.getInt(contentTypeIndex);
                // List-valued columns are stored as single strings and expanded by
                // StringCoverter.string2List; imgUrls, videoUrls, topicUserList and shareIcons all
                // go through this converter.
                recommendItem.imgUrls = StringCoverter.string2List(cursor.getString(imgUrlsIndex));
                recommendItem.videoUrls = StringCoverter.string2List(cursor.getString(videoUrlsIndex));
                recommendItem.videoGifUrl = cursor.getString(videoGifUrlIndex);
                // ratio is the only column read as a double.
                recommendItem.ratio = cursor.getDouble(ratioIndex);
                recommendItem.catId = cursor.getString(catIdIndex);
                recommendItem.catName = cursor.getString(catNameIndex);
                recommendItem.catPrice = cursor.getString(catPriceIndex);
                recommendItem.catStatus = cursor.getString(catStatusIndex);
                recommendItem.persistentId = cursor.getString(persistentIdIndex);
                recommendItem.positionName = cursor.getString(positionNameIndex);
                recommendItem.distance = cursor.getString(distanceIndex);
                recommendItem.viewType = cursor.getInt(viewTypeIndex);
                recommendItem.cityName = cursor.getString(cityNameIndex);
                recommendItem.time = cursor.getString(timeIndex);
                recommendItem.uid = cursor.getString(uidIndex);
                // imageItemList uses its own converter, ImageUrlItemsCoverter, not the plain
                // string-list one.
                recommendItem.imageItemList = ImageUrlItemsCoverter.string2List(cursor.getString(imageItemListIndex));
                recommendItem.userRecTag = cursor.getString(userRecTagIndex);
                recommendItem.videoFirstImg = cursor.getString(videoFirstImgIndex);
                recommendItem.videoThemeColor = cursor.getString(videoThemeColorIndex);
                recommendItem.fromUserIsLikes = cursor.getInt(fromUserIsLikesIndex);
                recommendItem.likesCount = cursor.getInt(likesCountIndex);
                recommendItem.commentCount = cursor.getInt(commentCountIndex);
                recommendItem.rewardCount = cursor.getInt(rewardCountIndex);
                recommendItem.scheme = cursor.getString(schemeIndex);
                recommendItem.tagUrl = cursor.getString(tagUrlIndex);
                recommendItem.vipType = cursor.getInt(vipTypeIndex);
                recommendItem.gender = cursor.getInt(genderIndex);
                recommendItem.age = cursor.getInt(ageIndex);
                recommendItem.vipLevel = cursor.getInt(vipLevelIndex);
                recommendItem.vipStatus = cursor.getInt(vipStatusIndex);
                recommendItem.firstImgWidth = cursor.getString(firstImgWidthIndex);
                recommendItem.firstImgHeight = cursor.getString(firstImgHeightIndex);
                recommendItem.type = cursor.getInt(typeIndex);
                // topic and contentInfo are object-shaped columns decoded by
                // RecommendTopicCoverter and RecommendRoomCoverter; if either throws, the
                // exception leaves the loop and the partly built list is discarded.
                recommendItem.topic = RecommendTopicCoverter.string2Bean(cursor.getString(topicIndex));
                recommendItem.topicUserList = StringCoverter.string2List(cursor.getString(topicUserListIndex));
                recommendItem.timelineCount = cursor.getString(timelineCountIndex);
                recommendItem.shareText = cursor.getString(shareTextIndex);
                recommendItem.shareDesc = cursor.getString(shareDescIndex);
                recommendItem.shareLink = cursor.getString(shareLinkIndex);
                recommendItem.shareIcon = cursor.getString(shareIconIndex);
                recommendItem.shareIcons = StringCoverter.string2List(cursor.getString(shareIconsIndex));
                recommendItem.contentInfo = RecommendRoomCoverter.string2Bean(cursor.getString(contentInfoIndex));
                arrayList.add(recommendItem);
            }
            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the caller receives the list.
            return arrayList;
        } finally {
            // Closing in finally frees the cursor on every path, including a failed column lookup
            // or a converter error.
            cursor.close();
            // This exit marker sits in finally, so it pairs with the entry marker even when the
            // method throws.
            AppMethodBeat.o(13132);
        }
    }
}
