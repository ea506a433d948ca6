/*
 * Reporter that sends the entity's patch request info to the patch result API when the REQUEST bit
 * is set. The subscription ignores the result.
 */
package com.velvatra.avenger.loader.report;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.loader.net.AvengerApi;

public class RequestApiReport implements IReport {

    @Override
    public void doAction(LoaderReportEntity entity) {
    AppMethodBeat.i(48218);
        AvengerApi.reportPatchResult(entity.getPatchRequestInfo()).subscribe(o -> {          //网络请求必须subscribe
        });
    AppMethodBeat.o(48218);
    }

    @Override
    public boolean filter(int reportType) {
        return (reportType & LoaderReportEntity.REQUEST) != 0;
    }
}
