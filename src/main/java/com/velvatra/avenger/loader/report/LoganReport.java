/*
 * Reporter that writes the entity text, prefixed with AvengerLoader, to Logan with 3 as the type
 * argument whenever the LOGAN bit is set.
 */
package com.velvatra.avenger.loader.report;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;

class LoganReport implements IReport {

    @Override
    public void doAction(LoaderReportEntity entity) {
    AppMethodBeat.i(48211);
        Logan.w("AvengerLoader: " + entity.toString(), 3);
    AppMethodBeat.o(48211);
    }

    @Override
    public boolean filter(int reportType) {
        return (reportType & LoaderReportEntity.LOGAN) != 0;
    }
}
