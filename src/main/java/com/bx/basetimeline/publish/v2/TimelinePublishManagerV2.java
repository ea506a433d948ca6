/*
 * Process-wide holder of the state of a single timeline publish: its status, id, source page,
 * progress panel data and retry action. updatePublishStatus stores the new status and then pushes
 * it to every registered listener; reset returns everything to the DEFAULT state. The query
 * methods read only the stored status, so before the first updatePublishStatus or reset the status
 * is null and none of them reports failure or uploading.
 */
package com.bx.basetimeline.publish.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.HashSet;
import java.util.Set;

/**
 * 动态发布管理类，管理发动态继续的状态
 */
public class TimelinePublishManagerV2 {

    //发布状态
    public PublishStatus publishStatus;

    //发布的ID
    public String publishId;

    public String pageSource;

    //上传进度面板数据
    public TimelineUploadProgressPanelModel uploadProgressPanelModel;

    //重试回调
    public ITimelinePublishRetryListener retryListener;

    /**
     * Status observers; registration is manual, with no lifecycle binding, so callers must remove
     * what they add.
     */
    public final Set<ITimelinePublishListener> listeners;

    /**
     * Lazy holder: the instance is created when Inner is first initialized, which the JVM does
     * once and thread-safely.
     */
    public static class Inner {
        public static final TimelinePublishManagerV2 instance;

        static {
            AppMethodBeat.i(9621);
            instance = new TimelinePublishManagerV2();
            AppMethodBeat.o(9621);
        }

        public static TimelinePublishManagerV2 getInstance() {
            return instance;
        }
    }

    public static TimelinePublishManagerV2 getInstance() {
        AppMethodBeat.i(9626);
        TimelinePublishManagerV2 instance = Inner.getInstance();
        AppMethodBeat.o(9626);
        return instance;
    }

    private TimelinePublishManagerV2() {
        AppMethodBeat.i(9625);
        listeners = new HashSet<>();
        AppMethodBeat.o(9625);
    }

    public void addListener(ITimelinePublishListener listener) {
        AppMethodBeat.i(9630);
        listeners.add(listener);
        AppMethodBeat.o(9630);
    }

    public void removeListener(ITimelinePublishListener listener) {
        AppMethodBeat.i(9632);
        listeners.remove(listener);
        AppMethodBeat.o(9632);
    }

    /**
     * Clears the retry action and panel data before notifying listeners of DEFAULT with a null
     * bean; the id is cleared last, so listeners still read the old id during that callback.
     */
    public void reset() {
        AppMethodBeat.i(9628);
        setRetryListener(null);
        setUploadProgressPanelModel(null);
        updatePublishStatus(PublishStatus.DEFAULT, null);
        setPublishId("");
        AppMethodBeat.o(9628);
    }

    /** The page the running publish was started from; a progress panel shows it only on that page. */
    public String getPageSource() {
        return pageSource;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public TimelineUploadProgressPanelModel getUploadProgressPanelModel() {
        return uploadProgressPanelModel;
    }

    public void setUploadProgressPanelModel(TimelineUploadProgressPanelModel uploadProgressPanelModel) {
        this.uploadProgressPanelModel = uploadProgressPanelModel;
    }

    public PublishStatus getPublishStatus() {
        return publishStatus;
    }

    /**
     * The status is stored before listeners run, so getPublishStatus inside a callback already
     * returns the new value; any other status keeps the retry listener, so retry still works after
     * a failure.
     */
    public void updatePublishStatus(@NonNull PublishStatus status, @Nullable TimelineBean timelineBean) {
        AppMethodBeat.i(9652);
        this.publishStatus = status;
        //默认或成功状态时，清除重试回调
        if (status == PublishStatus.DEFAULT || status == PublishStatus.SUCCESS) {
            setRetryListener(null);
        }
        for (ITimelinePublishListener listener : listeners) {
            listener.onPublishStatusChanged(status, timelineBean);
        }
        AppMethodBeat.o(9652);
    }

    public boolean isPublishFailed() {
        AppMethodBeat.i(9659);
        boolean isPublishFaild = false;
        PublishStatus publishStatus = getPublishStatus();
        if (publishStatus == PublishStatus.FAILURE) {
            isPublishFaild = true;
        }
        AppMethodBeat.o(9659);
        return isPublishFaild;
    }

    public boolean isUploading() {
        AppMethodBeat.i(9661);
        boolean isPublishFaild = false;
        PublishStatus publishStatus = getPublishStatus();
        if (publishStatus == PublishStatus.UPLOADING) {
            isPublishFaild = true;
        }
        AppMethodBeat.o(9661);
        return isPublishFaild;
    }

    /**
     * Guard for starting an action: while UPLOADING it shows a wait toast and returns false; in
     * every other status, null included, it returns true silently.
     */
    public boolean checkNotUploading() {
        AppMethodBeat.i(9656);
        boolean isPublishFaild = false;
        PublishStatus publishStatus = getPublishStatus();
        if (publishStatus == PublishStatus.UPLOADING) {
            isPublishFaild = true;
        }

        if (isPublishFaild) {
            LuxToast.showShortWithoutIcon("动态发布中，请稍后");
        }

        AppMethodBeat.o(9656);

        return !isPublishFaild;
    }

    public void setRetryListener(ITimelinePublishRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Does nothing when no retry listener is set, for example after DEFAULT or SUCCESS cleared it.
     */
    public void retry() {
        AppMethodBeat.i(9637);
        if (retryListener != null) {
            retryListener.onRetry();
        }
        AppMethodBeat.o(9637);
    }

}
