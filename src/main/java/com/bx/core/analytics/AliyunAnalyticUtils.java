/*
 * Routes analytics events to two tracking back ends. The model-based methods build an
 * AliyunAnalyticModel, convert it to an AnalyticEntityModel and pass it to AnalyticUtils.track.
 * The track* methods instead send click events through YppTracker, first resolving the document
 * argument to a page id. A page id is either given directly with the prefix "PageId-" or looked up
 * in a shared static map filled by registerPageId, so registration must happen before the events
 * that rely on it are tracked.
 */
package com.bx.core.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.AnalyticUtils;
import com.velvatra.analytic.entity.AnalyticEntityModel;
import com.velvatra.tracker.YppTracker;

import java.util.HashMap;
import java.util.Map;

public class AliyunAnalyticUtils {
    /**
     * Maps a document or page name to its page id. It is a plain HashMap with no synchronization,
     * and registering a second id for the same document replaces the first.
     */
    public static final Map<String, String> pageIdMap;

    static {
        AppMethodBeat.i(6438);
        pageIdMap = new HashMap<>();
        AppMethodBeat.o(6438);
    }

    public static void registerPageId(String document, String pageId) {
        AppMethodBeat.i(6420);
        pageIdMap.put(document, pageId);
        AppMethodBeat.o(6420);
    }

    /**
     * 模型转换为实体模型
     *
     * @param aliyunAnalyticModel AliyunAnalyticModel
     * @return AnalyticEntityModel
     */
    public static AnalyticEntityModel toEntityModel(AliyunAnalyticModel aliyunAnalyticModel) {
        // A null model yields an empty entity rather than null, so callers such as sendModel
        // always have something to track.
        AppMethodBeat.i(6425);
        AnalyticEntityModel analyticEntityModel = new AnalyticEntityModel();
        if (aliyunAnalyticModel == null) {
            AppMethodBeat.o(6425);
            return analyticEntityModel;
        }
        analyticEntityModel.setPage(aliyunAnalyticModel.getPage());
        analyticEntityModel.setEventName(aliyunAnalyticModel.getEventName());
        analyticEntityModel.setProperties(aliyunAnalyticModel.getProperties());
        // refer_page, taken from AnalyticUtils.getChannel(), is put into the model's own property
        // map after that map has been given to the entity, replacing any refer_page the caller
        // set.
        aliyunAnalyticModel.putProperty("refer_page", AnalyticUtils.getChannel());
        AppMethodBeat.o(6425);
        return analyticEntityModel;
    }

