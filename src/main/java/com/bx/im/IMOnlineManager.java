/*
 * Caches IM online states by account id in one shared instance and fetches them from the server in
 * batches. Ids are queued through queryUserState, queueIfUnknown or enqueue; enqueue posts a
 * delayed main-thread message whose handler drains pendingStates into one requestOnlineStates
 * call. Responses write resolved states into userStates and full records into userInfos, then
 * notify the observer. refreshStates fetches a given list directly, only in batch mode and at most
 * once per 60 seconds. Account ids from IMAccountUtil are seeded as NONE whenever userStates is
 * empty, and batch mode never queries them.
 */
package com.bx.im;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.userstate.ImUserStateEnum;
import com.bx.baseim.userstate.UserStateUtil;
import com.bx.im.repository.IMApi;
import com.bx.im.repository.model.IMUserState;
import com.bx.im.repository.model.IntimacySimpleInfo;
import com.bx.im.repository.request.OnlineStateRequest;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * IM 在线状态缓存类，以accid为key，userstate为value
 */
public class IMOnlineManager {

    /**
     * 用户在线状态存储
     */
    @NonNull
    public final ConcurrentHashMap<String, ImUserStateEnum> userStates;
    /**
     * 用户信息
     */
    @NonNull
    public final ConcurrentHashMap<String, IMUserState> userInfos;
    /**
     * 等待批量查询的accid
     */
    @NonNull
    public final ConcurrentHashMap<String, ImUserStateEnum> pendingStates;
    /**
     * IMAccountUtil 提供的账号，批量模式下不再查询
     */
    @NonNull
    public final ConcurrentHashMap<String, ImUserStateEnum> accountStates;
    /**
     * 每个accid最近一次入队查询的时间
     */
    @NonNull
    public final ConcurrentHashMap<String, Long> requestTimes;
    /**
     * Bound to the main looper, so flushPending runs on the main thread; only message what 1 is
     * handled.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler;
    /**
     * Set by refreshStates and reset to 0 by reset, so after a reset the next batch refresh is not
     * throttled.
     */
    public long lastFetchTime;
    public boolean batchEnabled;
    public OnlineStateObserver observer;

    public static IMOnlineManager getInstance() {
        AppMethodBeat.i(38469);
        // The holder class is initialized once, on first use, so every caller receives the same
        // instance.
        IMOnlineManager instance = InstanceHolder.getInstance();
        AppMethodBeat.o(38469);
        return instance;
    }

    public final void enqueue(String userId) {
        AppMethodBeat.i(38501);
        // queryUserState reads this time for its 60-second throttle per id.
        requestTimes.put(userId, System.currentTimeMillis());
        pendingStates.put(userId, ImUserStateEnum.NONE);
        // Every call posts another delayed message; the first to fire, one second after the
        // earliest enqueue, removes the others and flushes all ids queued meanwhile, so a burst
        // becomes one request.
        handler.sendEmptyMessageDelayed(1, 1000L);
        AppMethodBeat.o(38501);
    }

