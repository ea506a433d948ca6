/*
 * Stores and reads Authority records in the im_authority table through Room: an insert-or-replace
 * writer, a delete-by-authorityId writer, two single-row readers and a row counter. Each writer
 * runs in its own transaction so a throwing statement rolls back, while the readers query directly
 * and return null when no row matches. Boolean fields are written as 1 or 0 and read back as
 * non-zero, and nullable strings are bound as SQL NULL when absent. The statement adapters are
 * built once in the constructor against the shared database and reused by every call.
 */
package com.bx.im.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same number; in
 * every method that opens a transaction or cursor the o call sits in finally, so it runs even when
 * the body throws.
 */
public final class AuthorityDao_Impl implements AuthorityDao {
  /**
   * Database that every method runs against; both adapters are bound to it, so the transactions
   * begun in insert and delete cover the adapter statements.
   */
  public final RoomDatabase __db;

  /**
   * Reused writer for insert: it holds the INSERT OR REPLACE text and binds one Authority's 47
   * columns in list order.
   */
  public final EntityInsertionAdapter<Authority> __insertionAdapterOfAuthority;

  /**
   * Reused writer for delete, keyed only on authorityId; the other fields of the Authority passed
   * in have no effect on which row goes.
   */
  public final EntityDeletionOrUpdateAdapter<Authority> __deletionAdapterOfAuthority;

