/*
 * Reporter that writes the entity's toString to the app log under the AvengerLoader tag whenever
 * the type has the LOG bit set.
 */
package com.velvatra.avenger.loader.report;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.commonlib.utils.log.LogUtil;

class LogReport implements IReport {

    @Override
    public void doAction(LoaderReportEntity entity) {
    AppMethodBeat.i(48208);
        LogUtil.info("AvengerLoader", entity.toString());
    AppMethodBeat.o(48208);
    }

    @Override
    public boolean filter(int reportType) {
        return (reportType & LoaderReportEntity.LOG) != 0;
    }


}