    private IMOnlineManager() {
        AppMethodBeat.i(38467);
        userStates = new ConcurrentHashMap<>(128);
        userInfos = new ConcurrentHashMap<>(128);
        pendingStates = new ConcurrentHashMap<>(64);
        accountStates = new ConcurrentHashMap<>(32);
        requestTimes = new ConcurrentHashMap<>(64);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppMethodBeat.i(38438);
                if (msg.what == 1) {
                    // Drops the later flush messages; the ids they were posted for are already in
                    // this flush.
                    handler.removeMessages(1);
                    flushPending();
                }
                AppMethodBeat.o(38438);
            }
        };
        ensureInitialized();
        AppMethodBeat.o(38467);
    }

    public void ensureInitialized() {
        AppMethodBeat.i(38504);
        // Seeding runs only on an empty map, so it runs again after reset clears userStates, but a
        // map holding any entry is never reseeded.
        if (userStates.isEmpty()) {
            initDefaultStates();
        }
        AppMethodBeat.o(38504);
    }

    public void queueIfUnknown(String userId) {
        AppMethodBeat.i(38480);
        if (TextUtils.isEmpty(userId)) {
            AppMethodBeat.o(38480);
            return;
        }
        // Only ids with no cached entry are queued; an id cached as NONE is not queued again.
        if (userStates.get(userId) == null) {
            enqueue(userId);
        }
        AppMethodBeat.o(38480);
    }

    public void refreshStates(List<String> accIds) {
        AppMethodBeat.i(38473);
        if (shouldSkipFetch()) {
            AppMethodBeat.o(38473);
            return;
        }
        lastFetchTime = System.currentTimeMillis();
        // Pending ids and any scheduled flush are both discarded, so ids queued earlier are
        // fetched only if they are also in accIds.
        pendingStates.clear();
        handler.removeCallbacksAndMessages(null);
        // Lists of 200 or more are cut to their first 199 ids; with 250 ids only indices 0 to 198
        // are sent, as a view backed by accIds.
        List<String> batch = accIds.size() >= 200 ? accIds.subList(0, 199) : accIds;
        requestOnlineStates(batch);
        AppMethodBeat.o(38473);
    }

    public void flushPending() {
        AppMethodBeat.i(38474);
        if (pendingStates.isEmpty()) {
            AppMethodBeat.o(38474);
            return;
        }
        // The keys are copied before the clear, so the request works on a fixed list while
        // pendingStates is emptied for new ids.
        List<String> snapshot = new ArrayList<>(((AbstractMap<String, ImUserStateEnum>) pendingStates).keySet());
        pendingStates.clear();
        requestOnlineStates(snapshot);
        AppMethodBeat.o(38474);
    }

    /**
     * Never returns null: an empty id or an id with no cached entry both give NONE.
     */
    public ImUserStateEnum getUserState(String userId) {
        AppMethodBeat.i(38478);
        if (TextUtils.isEmpty(userId)) {
            ImUserStateEnum imUserStateEnum = ImUserStateEnum.NONE;
            AppMethodBeat.o(38478);
            return imUserStateEnum;
        }
        ImUserStateEnum state = userStates.get(userId);
        if (state == null) {
            ImUserStateEnum imUserStateEnum2 = ImUserStateEnum.NONE;
            AppMethodBeat.o(38478);
            return imUserStateEnum2;
        }
        AppMethodBeat.o(38478);
        return state;
    }

    @Nullable
    public IntimacySimpleInfo getIntimacyInfo(String userId) {
        AppMethodBeat.i(38485);
        IMUserState userInfo = userInfos.get(userId);
        if (userInfo == null) {
            AppMethodBeat.o(38485);
            return null;
        }
        IntimacySimpleInfo intimacyInfo = userInfo.intimacyInfo;
        AppMethodBeat.o(38485);
        return intimacyInfo;
    }

    public IMUserState getUserInfo(String userId) {
        AppMethodBeat.i(38482);
        if (TextUtils.isEmpty(userId)) {
            AppMethodBeat.o(38482);
            return null;
        }
        IMUserState state = userInfos.get(userId);
        AppMethodBeat.o(38482);
        return state;
    }

    public void requestOnlineStates(@Nullable final List<String> ids) {
        AppMethodBeat.i(38506);
        if (ids == null || ids.isEmpty()) {
            AppMethodBeat.o(38506);
            return;
        }
        IMApi.getOnlineStatusList(new OnlineStateRequest(ids, null)).subscribeWith(new ResultSubscriber<ArrayList<IMUserState>>(false) {
            public void handleUserStates(@Nullable ArrayList<IMUserState> result) {
                AppMethodBeat.i(38442);
                // Reseeds the account ids if userStates was emptied, for example by reset, before
                // the response arrived.
                ensureInitialized();

                // The requested ids leave pendingStates even when the server returns nothing, so
                // they can be queued again.
                for (String id : ids) {
                    pendingStates.remove(id);
                }

                if (result == null || result.isEmpty()) {
                    AppMethodBeat.o(38442);
                    return;
                }

                for (IMUserState userState : result) {
                    // Entries with no account id are skipped; any other entry overwrites the
                    // earlier state and record for that id.
                    if (userState == null || TextUtils.isEmpty(userState.getAccId())) continue;
                    userStates.put(userState.getAccId(), UserStateUtil.resolveUserState(userState));
                    userInfos.put(userState.getAccId(), userState);
                }

                // Read once into a local so that the null check and the call see the same
                // observer.
                OnlineStateObserver cb = observer;
                if (cb != null) {
                    cb.onStateChanged();
                }
                AppMethodBeat.o(38442);
            }


            @Override
            public void onSuccesses(@Nullable ArrayList<IMUserState> result) {
                AppMethodBeat.i(38448);
                handleUserStates(result);
                AppMethodBeat.o(38448);
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                AppMethodBeat.i(38446);
                super.onError(throwable);
                // On an error the ids are only removed from pendingStates, and cached states stay
                // as they were.
                for (String id : ids) {
                    pendingStates.remove(id);
                }
                AppMethodBeat.o(38446);
            }

            @Override
            public void onFailure(@Nullable ResponseResult<ArrayList<IMUserState>> result) {
                AppMethodBeat.i(38444);
                super.onFailure(result);
                for (String id : ids) {
                    // A failed response is handled the same way: the ids leave pendingStates and
                    // nothing is cached.
                    pendingStates.remove(id);
                }
                AppMethodBeat.o(38444);
            }
        });

        AppMethodBeat.o(38506);
    }

    public void requestUserStates(@Nullable final List<String> ids) {
        AppMethodBeat.i(38508);
        if (ids == null || ids.isEmpty()) {
            AppMethodBeat.o(38508);
            return;
        }
        // Sends the ids in the second request slot to a different endpoint; the response updates
        // userStates only, leaves userInfos and pendingStates alone, and still notifies the
        // observer.
        IMApi.getOnlineStates(new OnlineStateRequest(null, ids)).subscribeWith(new ResultSubscriber<ArrayList<IMUserState>>(false) {
            public void handleUserStates(@Nullable ArrayList<IMUserState> result) {
                AppMethodBeat.i(38452);
                super.onSuccesses(result);
                if (result == null || result.isEmpty()) {
                    AppMethodBeat.o(38452);
                    return;
                }
                // Seeding happens only for a non-empty result, and before the new states are
                // written, so they are not overwritten with NONE.
                ensureInitialized();

                for (IMUserState userState : result) {
                    if (userState == null || TextUtils.isEmpty(userState.getAccId())) {
                        continue;
                    }
                    userStates.put(userState.getAccId(), UserStateUtil.resolveUserState(userState));
                }

                OnlineStateObserver cb = observer;
                if (cb != null) {
                    cb.onStateChanged();
                }
                AppMethodBeat.o(38452);
            }

            @Override
            public void onSuccesses(@Nullable ArrayList<IMUserState> result) {
                AppMethodBeat.i(38455);
                handleUserStates(result);
                AppMethodBeat.o(38455);
            }

        });
        AppMethodBeat.o(38508);
    }

    public void initDefaultStates() {
        AppMethodBeat.i(38503);
        // Each account id starts as NONE and is also recorded in accountStates, which
        // queryUserState checks in batch mode.
        List<String> ids = java.util.Arrays.asList(IMAccountUtil.getAccountIds());
        for (String id : ids) {
            userStates.put(id, ImUserStateEnum.NONE);
            accountStates.put(id, ImUserStateEnum.NONE);
        }
        AppMethodBeat.o(38503);
    }

    public boolean shouldSkipFetch() {
        AppMethodBeat.i(38476);
        // With batch mode on and the last fetch 30 seconds ago this skips; at 61 seconds it
        // proceeds. With batch mode off it always skips.
        boolean shouldSkip = !batchEnabled || System.currentTimeMillis() - lastFetchTime < 60000L;
        AppMethodBeat.o(38476);
        return shouldSkip;
    }

    public void queryUserState(String userId) {
        ImUserStateEnum current;
        Long lastTime;
        AppMethodBeat.i(38491);
        if (userId == null) {
            AppMethodBeat.o(38491);
            return;
        }
        // Without batch mode, an id is added to pendingStates only when its state is missing or
        // NONE; no time is recorded and no flush is scheduled, so it goes out with the next
        // flushPending run.
        if (!batchEnabled) {
            if (pendingStates.containsKey(userId)) {
                AppMethodBeat.o(38491);
                return;
            }
            current = userStates.get(userId);
            if (current == null || current == ImUserStateEnum.NONE) {
                pendingStates.put(userId, ImUserStateEnum.NONE);
            }
            AppMethodBeat.o(38491);
            return;
        }
        // Batch mode skips seeded account ids, ids already pending and ids queued under 60 seconds
        // ago; any other id is enqueued, with a flush one second later.
        if (accountStates.get(userId) != null) {
            AppMethodBeat.o(38491);
            return;
        }
        if (pendingStates.containsKey(userId)) {
            AppMethodBeat.o(38491);
            return;
        }
        lastTime = this.requestTimes.get(userId);
        if (lastTime != null && System.currentTimeMillis() - lastTime < 60000L) {
            AppMethodBeat.o(38491);
            return;
        }
        enqueue(userId);
        AppMethodBeat.o(38491);
    }

    public void resetPending(String userId) {
        AppMethodBeat.i(38494);
        // Marks the id as pending without scheduling a flush, which also makes queryUserState skip
        // it until a flush or clear removes it.
        pendingStates.put(userId, ImUserStateEnum.NONE);
        AppMethodBeat.o(38494);
    }

    public void setOnlineStateObserver(OnlineStateObserver observer) {
        this.observer = observer;
    }

    public void removeUserState(String userId) {
        AppMethodBeat.i(38488);
        if (TextUtils.isEmpty(userId)) {
            AppMethodBeat.o(38488);
            return;
        }
        userStates.remove(userId);
        AppMethodBeat.o(38488);
    }

    public void updateUserState(String userId, ImUserStateEnum state) {
        AppMethodBeat.i(38498);
        // Seeding must come first, because once this put makes the map non-empty,
        // ensureInitialized would never add the account ids.
        ensureInitialized();
        userStates.put(userId, state);
        AppMethodBeat.o(38498);
    }

    public void reset() {
        AppMethodBeat.i(38472);
        // Clears the caches, the pending ids and the observer, but leaves accountStates,
        // batchEnabled and any scheduled flush message as they are.
        observer = null;
        lastFetchTime = 0L;
        userStates.clear();
        pendingStates.clear();
        requestTimes.clear();
        userInfos.clear();
        AppMethodBeat.o(38472);
    }

    public void setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
    }

    /**
     * Notified after a successful, non-empty response has been written into userStates.
     */
    public interface OnlineStateObserver {
        void onStateChanged();
    }


    public static class InstanceHolder {
        public static final IMOnlineManager instance;

        static {
            AppMethodBeat.i(38462);
            instance = new IMOnlineManager();
            AppMethodBeat.o(38462);
        }

        public static IMOnlineManager getInstance() {
            return instance;
        }
    }
}
