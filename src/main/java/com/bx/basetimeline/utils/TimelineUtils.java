package com.bx.basetimeline.utils;

import android.os.Handler;
import android.os.Looper;

import com.bx.basetimeline.manager.action.TimelineActionCountBean;
import com.bx.basetimeline.manager.action.TimelineActionType;
import com.bx.basetimeline.repository.model.TimelineBean;

/** Helpers the timeline lists share: the main-thread clock of the list players and action counts. */
public final class TimelineUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TimelineUtils() {
    }

    /**
     * Whether list videos play through the media session instead of the page's own video view:
     * off, so each page's player drives its view.
     */
    public static boolean isSessionPlayEnabled() {
        return false;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /** Copies the changed count of {@code type} into the timeline shown; nothing without all three. */
    public static void updateActionCount(TimelineActionType type, TimelineActionCountBean count, TimelineBean bean) {
        if (type == null || count == null || bean == null) {
            return;
        }
        switch (type) {
            case PRAISE:
                bean.praise = count.isPraise;
                bean.totalPraiseCount = count.totalPraiseCount;
                bean.browPraiseCount = count.browPraiseCount;
                bean.timelinePraiseIconVOS = count.timelinePraiseIconVOS;
                break;
            case COMMENT:
                bean.commentCount = count.commentCount;
                break;
            case REWARD:
                bean.rewardCount = count.rewardCount;
                break;
            default:
                break;
        }
    }
}
