/*
 * Static holder for the application and the indicator type, filled by init() or setApplication()
 * and read through the getters.
 */
package com.velvatra.lux;

import android.content.Context;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.component.indicator.LuxIndicator;

public class Lux {
    //app application
    public static Application application;
    //LuxIndicator的type
    @LuxIndicator.Type
    public static int indicatorType;

    public static Application getApplication() {
        return application;
    }

    /**
     * The application as a context; null until init or setApplication has been called.
     */
    public static Context getAppContext() {
        return application;
    }

    /**
     * Stays 0 until init() is given a non-null builder.
     */
    public static int getIndicatorType() {
        return indicatorType;
    }

    public static void setApplication(Application application) {
        Lux.application = application;
    }

    /**
     * A null builder sets only the application and leaves indicatorType at its previous value.
     */
    public static void init(Application application, Builder builder) {
        AppMethodBeat.i(39474);
        setApplication(application);
        if (builder != null) {
            indicatorType = builder.type;
        }
        AppMethodBeat.o(39474);
    }

    public static class Builder {
        @LuxIndicator.Type
        public int type;

        /**
         * Returns this so that calls can be chained before the builder is passed to init().
         */
        public Builder setType(@LuxIndicator.Type int type) {
            this.type = type;
            return this;
        }
    }
}
