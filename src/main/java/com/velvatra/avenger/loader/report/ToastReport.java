/*
 * Reporter that shows a short toast of component, patch version and content for entities with the
 * TOAST bit. It does so only in debug and only when patch request info is present.
 */
package com.velvatra.avenger.loader.report;

import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class ToastReport implements IReport {

    @Override
    public void doAction(LoaderReportEntity entity) {
    AppMethodBeat.i(48220);
        // Checked before the message is built, because component and patchVer are read from the
        // request info.
        if (!EnvironmentService.getInstance().isDebug() || entity.getPatchRequestInfo() == null) {
            AppMethodBeat.o(48220);
            return;
        }
        Toast.makeText(EnvironmentService.getInstance().getContext(), entity.getPatchRequestInfo().component + " " + entity.getPatchRequestInfo().patchVer + " " + entity.getContent(), Toast.LENGTH_SHORT).show();
    AppMethodBeat.o(48220);
    }

    @Override
    public boolean filter(int reportType) {
        return (reportType & LoaderReportEntity.TOAST) != 0;
    }
}
