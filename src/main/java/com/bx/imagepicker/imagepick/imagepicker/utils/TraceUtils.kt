/*
 * Sends one event to two trackers: trackEvent passes the same page id, element id and extras first
 * to the legacy analytics path, then to YppTracker. On the analytics path, buildAnalyticModel
 * fills a builder with the page, the event name, the last known coordinates and the extras.
 * toEntityModel then copies that model into an AnalyticEntityModel. The YppTracker path resolves a
 * "PageId-"-prefixed page id, either directly or through the shared pageIdMap. It picks a tracking
 * call depending on whether such an id was found.
 */
package com.bx.imagepicker.imagepick.imagepicker.utils

import android.text.TextUtils
import com.velvatra.analytic.AnalyticUtils
import com.velvatra.analytic.entity.AnalyticEntityModel
import com.velvatra.locationservice.LocationService
import com.velvatra.tracker.YppTracker
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

object TraceUtils {
    /**
     * Aliases from a page id to an id expected to start with "PageId-". Only sendYppTracker reads
     * it.
     */
    private val pageIdMap: MutableMap<String, String> = mutableMapOf()

    @JvmStatic
    fun trackEvent(
        yppPageId: String?,
        yppElementId: String?,
        obj: Map<String, String>?
    ) {
        sendAnalytic(yppPageId, yppElementId, obj)
        sendYppTracker(yppPageId, yppElementId, obj)
    }

    /**
     * A null receiver yields an empty entity model. Otherwise refer_page is written into the
     * receiver's own properties map after that map has been handed to the entity, using an empty
     * string when no channel is returned.
     */
    fun AliyunAnalyticModel?.toEntityModel(): AnalyticEntityModel {
        val entityModel = AnalyticEntityModel()
        if (this != null) {
            entityModel.setPageCurrent(this.pageCurrent)
            entityModel.setEventName(this.eventName)
            entityModel.setPropertiesMap(this.propertiesMap)
            this.putProperty("refer_page", AnalyticUtils.getChannel()?:"")
        }
        return entityModel
    }


    fun buildAnalyticModel(
        pageCurrent: String?,
        eventName: String?,
        extra: Map<String, String>?
    ): AliyunAnalyticModel {
        val builder: AliyunAnalyticModel.Builder =
            AliyunAnalyticModel.newBuilder()
        // A null or empty value is skipped, so the builder keeps null. Only a non-empty event name
        // triggers the location lookup.
        if (!TextUtils.isEmpty(pageCurrent)) {
            builder.setPageCurrent(pageCurrent)
        }
        if (!TextUtils.isEmpty(eventName)) {
            builder.setEventAndLocation(eventName)
        }
        // Extras are added after the coordinates, so an extra keyed "longitude" or "latitude"
        // replaces the location value.
        extra?.keys?.forEach {
            builder.putProperty(it, extra[it])
        }
        return builder.build()
    }


    fun sendAnalytic(
        yppPageId: String?,
        yppElementId: String?,
        obj: Map<String, String>?
    ) {
        val aliyunAnalyticModel = buildAnalyticModel(yppPageId, yppElementId, obj)
        val analyticEntityModel = aliyunAnalyticModel.toEntityModel()
        AnalyticUtils.trackLegacy(analyticEntityModel)
    }

    fun sendYppTracker(
        yppPageId: String?,
        yppElementId: String?,
        params: Map<String, String>?
    ) {
        // Use the page id itself or its mapped alias, but only when it carries the "PageId-" prefix
        val pageId = if (!(yppPageId.isNullOrEmpty())) {
            // Example: "PageId-7" is used as is. "home" resolves only if pageIdMap maps it to a
            // value such as "PageId-3". Anything else gives null.
            val id = if (yppPageId.startsWith("PageId-")) {
                yppPageId
            } else {
                val mappedId = pageIdMap[yppPageId]
                if (mappedId != null && mappedId.startsWith("PageId-")) {
                    mappedId
                } else {
                    null
                }
            }
            id
        } else {
            null
        }
        // Without a resolved page id, only the element id and params are sent.
        if (pageId.isNullOrEmpty()) {
            YppTracker.trackClickWithMap(yppElementId, params)
        } else {
            YppTracker.trackClickWithParams(yppElementId, pageId, params)
        }
    }

    class AliyunAnalyticModel private constructor(builder: Builder) {
        val pageCurrent: String?
        val eventName: String?
        val propertiesMap: MutableMap<String?, String?>?

        init {
            pageCurrent = builder.pageCurrent
            eventName = builder.eventName
            propertiesMap = builder.properties
        }

        /**
         * Unlike Builder.putProperty, null keys and values are stored here.
         */
        fun putProperty(key: String?, value: String?) {
            if (null != propertiesMap) {
                propertiesMap[key] = value
            }
        }

        override fun toString(): String {
            val buffer = StringBuilder()
            if (propertiesMap != null) {
                // fromIterable with no scheduler emits synchronously, so buffer is complete before
                // the string is built below.
                Observable.fromIterable(propertiesMap.entries)
                    .subscribe({ (key, value) ->
                        buffer.append(key).append(" = ").append(value).append(", ").append("\n")
                    }) { t: Throwable -> (t as java.lang.Throwable).printStackTrace() }
            }
            return ("AliyunAnalyticModel{" +
                "pageCurrent='" + pageCurrent + '\'' +
                ", eventName='" + eventName + '\'' +
                ",  propertiesMap= \n" + buffer.toString() +
                '}')
        }

        class Builder {
            var pageCurrent: String? = null
                private set
            var eventName: String? = null
                private set
            private val longitudeKey = "longitude"
            private val latitudeKey = "latitude"
            /**
             * The built model keeps this same map instance, so later Builder.putProperty calls
             * also appear in it.
             */
            val properties: MutableMap<String?, String?>? = HashMap()
            fun setPageCurrent(pageId: String?): Builder {
                pageCurrent = pageId
                return this
            }

            fun setEventAndLocation(event: String?): Builder {
                eventName = event
                // Both coordinates are stored as strings under fixed keys whenever an event name
                // is set.
                val location = LocationService.getService().lastLocation
                putProperty(longitudeKey, location.longitude.toString())
                putProperty(latitudeKey, location.latitude.toString())
                return this
            }

            /**
             * A null key or null value is dropped silently rather than stored.
             */
            fun putProperty(key: String?, value: String?): Builder {
                if (null != properties) {
                    if (null != key && null != value) {
                        properties[key] = value
                    }
                }
                return this
            }

            fun build(): AliyunAnalyticModel {
                return AliyunAnalyticModel(this)
            }
        }

        companion object {
            fun newBuilder(): Builder {
                return Builder()
            }
        }
    }


}
