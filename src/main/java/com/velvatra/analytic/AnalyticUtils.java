/*
 * Turns AnalyticEntityModel objects into builders and sends them through the YPP uploader from
 * AnalyticUploadFactory. The tracker utilities, by contrast, use the TRACKER channel.
 */
package com.velvatra.analytic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticEntityModel;
import com.velvatra.analytic.uploader.AnalyticUploadFactory;

import java.util.HashMap;

public class AnalyticUtils {
    public static String channel;

    static {
        AppMethodBeat.i(17114);
        new HashMap<>(2);
        AppMethodBeat.o(17114);
    }

    public static String getChannel() {
        return channel;
    }

    public static AnalyticEntityBuilder buildEntity(AnalyticEntityModel model) {
        AppMethodBeat.i(17111);
        // Only the event code, event type and extras are copied onto a fresh builder.
        AnalyticEntityBuilder builder = AnalyticEntityBuilder
                .create()
                .setEventCode(model.getEventCode())
                .setEventType(model.getEventType())
                .setExtras(model.getExtras());
        AppMethodBeat.o(17111);
        return builder;
    }

    public static void track(AnalyticEntityModel model) {
        AppMethodBeat.i(17109);
        // Defaults to non-immediate sending.
        track(model, false);
        AppMethodBeat.o(17109);
    }

    public static void track(AnalyticEntityModel model, boolean isImmediate) {
        AppMethodBeat.i(17110);
        // A null model is ignored here, before buildEntity, which would dereference it.
        if (model == null) {
            AppMethodBeat.o(17110);
            return;
        }

        AnalyticEntityBuilder builder = buildEntity(model);
        // isImmediate is passed unchanged as the uploader's second argument.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.YPP).send(builder, isImmediate);

        AppMethodBeat.o(17110);
    }

    @Deprecated
    public static void trackLegacy(AnalyticEntityModel model) {
    }


}
