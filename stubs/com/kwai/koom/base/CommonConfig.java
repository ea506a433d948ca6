package com.kwai.koom.base;

import android.app.Application;

import kotlin.jvm.functions.Function0;

/**
 * Stand-in for KOOM's common settings (Kwai's memory monitor, which the registry does not serve):
 * the application the monitors watch and how they read the app's version.
 */
public class CommonConfig {

    public final Application application;
    public final Function0<String> versionNameInvoker;

    CommonConfig(Application application, Function0<String> versionNameInvoker) {
        this.application = application;
        this.versionNameInvoker = versionNameInvoker;
    }

    public static class Builder {
        private Application application;
        private Function0<String> versionNameInvoker;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setVersionNameInvoker(Function0<String> versionNameInvoker) {
            this.versionNameInvoker = versionNameInvoker;
            return this;
        }

        public CommonConfig build() {
            return new CommonConfig(application, versionNameInvoker);
        }
    }
}
