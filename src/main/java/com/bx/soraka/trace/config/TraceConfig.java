/*
 * Builder sets switches on one TraceConfig, and build returns that same instance, so an
 * enableStartUp call made after build still changes it.
 */
package com.bx.soraka.trace.config;

/**
 * Which tracers run.
 */
public class TraceConfig {

    public boolean startUpEnable;

    public static class Builder {

        private final TraceConfig config = new TraceConfig();

        public Builder enableStartUp(boolean enable) {
            config.startUpEnable = enable;
            return this;
        }

        public TraceConfig build() {
            return config;
        }
    }
}