    /**
     * 构建模型
     */
    public static AliyunAnalyticModel buildModel(
            @AnalyticConstants.PageName String pageCurrent,
            @AnalyticConstants.EventName String eventEnum,
            Map<String, String> properties) {
        AppMethodBeat.i(6424);
        AliyunAnalyticModel.Builder builder = AliyunAnalyticModel.newBuilder();
        // Empty page or event arguments are skipped rather than set, leaving the field null.
        // Skipping the event also skips the location properties that setEventNameAndLocation adds.
        if (!TextUtils.isEmpty(pageCurrent)) {
            builder.setPage(pageCurrent);
        }
        if (!TextUtils.isEmpty(eventEnum)) {
            builder.setEventNameAndLocation(eventEnum);
        }
        // Caller properties are copied in after the location, so a caller entry named longitude or
        // latitude overrides the recorded coordinate.
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                builder.putProperty(entry.getKey(), entry.getValue());
            }
        }
        AliyunAnalyticModel build = builder.build();
        AppMethodBeat.o(6424);
        return build;
    }

    /**
     * 普通事件模型对象发送事件
     *
     * @param pageCurrent 当前页
     * @param event       事件
     */
    @Deprecated
    public static void sendEvent(@AnalyticConstants.PageName String pageCurrent,
                                 @AnalyticConstants.EventName String event) {
        AppMethodBeat.i(6426);
        sendEventWithProps(pageCurrent, event, null);
        AppMethodBeat.o(6426);
    }

    /**
     * 发送带事件带属性事件
     *
     * @param pageCurrent 当前页
     * @param event       事件
     * @param properties  属性参数Map
     */
    @Deprecated
    public static void sendEventWithProps(@AnalyticConstants.PageName String pageCurrent,
                                          @AnalyticConstants.EventName String event,
                                          Map<String, String> properties) {
        AppMethodBeat.i(6427);
        // With null properties the event carries just refer_page, plus longitude and latitude when
        // event is non-empty.
        AnalyticUtils.track(toEntityModel(buildModel(pageCurrent, event, properties)));
        AppMethodBeat.o(6427);
    }

    /**
     * 模型对象发送事件
     *
     * @param model AliyunAnalyticModel
     */
    @Deprecated
    public static void sendModel(@NonNull AliyunAnalyticModel model) {
        AppMethodBeat.i(6428);
        AnalyticUtils.track(toEntityModel(model));
        AppMethodBeat.o(6428);
    }

    /**
     * 模型对象 发送点击事件
     *
     * @param model AliyunAnalyticModel
     */
    @Deprecated
    public static void reportModel(@NonNull AliyunAnalyticModel model) {
        AppMethodBeat.i(6423);
        // Despite the click wording, this only forwards to sendModel, so both methods report the
        // same way.
        sendModel(model);
        AppMethodBeat.o(6423);
    }

    /**
     * 点击事件
     *
     * @param document  PageId 或埋点文档中页面
     * @param eventName 事件名
     */
    public static void trackEvent(String document, String eventName) {
        AppMethodBeat.i(6434);
        trackEventInternal(document, eventName, null);
        AppMethodBeat.o(6434);
    }

    /**
     * 带扩展属性的点击事件
     *
     * @param document   PageId 或埋点文档中页面
     * @param eventName  事件名
     * @param properties 扩展属性
     */
    public static void trackEventWithProps(String document, String eventName, Map<String, String> properties) {
        AppMethodBeat.i(6433);
        trackEventInternal(document, eventName, properties);
        AppMethodBeat.o(6433);
    }

    /**
     * 带扩展属性的点击事件
     *
     * @param document   document
     * @param eventName  eventName
     * @param properties properties
     * @param isRealTime 是否同步发送
     */
    public static void trackEventWithFlag(String document, String eventName, Map<String, String> properties,
            boolean isRealTime) {
        AppMethodBeat.i(6432);
        trackEventInternalWithFlag(document, eventName, properties, isRealTime);
        AppMethodBeat.o(6432);
    }

    /**
     * 点击事件，oldTag参数无效
     *
     * @param document  PageId 或埋点文档中页面
     * @param oldTag    旧的打点Tag
     * @param eventName 事件名
     */
    @Deprecated
    public static void trackEventLegacy(String document, String oldTag, String eventName) {
        AppMethodBeat.i(6429);
        trackEventInternal(document, eventName, null);
        AppMethodBeat.o(6429);
    }

    /**
     * 带扩展属性的点击事件，oldTag参数无效
     *
     * @param document   PageId 或埋点文档中页面
     * @param oldTag     旧的打点Tag
     * @param eventName  事件名
     * @param properties 扩展属性
     */
    @Deprecated
    public static void trackEventLegacyWithProps(String document, String oldTag, String eventName,
            Map<String, String> properties) {
        AppMethodBeat.i(6430);
        trackEventInternal(document, eventName, properties);
        AppMethodBeat.o(6430);
    }

    public static void trackEventInternal(String document, String eventName, Map<String, String> properties) {
        AppMethodBeat.i(6435);
        // An empty document becomes null, and one starting with "PageId-" is kept as is. Any other
        // document is replaced by its registered id, or by null when none is registered. For
        // example, "home" registered as "PageId-12" resolves to "PageId-12".
        document =
                TextUtils.isEmpty(document) ? null : document.startsWith("PageId-") ? document : pageIdMap.get(document);
        // A looked-up value must itself carry the "PageId-" prefix or it is dropped. So "home"
        // registered as "12" ends up null, and the event is sent without a page.
        document = TextUtils.isEmpty(document) || document.startsWith("PageId-") ? document : null;
        // Without a page id the click is tracked from the event name and properties alone; with
        // one, the id is passed along as the page.
        if (TextUtils.isEmpty(document)) {
            YppTracker.trackClickWithMap(eventName, properties);
        } else {
            YppTracker.trackClickWithParams(eventName, document, properties);
        }
        AppMethodBeat.o(6435);
    }

    public static void trackEventInternalWithFlag(String document, String eventName,
            Map<String, String> properties, boolean isRealTime) {
        AppMethodBeat.i(6436);
        // Resolves document exactly as trackEventInternal does; isRealTime is then passed to
        // whichever YppTracker call is chosen.
        document =
                TextUtils.isEmpty(document) ? null : document.startsWith("PageId-") ? document : pageIdMap.get(document);
        document = TextUtils.isEmpty(document) || document.startsWith("PageId-") ? document : null;
        if (TextUtils.isEmpty(document)) {
            YppTracker.trackClickWithMapAndFlag(eventName, properties, isRealTime);
        } else {
            YppTracker.trackClickWithExtras(eventName, document, properties, isRealTime);
        }
        AppMethodBeat.o(6436);
    }

    @Deprecated
    public static void ignoredPageStart(@NonNull String pageCurrent) {
    }

    @Deprecated
    public static void ignoredModelTrack(@NonNull String pageCurrent, AliyunAnalyticModel model) {
    }

    @Deprecated
    public static void ignoredPageEnd(@NonNull String pageCurrent) {
    }

    @Deprecated
    public static void ignoredPageResume(@NonNull String pageCurrent) {
    }

    @Deprecated
    public static void ignoredPagePause(@NonNull String pageCurrent) {
    }

    @Deprecated
    public static void ignoredPageLeave(@NonNull String pageCurrent) {
    }
}
