/*
 * Carries the result of one storage measurement, holding the business label and the summed byte
 * count, and prints them for logging.
 */
package com.velvatra.android.amumu.cache2.statistics;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheConfig;

import java.io.Serializable;

public class StatisticContentBean implements Serializable {

    public String size;

    public String path;

    /**
     * Byte total that StatisticTools adds up across the directories it measures; it starts at 0.
     */
    public long releaseFileSize;

    @CacheConfig.BusinessName
    public String businessName;

    @Override
    public String toString() {
        AppMethodBeat.i(7260);
        String sb = "StatisticContentBean{" +
                "size='" + size + '\'' +
                ", path='" + path + '\'' +
                ", releaseFileSize=" + releaseFileSize +
                ", businessName='" + businessName + '\'' +
                '}';
        AppMethodBeat.o(7260);
        return sb;
    }

    /**
     * The name argument is not assigned to any field, so businessName stays null unless it is set
     * afterwards.
     */
    public StatisticContentBean(String name, String size, String path) {
        this.size = size;
        this.path = path;
    }

    public StatisticContentBean() {
    }

}
