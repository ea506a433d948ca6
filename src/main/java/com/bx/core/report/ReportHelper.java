/*
 * Builds a report-center route from the app URL plus source, bizId, targetId and orderId query
 * parameters, and navigates to it through ARouter.
 */
package com.bx.core.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.service.AppDefines;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ReportHelper {

    /**
     * Null gives the empty string and any other value is trimmed, so "  42 " becomes "42".
     */
    public static String trimOrEmpty(@Nullable String value) {
        AppMethodBeat.i(8962);
        if (value == null) {
            AppMethodBeat.o(8962);
            return "";
        }
        String s = value.trim();
        AppMethodBeat.o(8962);
        return s;
    }

    /**
     * orderId is the third argument but is written last in the query, after targetId, which comes
     * from reportTargetId.
     */
    public static void openReportCenter(
        @NonNull String source,
        @Nullable String bizId,
        @Nullable String orderId,
        @Nullable String reportTargetId
    ) {
        AppMethodBeat.i(8960);
        StringBuilder params = new StringBuilder();
        // Null ids become empty values. Source "chat" with a null bizId gives
        // "...?source=chat&bizId=&targetId=&orderId=".
        params.append(AppDefines.INSTANCE.getAppUrl("/zaixin/report-center/index"))
                .append("?source=").append(trimOrEmpty(source))
                .append("&bizId=").append(trimOrEmpty(bizId))
                .append("&targetId=").append(trimOrEmpty(reportTargetId))
                .append("&orderId=").append(trimOrEmpty(orderId));
        ARouter.getInstance().build(params.toString()).navigation();
        AppMethodBeat.o(8960);
    }
}
