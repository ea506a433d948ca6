/*
 * Deprecated lazy singleton that posts Android notifications for the app. The constructor pulls a
 * Context from EnvironmentService and caches the app label and NotificationManager; if no context
 * is available, those fields stay null and postNotification does nothing. show first applies the
 * app's small and large icons, but only for certain user ids and never for channel 1, then builds
 * the notification and posts it with the channel id doubling as the notification id. Icons are
 * resolved by drawable name and cached after the first success. LargeIconTarget is a Glide target
 * that, once an icon loads or fails, checks its token against notifiedIds so that only the latest
 * request for an id is shown.
 */
package com.bx.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.notify.utils.NotifySoraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

@Deprecated
public class BxNotifyManager {
    public final String tag = BxNotifyManager.class.getSimpleName();
    /**
     * -1 marks "not yet resolved"; once a lookup succeeds, the resolved id is cached.
     */
    public int smallIconId = -1;
    public Bitmap largeIcon;
    public NotificationManager notificationManager;
    /**
     * Maps a notification id to the token of its latest request; matchesToken compares against it
     * to drop stale async icon loads.
     */
    public SparseArray<Object> notifiedIds = new SparseArray<>();
    @Nullable
    public String appName;

    /**
     * Only BxNotifyHolder calls this; when the context is null, appName and notificationManager
     * remain null.
     */
    private BxNotifyManager() {
        AppMethodBeat.i(7306);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null");
            AppMethodBeat.o(7306);
            return;
        }
        appName = getAppLabel(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppMethodBeat.o(7306);
    }

    /**
     * Throws NullPointerException if token is null, because matchesToken calls equals on it.
     */
    public static boolean isCurrent(BxNotifyManager manager, Object token, int channelId) {
        AppMethodBeat.i(7328);
        boolean isMatched = manager.matchesToken(token, channelId);
        AppMethodBeat.o(7328);
        return isMatched;
    }

