package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's store settings (Meituan's on-device log store): where the log files
 * go and how large the store may grow. The stand-in keeps its lines in memory and only holds these.
 */
public class LoganConfig {

    public final String cachePath;
    public final String path;
    public final long maxFileMb;

    LoganConfig(Builder builder) {
        cachePath = builder.cachePath;
        path = builder.path;
        maxFileMb = builder.maxFileMb;
    }

    public static class Builder {
        private String cachePath;
        private String path;
        private long maxFileMb = 10;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setMaxFile(long maxFileMb) {
            this.maxFileMb = maxFileMb;
            return this;
        }

        public LoganConfig build() {
            return new LoganConfig(this);
        }
    }
}
