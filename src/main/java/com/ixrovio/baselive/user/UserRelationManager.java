/*
 * Tracks in memory which user ids the current user follows and announces each change on the live
 * event bus. The id set is static, so the new object that getInstance returns on every call still
 * reads and writes the same data. follow and setFollowed add an id and post a FollowResultEvent
 * marked followed. unfollow removes one and posts it marked not followed, and clearFollowed,
 * called from LiveUserManager on logout, empties the set without posting.
 */
package com.ixrovio.baselive.user;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;
import java.util.Set;

/**
 * Relation管理器.
 */
public class UserRelationManager {

  /**
   * 已经关注的用户Id列表
   */
  private static Set<String> followedUids;

  static {
    AppMethodBeat.i(6312);
    followedUids = new HashSet<>();
    AppMethodBeat.o(6312);
  }

  public static UserRelationManager getInstance() {
    PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 8036, 0);
    if (result.isSupported) {
      return (UserRelationManager) result.result;
    }
    AppMethodBeat.i(6303);
    UserRelationManager userRelationManager = new UserRelationManager();
    AppMethodBeat.o(6303);
    return userRelationManager;
  }

  @Deprecated
  public void follow(String followedUid, String roomId) {
    AppMethodBeat.i(6304);
    // roomId is ignored; this overload makes no dispatch call of its own and defers to
    // follow(String).
    follow(followedUid);
    AppMethodBeat.o(6304);
  }

  public void follow(String followedUid) {
    if (PatchDispatcher.dispatch(new Object[]{followedUid}, this, false, 8036, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(6305);
    // Always passes true as the detail flag.
    setFollowed(followedUid, true);
    AppMethodBeat.o(6305);
  }

  public void setFollowed(String followedUid, boolean isFromDetail) {
    if (PatchDispatcher.dispatch(new Object[]{followedUid, new Boolean(isFromDetail)}, this, false, 8036, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(6306);
    // Adding an id already held leaves the set unchanged, yet the event is posted again.
    followedUids.add(followedUid);
    LiveHelper.INSTANCE.postEvent(
        new LiveEvent.FollowResultEvent(followedUid, true, isFromDetail));
    AppMethodBeat.o(6306);
  }

  @Deprecated
  public void unfollow(String followedUid, String roomId) {
    AppMethodBeat.i(6307);
    unfollow(followedUid);
    AppMethodBeat.o(6307);
  }

  public void unfollow(String followedUid) {
    if (PatchDispatcher.dispatch(new Object[]{followedUid}, this, false, 8036, 3).isSupported) {
      return;
    }
    AppMethodBeat.i(6308);
    followedUids.remove(followedUid);
    // Always reports the detail flag as true, and posts even for an id that was not followed.
    LiveHelper.INSTANCE.postEvent(
        new LiveEvent.FollowResultEvent(followedUid, false, true));
    AppMethodBeat.o(6308);
  }

  public boolean isFollowed(String followedUid) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{followedUid}, this, false, 8036, 4);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    AppMethodBeat.i(6310);
    // Null or empty ids are never followed, so callers need no check of their own.
    boolean isFollowed = !TextUtils.isEmpty(followedUid) && followedUids.contains(followedUid);
    AppMethodBeat.o(6310);
    return isFollowed;
  }

  public void clearFollowed() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 8036, 5).isSupported) {
      return;
    }
    AppMethodBeat.i(6311);
    followedUids.clear();
    AppMethodBeat.o(6311);
  }
}
