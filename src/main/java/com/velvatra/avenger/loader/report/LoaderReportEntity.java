/*
 * Immutable report record, built only through its Builder. It holds a bit-flag type that picks
 * which reporters act, a step tag, free text and optional patch request info. The type constants
 * are distinct powers of two (1, 2, 4, 8), so they combine with OR: LOG | REQUEST gives 5, which
 * passes both the LogReport and RequestApiReport filters.
 */
package com.velvatra.avenger.loader.report;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.loader.model.PatchRequestInfo;

public class LoaderReportEntity {

    public static final int LOG = 1;
    public static final int LOGAN = 1 << 1;
    public static final int REQUEST = 1 << 2;
    public static final int TOAST = 1 << 3;


    /**
     * Defaults to LOG, so an entity whose type was never set is only logged.
     */
    private int reportType = LOG;
    private String stepTag = "";
    private String content = "";
    private PatchRequestInfo patchRequestInfo;


    /**
     * The log and Logan reporters use this as their message text; patchRequestInfo appears through
     * its own toString, or as null when absent.
     */
    @Override
    public String toString() {
    AppMethodBeat.i(48205);
        String result = "LoaderReportEntity{" +
                "reportType=" + reportType +
                ", stepTag='" + stepTag + '\'' +
                ", content='" + content + '\'' +
                ", patchRequestInfo=" + patchRequestInfo +
                '}';
    AppMethodBeat.o(48205);
        return result;
    }

    /**
     * Private, so the only way to get an instance is Builder.build.
     */
    private LoaderReportEntity(int reportType, String stepTag, String content, PatchRequestInfo patchRequestInfo) {
        this.reportType = reportType;
        this.stepTag = stepTag;
        this.content = content;
        this.patchRequestInfo = patchRequestInfo;
    }

    public int getReportType() {
        return reportType;
    }

    public String getStepTag() {
        return stepTag;
    }

    public String getContent() {
        return content;
    }

    public PatchRequestInfo getPatchRequestInfo() {
        return patchRequestInfo;
    }


    /**
     * Starts with the same defaults as the entity: type LOG, empty tag and content, and no request
     * info. Each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private int reportType = LOG;
        private String stepTag = "";
        private String content = "";
        private PatchRequestInfo patchRequestInfo;

        public Builder setReportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setStepTag(String stepTag) {
            this.stepTag = stepTag;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The request and toast reporters read this value; the toast reporter skips entities that
         * lack it.
         */
        public Builder setRequestInto(PatchRequestInfo patchRequestInfo) {
            this.patchRequestInfo = patchRequestInfo;
            return this;
        }

        public LoaderReportEntity build() {
        AppMethodBeat.i(48204);
            LoaderReportEntity entity = new LoaderReportEntity(reportType, stepTag, content, patchRequestInfo);
        AppMethodBeat.o(48204);
            return entity;
        }
    }
}