  /**
   * Only builds the adapters; no SQL runs until insert, delete or one of the readers is called.
   */
  public AuthorityDao_Impl(RoomDatabase __db) {
    AppMethodBeat.i(40841);
    // Stored before the adapters are created because both are handed this same database.
    this.__db = __db;
    this.__insertionAdapterOfAuthority = new EntityInsertionAdapter<Authority>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a unique key replaces that
        // row instead of failing, so saving the same record twice updates it. The names are
        // backtick-quoted because order is an SQL keyword. This column order fixes the bind
        // indices used below, so a column added or moved here must be added or moved in bind too.
        return "INSERT OR REPLACE INTO `im_authority` (`userId`,`toUid`,`sessionType`,`updateTime`,`block`,`blockMsg`,`chat`,`chatMsg`,`voice`,`voiceMsg`,`picture`,`pictureMsg`,`photograph`,`photographMsg`,`gift`,`giftMsg`,`game`,`gameMsg`,`voiceCall`,`voiceCallMsg`,`videoCall`,`videoCallMsg`,`card`,`cardMsg`,`position`,`positionMsg`,`order`,`orderVisible`,`orderMsg`,`gameCard`,`gameCardMsg`,`inviteOrder`,`inviteOrderVisible`,`inviteOrderMsg`,`coupon`,`couponVisible`,`couponMsg`,`intimacy`,`intimacyVisible`,`intimacyMsg`,`groupBanned`,`groupBannedMsg`,`userGroupBanned`,`userGroupBannedMsg`,`sayHiWithGift`,`sayHiWithGiftType`,`authorityId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Authority value) {
        // Fills the statement from one Authority; index n is the nth column listed above, so for
        // example index 27 is order and index 47 is authorityId.
        AppMethodBeat.i(40807);
        // Each nullable text column takes this branch when its value is absent, so it is stored as
        // SQL NULL instead of being passed to bindString.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getToUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToUid());
        }
        // Numeric fields need no null check; sessionType is widened to long only for bindLong, and
        // findById and findOldest read it back as an int.
        stmt.bindLong(3, value.getSessionType());
        // updateTime is the value findOldest sorts on ascending, so the row with the smallest
        // stored time is the one it returns.
        stmt.bindLong(4, value.getUpdateTime());
        final int _tmp;
        // Booleans become integers: true is stored as 1 and false as 0; the readers treat any
        // non-zero value as true.
        _tmp = value.getBlock() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Each feature here is a flag column followed by a nullable message column on the next
        // index: block takes 5 and 6, chat 7 and 8, and so on in pairs.
        if (value.getBlockMsg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBlockMsg());
        }
        final int _tmp_1;
        _tmp_1 = value.getChat() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        if (value.getChatMsg() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getChatMsg());
        }
        final int _tmp_2;
        _tmp_2 = value.getVoice() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getVoiceMsg() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVoiceMsg());
        }
        final int _tmp_3;
        _tmp_3 = value.getPicture() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        if (value.getPictureMsg() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPictureMsg());
        }
        final int _tmp_4;
        _tmp_4 = value.getPhotograph() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        if (value.getPhotographMsg() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhotographMsg());
        }
        final int _tmp_5;
        _tmp_5 = value.getGift() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        if (value.getGiftMsg() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGiftMsg());
        }
        final int _tmp_6;
        _tmp_6 = value.getGame() ? 1 : 0;
        stmt.bindLong(17, _tmp_6);
        if (value.getGameMsg() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGameMsg());
        }
        final int _tmp_7;
        // voiceCall and videoCall are separate flags at 19 and 21, each paired with its own
        // message at the next index.
        _tmp_7 = value.getVoiceCall() ? 1 : 0;
        stmt.bindLong(19, _tmp_7);
        if (value.getVoiceCallMsg() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVoiceCallMsg());
        }
        final int _tmp_8;
        _tmp_8 = value.getVideoCall() ? 1 : 0;
        stmt.bindLong(21, _tmp_8);
        if (value.getVideoCallMsg() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVideoCallMsg());
        }
        final int _tmp_9;
        _tmp_9 = value.getCard() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        if (value.getCardMsg() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCardMsg());
        }
        final int _tmp_10;
        _tmp_10 = value.getPosition() ? 1 : 0;
        stmt.bindLong(25, _tmp_10);
        if (value.getPositionMsg() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getPositionMsg());
        }
        final int _tmp_11;
        // order carries an extra orderVisible flag before its message, so this group takes three
        // indices, 27 to 29, unlike the two-index groups above.
        _tmp_11 = value.getOrder() ? 1 : 0;
        stmt.bindLong(27, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.getOrderVisible() ? 1 : 0;
        stmt.bindLong(28, _tmp_12);
        if (value.getOrderMsg() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOrderMsg());
        }
        final int _tmp_13;
        // gameCard goes back to the two-column pattern at 30 and 31, between the order and
        // inviteOrder groups.
        _tmp_13 = value.getGameCard() ? 1 : 0;
        stmt.bindLong(30, _tmp_13);
        if (value.getGameCardMsg() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getGameCardMsg());
        }
        final int _tmp_14;
        // inviteOrder, coupon and intimacy repeat the three-column pattern of flag, visible flag
        // and message: 32 to 34, 35 to 37 and 38 to 40.
        _tmp_14 = value.getInviteOrder() ? 1 : 0;
        stmt.bindLong(32, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getInviteOrderVisible() ? 1 : 0;
        stmt.bindLong(33, _tmp_15);
        if (value.getInviteOrderMsg() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getInviteOrderMsg());
        }
        final int _tmp_16;
        _tmp_16 = value.getCoupon() ? 1 : 0;
        stmt.bindLong(35, _tmp_16);
        final int _tmp_17;
        _tmp_17 = value.getCouponVisible() ? 1 : 0;
        stmt.bindLong(36, _tmp_17);
        if (value.getCouponMsg() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getCouponMsg());
        }
        final int _tmp_18;
        _tmp_18 = value.getIntimacy() ? 1 : 0;
        stmt.bindLong(38, _tmp_18);
        final int _tmp_19;
        _tmp_19 = value.getIntimacyVisible() ? 1 : 0;
        stmt.bindLong(39, _tmp_19);
        if (value.getIntimacyMsg() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getIntimacyMsg());
        }
        final int _tmp_20;
        // groupBanned and userGroupBanned are independent flags at 41 and 43, each followed by its
        // own message.
        _tmp_20 = value.getGroupBanned() ? 1 : 0;
        stmt.bindLong(41, _tmp_20);
        if (value.getGroupBannedMsg() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getGroupBannedMsg());
        }
        final int _tmp_21;
        _tmp_21 = value.getUserGroupBanned() ? 1 : 0;
        stmt.bindLong(43, _tmp_21);
        if (value.getUserGroupBannedMsg() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getUserGroupBannedMsg());
        }
        // sayHiWithGift and sayHiWithGiftType are plain ints, not booleans, so they are bound
        // as-is with no 1/0 conversion.
        stmt.bindLong(45, value.getSayHiWithGift());
        stmt.bindLong(46, value.getSayHiWithGiftType());
        // authorityId is bound last because it is last in the column list; findById and the delete
        // adapter match rows on this same column. A row saved with a null id stores NULL here, and
        // findById cannot match it, because NULL = ? is never true in SQL.
        if (value.getAuthorityId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getAuthorityId());
        }
        AppMethodBeat.o(40807);
      }
    };
    // The delete adapter binds only the id, so two Authority objects with the same authorityId
    // delete the same rows.
    this.__deletionAdapterOfAuthority = new EntityDeletionOrUpdateAdapter<Authority>(__db) {
      @Override
      public String createQuery() {
        // With a NULL id no row matches, since equality with NULL is never true in SQL, and delete
        // then returns 0.
        return "DELETE FROM `im_authority` WHERE `authorityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Authority value) {
        AppMethodBeat.i(40809);
        if (value.getAuthorityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuthorityId());
        }
        AppMethodBeat.o(40809);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM im_authority WHERE authorityId = ?";
        return _query;
      }
    };
    AppMethodBeat.o(40841);
  }

  /**
   * Wraps the single insert in a transaction and returns the SQLite rowid of the written row;
   * because of OR REPLACE, a record that clashes with an existing one is written as a new row
   * instead of raising an error.
   */
  @Override
  public long insert(Authority authority) {
    AppMethodBeat.i(40844);
    // Room check that fails fast when this blocking call is made from inside a suspending
    // transaction, before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAuthority.insertAndReturnId(authority);
      // Reached only if the insert returned; when insertAndReturnId throws, this is skipped and
      // the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction, committing only if it was marked successful; the trace call
      // comes after so it also runs on failure.
      __db.endTransaction();
      AppMethodBeat.o(40844);
    }
  }

  /**
   * Returns the number of rows removed, which is 0 when no row has the given authorityId; it uses
   * the same commit-or-rollback pattern as insert.
   */
  @Override
  public int delete(Authority authority) {
    AppMethodBeat.i(40846);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle runs the DELETE and yields its affected-row count; the running total keeps the form
      // used when several entities are deleted in one call.
      _total += __deletionAdapterOfAuthority.handle(authority);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Commits the delete only if it was marked successful; otherwise it rolls back, and the
      // trace call still runs.
      __db.endTransaction();
      AppMethodBeat.o(40846);
    }
  }

  /**
   * Returns the row whose authorityId equals the argument, or null when none does; a null argument
   * binds NULL and so always gives null.
   */
  @Override
  public Authority findById(String authorityId) {
    AppMethodBeat.i(40853);
    final String _sql = "SELECT * FROM im_authority WHERE authorityId = ? LIMIT 1";
    // Takes a pooled query object sized for one argument; it must be released in finally, after
    // the cursor is closed, so the pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (authorityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, authorityId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction; false asks Room not to copy the cursor into memory, and null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the mapping does not depend on column order in the table; a
      // missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
      final int _cursorIndexOfBlockMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "blockMsg");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfChatMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "chatMsg");
      final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "voice");
      final int _cursorIndexOfVoiceMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMsg");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPictureMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureMsg");
      final int _cursorIndexOfPhotograph = CursorUtil.getColumnIndexOrThrow(_cursor, "photograph");
      final int _cursorIndexOfPhotographMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "photographMsg");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfGiftMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "giftMsg");
      final int _cursorIndexOfGame = CursorUtil.getColumnIndexOrThrow(_cursor, "game");
      final int _cursorIndexOfGameMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "gameMsg");
      final int _cursorIndexOfVoiceCall = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceCall");
      final int _cursorIndexOfVoiceCallMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceCallMsg");
      final int _cursorIndexOfVideoCall = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCall");
      final int _cursorIndexOfVideoCallMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallMsg");
      final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
      final int _cursorIndexOfCardMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "cardMsg");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "positionMsg");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOrderVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "orderVisible");
      final int _cursorIndexOfOrderMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "orderMsg");
      final int _cursorIndexOfGameCard = CursorUtil.getColumnIndexOrThrow(_cursor, "gameCard");
      final int _cursorIndexOfGameCardMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "gameCardMsg");
      final int _cursorIndexOfInviteOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteOrder");
      final int _cursorIndexOfInviteOrderVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteOrderVisible");
      final int _cursorIndexOfInviteOrderMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteOrderMsg");
      final int _cursorIndexOfCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon");
      final int _cursorIndexOfCouponVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "couponVisible");
      final int _cursorIndexOfCouponMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "couponMsg");
      final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
      final int _cursorIndexOfIntimacyVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacyVisible");
      final int _cursorIndexOfIntimacyMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacyMsg");
      final int _cursorIndexOfGroupBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBanned");
      final int _cursorIndexOfGroupBannedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBannedMsg");
      final int _cursorIndexOfUserGroupBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroupBanned");
      final int _cursorIndexOfUserGroupBannedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroupBannedMsg");
      final int _cursorIndexOfSayHiWithGift = CursorUtil.getColumnIndexOrThrow(_cursor, "sayHiWithGift");
      final int _cursorIndexOfSayHiWithGiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "sayHiWithGiftType");
      final int _cursorIndexOfAuthorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorityId");
      final Authority _result;
      // moveToFirst is false on an empty result, which leads to the null branch; LIMIT 1 means at
      // most one row is ever mapped.
      if(_cursor.moveToFirst()) {
        final String _tmpAuthorityId;
        // authorityId is read first because Authority takes it through its constructor; every
        // other column is applied afterward through setters.
        _tmpAuthorityId = _cursor.getString(_cursorIndexOfAuthorityId);
        _result = new Authority(_tmpAuthorityId);
        final String _tmpUserId;
        // getString returns null for a NULL cell, so text stored as NULL by insert comes back as
        // null here.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpSessionType;
        // Read as int to match the int setter; insert widened it to long only for binding, so an
        // int value comes back unchanged.
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        _result.setSessionType(_tmpSessionType);
        final long _tmpUpdateTime;
        // updateTime is read as long, keeping the full range that insert bound.
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBlock;
        final int _tmp;
        // Each integer flag becomes a boolean through != 0: a stored 1 gives true and 0 gives
        // false, the reverse of the 1/0 mapping in bind.
        _tmp = _cursor.getInt(_cursorIndexOfBlock);
        _tmpBlock = _tmp != 0;
        _result.setBlock(_tmpBlock);
        final String _tmpBlockMsg;
        _tmpBlockMsg = _cursor.getString(_cursorIndexOfBlockMsg);
        _result.setBlockMsg(_tmpBlockMsg);
        final boolean _tmpChat;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChat);
        _tmpChat = _tmp_1 != 0;
        _result.setChat(_tmpChat);
        final String _tmpChatMsg;
        _tmpChatMsg = _cursor.getString(_cursorIndexOfChatMsg);
        _result.setChatMsg(_tmpChatMsg);
        final boolean _tmpVoice;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVoice);
        _tmpVoice = _tmp_2 != 0;
        _result.setVoice(_tmpVoice);
        final String _tmpVoiceMsg;
        _tmpVoiceMsg = _cursor.getString(_cursorIndexOfVoiceMsg);
        _result.setVoiceMsg(_tmpVoiceMsg);
        final boolean _tmpPicture;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPicture);
        _tmpPicture = _tmp_3 != 0;
        _result.setPicture(_tmpPicture);
        final String _tmpPictureMsg;
        _tmpPictureMsg = _cursor.getString(_cursorIndexOfPictureMsg);
        _result.setPictureMsg(_tmpPictureMsg);
        final boolean _tmpPhotograph;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPhotograph);
        _tmpPhotograph = _tmp_4 != 0;
        _result.setPhotograph(_tmpPhotograph);
        final String _tmpPhotographMsg;
        _tmpPhotographMsg = _cursor.getString(_cursorIndexOfPhotographMsg);
        _result.setPhotographMsg(_tmpPhotographMsg);
        final boolean _tmpGift;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfGift);
        _tmpGift = _tmp_5 != 0;
        _result.setGift(_tmpGift);
        final String _tmpGiftMsg;
        _tmpGiftMsg = _cursor.getString(_cursorIndexOfGiftMsg);
        _result.setGiftMsg(_tmpGiftMsg);
        final boolean _tmpGame;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfGame);
        _tmpGame = _tmp_6 != 0;
        _result.setGame(_tmpGame);
        final String _tmpGameMsg;
        _tmpGameMsg = _cursor.getString(_cursorIndexOfGameMsg);
        _result.setGameMsg(_tmpGameMsg);
        final boolean _tmpVoiceCall;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVoiceCall);
        _tmpVoiceCall = _tmp_7 != 0;
        _result.setVoiceCall(_tmpVoiceCall);
        final String _tmpVoiceCallMsg;
        _tmpVoiceCallMsg = _cursor.getString(_cursorIndexOfVoiceCallMsg);
        _result.setVoiceCallMsg(_tmpVoiceCallMsg);
        final boolean _tmpVideoCall;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfVideoCall);
        _tmpVideoCall = _tmp_8 != 0;
        _result.setVideoCall(_tmpVideoCall);
        final String _tmpVideoCallMsg;
        _tmpVideoCallMsg = _cursor.getString(_cursorIndexOfVideoCallMsg);
        _result.setVideoCallMsg(_tmpVideoCallMsg);
        final boolean _tmpCard;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCard);
        _tmpCard = _tmp_9 != 0;
        _result.setCard(_tmpCard);
        final String _tmpCardMsg;
        _tmpCardMsg = _cursor.getString(_cursorIndexOfCardMsg);
        _result.setCardMsg(_tmpCardMsg);
        final boolean _tmpPosition;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfPosition);
        _tmpPosition = _tmp_10 != 0;
        _result.setPosition(_tmpPosition);
        final String _tmpPositionMsg;
        _tmpPositionMsg = _cursor.getString(_cursorIndexOfPositionMsg);
        _result.setPositionMsg(_tmpPositionMsg);
        final boolean _tmpOrder;
        final int _tmp_11;
        // order and orderVisible come from separate columns and are set independently; neither
        // value is derived from the other.
        _tmp_11 = _cursor.getInt(_cursorIndexOfOrder);
        _tmpOrder = _tmp_11 != 0;
        _result.setOrder(_tmpOrder);
        final boolean _tmpOrderVisible;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfOrderVisible);
        _tmpOrderVisible = _tmp_12 != 0;
        _result.setOrderVisible(_tmpOrderVisible);
        final String _tmpOrderMsg;
        _tmpOrderMsg = _cursor.getString(_cursorIndexOfOrderMsg);
        _result.setOrderMsg(_tmpOrderMsg);
        final boolean _tmpGameCard;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfGameCard);
        _tmpGameCard = _tmp_13 != 0;
        _result.setGameCard(_tmpGameCard);
        final String _tmpGameCardMsg;
        _tmpGameCardMsg = _cursor.getString(_cursorIndexOfGameCardMsg);
        _result.setGameCardMsg(_tmpGameCardMsg);
        final boolean _tmpInviteOrder;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfInviteOrder);
        _tmpInviteOrder = _tmp_14 != 0;
        _result.setInviteOrder(_tmpInviteOrder);
        final boolean _tmpInviteOrderVisible;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfInviteOrderVisible);
        _tmpInviteOrderVisible = _tmp_15 != 0;
        _result.setInviteOrderVisible(_tmpInviteOrderVisible);
        final String _tmpInviteOrderMsg;
        _tmpInviteOrderMsg = _cursor.getString(_cursorIndexOfInviteOrderMsg);
        _result.setInviteOrderMsg(_tmpInviteOrderMsg);
        final boolean _tmpCoupon;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfCoupon);
        _tmpCoupon = _tmp_16 != 0;
        _result.setCoupon(_tmpCoupon);
        final boolean _tmpCouponVisible;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfCouponVisible);
        _tmpCouponVisible = _tmp_17 != 0;
        _result.setCouponVisible(_tmpCouponVisible);
        final String _tmpCouponMsg;
        _tmpCouponMsg = _cursor.getString(_cursorIndexOfCouponMsg);
        _result.setCouponMsg(_tmpCouponMsg);
        final boolean _tmpIntimacy;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfIntimacy);
        _tmpIntimacy = _tmp_18 != 0;
        _result.setIntimacy(_tmpIntimacy);
        final boolean _tmpIntimacyVisible;
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfIntimacyVisible);
        _tmpIntimacyVisible = _tmp_19 != 0;
        _result.setIntimacyVisible(_tmpIntimacyVisible);
        final String _tmpIntimacyMsg;
        _tmpIntimacyMsg = _cursor.getString(_cursorIndexOfIntimacyMsg);
        _result.setIntimacyMsg(_tmpIntimacyMsg);
        final boolean _tmpGroupBanned;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfGroupBanned);
        _tmpGroupBanned = _tmp_20 != 0;
        _result.setGroupBanned(_tmpGroupBanned);
        final String _tmpGroupBannedMsg;
        _tmpGroupBannedMsg = _cursor.getString(_cursorIndexOfGroupBannedMsg);
        _result.setGroupBannedMsg(_tmpGroupBannedMsg);
        final boolean _tmpUserGroupBanned;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfUserGroupBanned);
        _tmpUserGroupBanned = _tmp_21 != 0;
        _result.setUserGroupBanned(_tmpUserGroupBanned);
        final String _tmpUserGroupBannedMsg;
        _tmpUserGroupBannedMsg = _cursor.getString(_cursorIndexOfUserGroupBannedMsg);
        _result.setUserGroupBannedMsg(_tmpUserGroupBannedMsg);
        final int _tmpSayHiWithGift;
        // Both ints are read back directly, mirroring the plain bindLong at indices 45 and 46.
        _tmpSayHiWithGift = _cursor.getInt(_cursorIndexOfSayHiWithGift);
        _result.setSayHiWithGift(_tmpSayHiWithGift);
        final int _tmpSayHiWithGiftType;
        _tmpSayHiWithGiftType = _cursor.getInt(_cursorIndexOfSayHiWithGiftType);
        _result.setSayHiWithGiftType(_tmpSayHiWithGiftType);
      } else {
        // With no row the caller gets null, not an empty Authority, so callers must check before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including a throw from a
      // missing column, and AppMethodBeat.o runs last.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(40853);
    }
  }

  /**
   * Returns the row with the smallest updateTime, or null on an empty table. For example, rows
   * with updateTime 300, 100 and 200 give the row with 100. When several rows share the smallest
   * time, this query does not fix which one SQLite returns.
   */
  @Override
  public Authority findOldest() {
    AppMethodBeat.i(40856);
    final String _sql = "SELECT * FROM im_authority ORDER BY updateTime ASC LIMIT 1";
    // Sized for zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name-based lookup and mapping as findById; a column added to the table has
      // to be mapped in both readers and in the insert binding.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToUid = CursorUtil.getColumnIndexOrThrow(_cursor, "toUid");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "block");
      final int _cursorIndexOfBlockMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "blockMsg");
      final int _cursorIndexOfChat = CursorUtil.getColumnIndexOrThrow(_cursor, "chat");
      final int _cursorIndexOfChatMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "chatMsg");
      final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "voice");
      final int _cursorIndexOfVoiceMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMsg");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfPictureMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureMsg");
      final int _cursorIndexOfPhotograph = CursorUtil.getColumnIndexOrThrow(_cursor, "photograph");
      final int _cursorIndexOfPhotographMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "photographMsg");
      final int _cursorIndexOfGift = CursorUtil.getColumnIndexOrThrow(_cursor, "gift");
      final int _cursorIndexOfGiftMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "giftMsg");
      final int _cursorIndexOfGame = CursorUtil.getColumnIndexOrThrow(_cursor, "game");
      final int _cursorIndexOfGameMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "gameMsg");
      final int _cursorIndexOfVoiceCall = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceCall");
      final int _cursorIndexOfVoiceCallMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceCallMsg");
      final int _cursorIndexOfVideoCall = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCall");
      final int _cursorIndexOfVideoCallMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCallMsg");
      final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
      final int _cursorIndexOfCardMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "cardMsg");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfPositionMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "positionMsg");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfOrderVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "orderVisible");
      final int _cursorIndexOfOrderMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "orderMsg");
      final int _cursorIndexOfGameCard = CursorUtil.getColumnIndexOrThrow(_cursor, "gameCard");
      final int _cursorIndexOfGameCardMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "gameCardMsg");
      final int _cursorIndexOfInviteOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteOrder");
      final int _cursorIndexOfInviteOrderVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteOrderVisible");
      final int _cursorIndexOfInviteOrderMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteOrderMsg");
      final int _cursorIndexOfCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon");
      final int _cursorIndexOfCouponVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "couponVisible");
      final int _cursorIndexOfCouponMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "couponMsg");
      final int _cursorIndexOfIntimacy = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacy");
      final int _cursorIndexOfIntimacyVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacyVisible");
      final int _cursorIndexOfIntimacyMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "intimacyMsg");
      final int _cursorIndexOfGroupBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBanned");
      final int _cursorIndexOfGroupBannedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "groupBannedMsg");
      final int _cursorIndexOfUserGroupBanned = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroupBanned");
      final int _cursorIndexOfUserGroupBannedMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "userGroupBannedMsg");
      final int _cursorIndexOfSayHiWithGift = CursorUtil.getColumnIndexOrThrow(_cursor, "sayHiWithGift");
      final int _cursorIndexOfSayHiWithGiftType = CursorUtil.getColumnIndexOrThrow(_cursor, "sayHiWithGiftType");
      final int _cursorIndexOfAuthorityId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorityId");
      final Authority _result;
      // Only the first row of the ordered result is read, and LIMIT 1 keeps SQLite from returning
      // more than one.
      if(_cursor.moveToFirst()) {
        final String _tmpAuthorityId;
        _tmpAuthorityId = _cursor.getString(_cursorIndexOfAuthorityId);
        // As in findById, the id goes through the constructor and every other column goes through
        // a setter.
        _result = new Authority(_tmpAuthorityId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpToUid;
        _tmpToUid = _cursor.getString(_cursorIndexOfToUid);
        _result.setToUid(_tmpToUid);
        final int _tmpSessionType;
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        _result.setSessionType(_tmpSessionType);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        // The value set here is the minimum updateTime in the table at the time of the query,
        // since that is the sort key.
        _result.setUpdateTime(_tmpUpdateTime);
        final boolean _tmpBlock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBlock);
        _tmpBlock = _tmp != 0;
        _result.setBlock(_tmpBlock);
        final String _tmpBlockMsg;
        _tmpBlockMsg = _cursor.getString(_cursorIndexOfBlockMsg);
        _result.setBlockMsg(_tmpBlockMsg);
        final boolean _tmpChat;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfChat);
        _tmpChat = _tmp_1 != 0;
        _result.setChat(_tmpChat);
        final String _tmpChatMsg;
        _tmpChatMsg = _cursor.getString(_cursorIndexOfChatMsg);
        _result.setChatMsg(_tmpChatMsg);
        final boolean _tmpVoice;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfVoice);
        _tmpVoice = _tmp_2 != 0;
        _result.setVoice(_tmpVoice);
        final String _tmpVoiceMsg;
        _tmpVoiceMsg = _cursor.getString(_cursorIndexOfVoiceMsg);
        _result.setVoiceMsg(_tmpVoiceMsg);
        final boolean _tmpPicture;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPicture);
        _tmpPicture = _tmp_3 != 0;
        _result.setPicture(_tmpPicture);
        final String _tmpPictureMsg;
        _tmpPictureMsg = _cursor.getString(_cursorIndexOfPictureMsg);
        _result.setPictureMsg(_tmpPictureMsg);
        final boolean _tmpPhotograph;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfPhotograph);
        _tmpPhotograph = _tmp_4 != 0;
        _result.setPhotograph(_tmpPhotograph);
        final String _tmpPhotographMsg;
        _tmpPhotographMsg = _cursor.getString(_cursorIndexOfPhotographMsg);
        _result.setPhotographMsg(_tmpPhotographMsg);
        final boolean _tmpGift;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfGift);
        _tmpGift = _tmp_5 != 0;
        _result.setGift(_tmpGift);
        final String _tmpGiftMsg;
        _tmpGiftMsg = _cursor.getString(_cursorIndexOfGiftMsg);
        _result.setGiftMsg(_tmpGiftMsg);
        final boolean _tmpGame;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfGame);
        _tmpGame = _tmp_6 != 0;
        _result.setGame(_tmpGame);
        final String _tmpGameMsg;
        _tmpGameMsg = _cursor.getString(_cursorIndexOfGameMsg);
        _result.setGameMsg(_tmpGameMsg);
        final boolean _tmpVoiceCall;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfVoiceCall);
        _tmpVoiceCall = _tmp_7 != 0;
        _result.setVoiceCall(_tmpVoiceCall);
        final String _tmpVoiceCallMsg;
        _tmpVoiceCallMsg = _cursor.getString(_cursorIndexOfVoiceCallMsg);
        _result.setVoiceCallMsg(_tmpVoiceCallMsg);
        final boolean _tmpVideoCall;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfVideoCall);
        _tmpVideoCall = _tmp_8 != 0;
        _result.setVideoCall(_tmpVideoCall);
        final String _tmpVideoCallMsg;
        _tmpVideoCallMsg = _cursor.getString(_cursorIndexOfVideoCallMsg);
        _result.setVideoCallMsg(_tmpVideoCallMsg);
        final boolean _tmpCard;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfCard);
        _tmpCard = _tmp_9 != 0;
        _result.setCard(_tmpCard);
        final String _tmpCardMsg;
        _tmpCardMsg = _cursor.getString(_cursorIndexOfCardMsg);
        _result.setCardMsg(_tmpCardMsg);
        final boolean _tmpPosition;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfPosition);
        _tmpPosition = _tmp_10 != 0;
        _result.setPosition(_tmpPosition);
        final String _tmpPositionMsg;
        _tmpPositionMsg = _cursor.getString(_cursorIndexOfPositionMsg);
        _result.setPositionMsg(_tmpPositionMsg);
        final boolean _tmpOrder;
        final int _tmp_11;
        // The same != 0 rule maps each flag, including the three visible flags, down to
        // userGroupBanned.
        _tmp_11 = _cursor.getInt(_cursorIndexOfOrder);
        _tmpOrder = _tmp_11 != 0;
        _result.setOrder(_tmpOrder);
        final boolean _tmpOrderVisible;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfOrderVisible);
        _tmpOrderVisible = _tmp_12 != 0;
        _result.setOrderVisible(_tmpOrderVisible);
        final String _tmpOrderMsg;
        _tmpOrderMsg = _cursor.getString(_cursorIndexOfOrderMsg);
        _result.setOrderMsg(_tmpOrderMsg);
        final boolean _tmpGameCard;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfGameCard);
        _tmpGameCard = _tmp_13 != 0;
        _result.setGameCard(_tmpGameCard);
        final String _tmpGameCardMsg;
        _tmpGameCardMsg = _cursor.getString(_cursorIndexOfGameCardMsg);
        _result.setGameCardMsg(_tmpGameCardMsg);
        final boolean _tmpInviteOrder;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfInviteOrder);
        _tmpInviteOrder = _tmp_14 != 0;
        _result.setInviteOrder(_tmpInviteOrder);
        final boolean _tmpInviteOrderVisible;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfInviteOrderVisible);
        _tmpInviteOrderVisible = _tmp_15 != 0;
        _result.setInviteOrderVisible(_tmpInviteOrderVisible);
        final String _tmpInviteOrderMsg;
        _tmpInviteOrderMsg = _cursor.getString(_cursorIndexOfInviteOrderMsg);
        _result.setInviteOrderMsg(_tmpInviteOrderMsg);
        final boolean _tmpCoupon;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfCoupon);
        _tmpCoupon = _tmp_16 != 0;
        _result.setCoupon(_tmpCoupon);
        final boolean _tmpCouponVisible;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfCouponVisible);
        _tmpCouponVisible = _tmp_17 != 0;
        _result.setCouponVisible(_tmpCouponVisible);
        final String _tmpCouponMsg;
        _tmpCouponMsg = _cursor.getString(_cursorIndexOfCouponMsg);
        _result.setCouponMsg(_tmpCouponMsg);
        final boolean _tmpIntimacy;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfIntimacy);
        _tmpIntimacy = _tmp_18 != 0;
        _result.setIntimacy(_tmpIntimacy);
        final boolean _tmpIntimacyVisible;
        final int _tmp_19;
        _tmp_19 = _cursor.getInt(_cursorIndexOfIntimacyVisible);
        _tmpIntimacyVisible = _tmp_19 != 0;
        _result.setIntimacyVisible(_tmpIntimacyVisible);
        final String _tmpIntimacyMsg;
        _tmpIntimacyMsg = _cursor.getString(_cursorIndexOfIntimacyMsg);
        _result.setIntimacyMsg(_tmpIntimacyMsg);
        final boolean _tmpGroupBanned;
        final int _tmp_20;
        _tmp_20 = _cursor.getInt(_cursorIndexOfGroupBanned);
        _tmpGroupBanned = _tmp_20 != 0;
        _result.setGroupBanned(_tmpGroupBanned);
        final String _tmpGroupBannedMsg;
        _tmpGroupBannedMsg = _cursor.getString(_cursorIndexOfGroupBannedMsg);
        _result.setGroupBannedMsg(_tmpGroupBannedMsg);
        final boolean _tmpUserGroupBanned;
        final int _tmp_21;
        _tmp_21 = _cursor.getInt(_cursorIndexOfUserGroupBanned);
        _tmpUserGroupBanned = _tmp_21 != 0;
        _result.setUserGroupBanned(_tmpUserGroupBanned);
        final String _tmpUserGroupBannedMsg;
        _tmpUserGroupBannedMsg = _cursor.getString(_cursorIndexOfUserGroupBannedMsg);
        _result.setUserGroupBannedMsg(_tmpUserGroupBannedMsg);
        final int _tmpSayHiWithGift;
        _tmpSayHiWithGift = _cursor.getInt(_cursorIndexOfSayHiWithGift);
        _result.setSayHiWithGift(_tmpSayHiWithGift);
        final int _tmpSayHiWithGiftType;
        _tmpSayHiWithGiftType = _cursor.getInt(_cursorIndexOfSayHiWithGiftType);
        _result.setSayHiWithGiftType(_tmpSayHiWithGiftType);
      } else {
        // An empty table reaches this branch, so the caller gets null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs in the same order as in findById: close the cursor, release the pooled
      // statement, then make the trace call.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(40856);
    }
  }

  /**
   * Counts every row in im_authority. COUNT(*) always returns one row, so an empty table still
   * goes through the first branch and yields 0 there.
   */
  @Override
  public int getCount() {
    AppMethodBeat.i(40855);
    final String _sql = "SELECT COUNT(*) FROM im_authority";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column of the COUNT result; with three stored rows this reads 3.
        _result = _cursor.getInt(0);
      } else {
        // A fallback for a result with no row at all, which a plain COUNT(*) does not produce.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if reading the count throws.
      _cursor.close();
      _statement.release();
      AppMethodBeat.o(40855);
    }
  }
}
