/*
 * Holds one analytics event: a page, an event name and a string property map, assembled through
 * the nested Builder and read by AliyunAnalyticUtils when converting to the tracker's entity
 * model. The model takes over the Builder's own property map by reference, so properties put on
 * the model or on the Builder after build() land in the same map. Setting the event name through
 * the Builder also records the device's last known coordinates as properties. toString renders
 * page, event and every property for logging.
 */
package com.bx.core.analytics;

import android.location.Location;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.LocationService;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：<埋点模型>
 */
public class AliyunAnalyticModel {

    public static Builder newBuilder() {
        AppMethodBeat.i(6415);
        Builder builder = new Builder();
        AppMethodBeat.o(6415);
        return builder;
    }

    @AnalyticConstants.EventName public final String eventName;
    @AnalyticConstants.PageName public final String page;
    @AnalyticConstants.PropertiesKey public final Map<String, String> properties;

    @AnalyticConstants.EventName
    public String getEventName() {
        return eventName;
    }

    @AnalyticConstants.PageName
    public String getPage() {
        return page;
    }

    @AnalyticConstants.PropertiesKey
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Adds or overwrites one entry, and the Builder that built this model sees the change too
     * because the map is shared. For models built through Builder the map is never null, since the
     * Builder creates it in its constructor and the model constructor is private.
     */
    public void putProperty(String key, String value) {
        AppMethodBeat.i(6417);
        if (properties != null) {
            properties.put(key, value);
        }
        AppMethodBeat.o(6417);
    }

    @Override
    public String toString() {
        AppMethodBeat.i(6418);
        final StringBuilder builder = new StringBuilder();
        if (properties != null) {
            // The Observable here has no scheduler, so entries are walked synchronously on the
            // calling thread and the StringBuilder is complete before it is read below. Each entry
            // is written as "key = value, " followed by a newline, in HashMap iteration order.
            Observable.fromIterable(properties.entrySet())
                    .subscribe(
                            new Consumer<Map.Entry<String, String>>() {
                                @Override
                                public void accept(Map.Entry<String, String> entry) throws Exception {
                                    AppMethodBeat.i(6408);
                                    builder
                                            .append(entry.getKey())
                                            .append(" = ")
                                            .append(entry.getValue())
                                            .append(", ")
                                            .append("\n");
                                    AppMethodBeat.o(6408);
                                }
                            },
                            Throwable::printStackTrace);
        }

        String s =
                "AliyunAnalyticModel{"
                        + "pageCurrent='"
                        + page
                        + '\''
                        + ", eventName='"
                        + eventName
                        + '\''
                        + ",  propertiesMap= \n"
                        + builder.toString()
                        + '}';
        AppMethodBeat.o(6418);
        return s;
    }

    /**
     * Collects page, event name and properties before build(). Its map is created once here and
     * passed by reference to every model it builds, so reusing one Builder shares one map between
     * those models.
     */
    public static final class Builder {
        @AnalyticConstants.PageName public String page;
        @AnalyticConstants.EventName public String eventName;
        @AnalyticConstants.PropertiesKey public final Map<String, String> properties;

        private Builder() {
            AppMethodBeat.i(6410);
            properties = new HashMap<>();
            AppMethodBeat.o(6410);
        }

        public AliyunAnalyticModel build() {
            AppMethodBeat.i(6413);
            AliyunAnalyticModel aliyunAnalyticModel = new AliyunAnalyticModel(this);
            AppMethodBeat.o(6413);
            return aliyunAnalyticModel;
        }

        public Builder setEventNameAndLocation(@AnalyticConstants.EventName String eventName) {
            AppMethodBeat.i(6411);
            this.eventName = eventName;
            // The last known location is read at the moment the event name is set. Its longitude
            // and latitude are stored as decimal strings (120.15 becomes "120.15"), overwriting
            // any earlier values under those keys.
            Location location = LocationService.getService().getLastLocation();
            putProperty("longitude", String.valueOf(location.getLongitude()));
            putProperty("latitude", String.valueOf(location.getLatitude()));
            AppMethodBeat.o(6411);
            return this;
        }

        public Builder setPage(@AnalyticConstants.PageName String page) {
            this.page = page;
            return this;
        }

        public Builder putProperty(
                @AnalyticConstants.PropertiesKey String key, String value) {
            AppMethodBeat.i(6412);
            if (properties != null) {
                properties.put(key, value);
            }
            AppMethodBeat.o(6412);
            return this;
        }
    }

    private AliyunAnalyticModel(Builder builder) {
        AppMethodBeat.i(6414);
        this.page = builder.page;
        this.eventName = builder.eventName;
        this.properties = builder.properties;
        AppMethodBeat.o(6414);
    }
}