    public int getSmallIconId() {
        AppMethodBeat.i(7323);
        if (smallIconId != -1) {
            AppMethodBeat.o(7323);
            return smallIconId;
        }
        Context context = EnvironmentService.getInstance().getContext();
        // Returns 0 without caching, so a later call retries once a context exists.
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null in getNotifySmallIcon");
            AppMethodBeat.o(7323);
            return 0;
        }
        smallIconId = getDrawableId(context, "push_small");
        // getIdentifier returns 0 when the app has no "push_small" drawable; the miss is reported
        // (always as "id=0") and the library's own icon is used instead.
        if (smallIconId == 0) {
            NotifySoraka.reportEvent(NotifySoraka.getSmallIconEvent(), "id=" + smallIconId);
            smallIconId = R.drawable.pushSmallIcon;
        }
        AppMethodBeat.o(7323);
        return smallIconId;
    }

    @NonNull
    public String getAppLabel(@NonNull Context context) {
        AppMethodBeat.i(7327);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // A non-zero labelRes is resolved as a string resource; otherwise loadLabel returns
            // the non-resource label. Any failure yields "" rather than null.
            String label = labelRes != 0 ? context.getResources().getString(labelRes)
                    : packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            AppMethodBeat.o(7327);
            return label;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7327);
        return "";
    }

    public final int getDrawableId(@NonNull Context context, @NonNull String drawableName) {
        AppMethodBeat.i(7325);
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Looks the drawable up by name in the app's own package, so a library resource of the
        // same name is not found.
        int drawableId = resources.getIdentifier(drawableName, "drawable", packageName);
        AppMethodBeat.o(7325);
        return drawableId;
    }

    public Bitmap getLargeIcon() {
        AppMethodBeat.i(7321);
        if (largeIcon != null) {
            AppMethodBeat.o(7321);
            return largeIcon;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null in getNotifyLargeIcon");
            AppMethodBeat.o(7321);
            return null;
        }
        int pushIconId = getDrawableId(context, "push");
        LogUtil.e(tag, "BxNotifyManager pushIconId:" + pushIconId);
        // If "push" is missing or decoding fails, largeIcon stays null, so every later call
        // repeats the lookup and returns null.
        if (pushIconId != 0) {
            try {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), pushIconId);
            } catch (Exception e) {
                LogUtil.e(tag, "init-- " + e.getMessage());
            }
        }
        Bitmap bitmap = largeIcon;
        AppMethodBeat.o(7321);
        return bitmap;
    }

    public final void applyIcons(@NonNull NotificationCompat.Builder builder, int channelID) {
        AppMethodBeat.i(7317);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null");
            AppMethodBeat.o(7317);
            return;
        }
        // Channel 1 keeps whatever icons the caller put on the builder.
        if (channelID == 1) {
            AppMethodBeat.o(7317);
            return;
        }
        String userId = EnvironmentService.getInstance().getUserId();
        // Only user ids "1" and "110" get the app icons; for every other user the builder is left
        // unchanged.
        if (TextUtils.equals(userId, "1") || TextUtils.equals(userId, "110")) {
            Bitmap largeIcon = getLargeIcon();
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            int smallIconId = getSmallIconId();
            if (smallIconId != 0) {
                builder.setSmallIcon(smallIconId);
            }
        }
        AppMethodBeat.o(7317);
    }

    /**
     * 判断当前channelID 是否允许发送
     *
     * @param channelID channelID
     * @return 渠道是否允许发送Notification
     */
    public final boolean canNotifyChannel(@NonNull String channelID) {
        AppMethodBeat.i(7324);
        // 通知默认是需要权限的，当用户关闭通知权限时，此为false，之后就发不出通知了
        boolean canNotify = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        // Channels exist only from API 26; a missing manager or channel counts as not allowed, and
        // importance NONE means the user blocked that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null == notificationManager || null == notificationManager.getNotificationChannel(channelID)) {
                AppMethodBeat.o(7324);
                return false;
            }
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelID);
            AppMethodBeat.o(7324);
            return canNotify && notificationChannel.getImportance() > NotificationManagerCompat.IMPORTANCE_NONE;
        }
        AppMethodBeat.o(7324);
        return canNotify;
    }

    public final boolean matchesToken(Object token, int channelId) {
        AppMethodBeat.i(7312);
        // SparseArray.get returns null for an unknown id, so an id with no stored token never
        // matches.
        boolean isMatched = token.equals(notifiedIds.get(channelId));
        AppMethodBeat.o(7312);
        return isMatched;
    }

    public final void postNotification(int channelID, Notification notification) {
        AppMethodBeat.i(7314);
        if (null == notificationManager) {
            AppMethodBeat.o(7314);
            return;
        }
        // Channel 0 is treated as misconfigured, and nothing is posted.
        if (channelID == 0) {
            LogUtil.d("BxNotifyManager 配置渠道信息有问题:");
            AppMethodBeat.o(7314);
            return;
        }

        // The permission check only logs; the post below is still attempted either way.
        if (!canNotifyChannel(channelID + "")) {
            LogUtil.d("BxNotifyManager 当前渠道：" + channelID + " has no Permission");
        }
        try {
            // The channel id is also the notification id, so a new post with the same id replaces
            // the earlier notification.
            notificationManager.notify(channelID, notification);
        } catch (Throwable t) {
            LogUtil.d("BxNotifyManager showNotification:Exception" + t.getMessage());
        }
        AppMethodBeat.o(7314);
    }

    @Deprecated
    public void show(@NonNull NotificationCompat.Builder builder, int channelID) {
        AppMethodBeat.i(7313);
        // Icons are applied before build; exceptions from build are caught here, and those from
        // notify are caught in postNotification.
        applyIcons(builder, channelID);
        try {
            postNotification(channelID, builder.build());
        } catch (Exception e) {
            LogUtil.d("BxNotifyManager showNotification:Exception" + e.getMessage());
        }
        AppMethodBeat.o(7313);
    }

    public static class BxNotifyHolder {
        /**
         * The holder class is initialized on the first getInstance call, so construction is lazy
         * and guarded by JVM class-initialization locking.
         */
        public static final BxNotifyManager INSTANCE;

        static {
            AppMethodBeat.i(7304);
            INSTANCE = new BxNotifyManager();
            AppMethodBeat.o(7304);
        }
    }

    public static BxNotifyManager getInstance() {
        return BxNotifyHolder.INSTANCE;
    }

    /** The page the user is on (and its tab), for the notices that depend on it. */
    public int currentPage;
    public int currentTab;

    /**
     * Sets the page and tab together so the pair stays consistent.
     */
    public void setCurrentPage(int page, int tab) {
        currentPage = page;
        currentTab = tab;
    }

    /**
     * The caller must fill all four fields before starting the load; the raw SimpleTarget type is
     * why the resource arrives as Object.
     */
    public static class LargeIconTarget extends SimpleTarget {
        public NotificationCompat.Builder builder;
        public BxNotifyManager manager;
        public int notifyId;
        public Object token;

        @Override
        public void onLoadFailed(@Nullable Drawable drawable) {
            AppMethodBeat.i(7298);
            // A token mismatch means a newer request has claimed this id, so this stale result is
            // dropped.
            if (!BxNotifyManager.isCurrent(this.manager, this.token, this.notifyId)) {
                AppMethodBeat.o(7298);
                return;
            }
            // On failure, the app's default large icon is used, which may be null.
            this.builder.setLargeIcon(this.manager.getLargeIcon());
            this.manager.show(this.builder, this.notifyId);
            AppMethodBeat.o(7298);
        }

        public void onIconLoaded(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            AppMethodBeat.i(7296);
            if (!BxNotifyManager.isCurrent(this.manager, this.token, this.notifyId)) {
                AppMethodBeat.o(7296);
                return;
            }
            // show then runs applyIcons, which for user ids "1" and "110" replaces this bitmap
            // with getLargeIcon when that is non-null.
            this.builder.setLargeIcon(bitmap);
            this.manager.show(this.builder, this.notifyId);
            AppMethodBeat.o(7296);
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            AppMethodBeat.i(7300);
            // The load must deliver a Bitmap; any other resource type makes this cast throw
            // ClassCastException.
            onIconLoaded((Bitmap) resource, transition);
            AppMethodBeat.o(7300);
        }
    }
}
