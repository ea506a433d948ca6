/*
 * Turns a gray popup model into an UpdateDialog and shows it on the activity's support fragment
 * manager. show builds the dialog through createDialog and then hands it to showSafely. Both
 * methods first call PatchDispatcher and skip their own body when the returned result reports
 * isSupported. In that case createDialog returns that result's value as the dialog.
 */
package com.velvatra.android.gray

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.gray.component.UpdateDialog
import com.velvatra.android.gray.component.UpdaterConfig
import com.velvatra.android.gray.net.GrayPopupDialogMo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class GrayPopupManager {
    companion object {
        fun show(activity: FragmentActivity, model: GrayPopupDialogMo) {
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(activity, model), this, false, 9580, 0).isSupported) {
                AppMethodBeat.i(39307);
                createDialog(activity, model).showSafely(activity.getSupportFragmentManager());
                AppMethodBeat.o(39307);
            }
        }

        fun createDialog(activity: FragmentActivity, model: GrayPopupDialogMo): UpdateDialog {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(activity, model), this, false, 9580, 1);
            if (result.isSupported) {
                return result.result as UpdateDialog;
            }
            AppMethodBeat.i(39309);
            // On this path the dialog is never forced, always auto-installs and uses mode 1. The
            // app name comes from UpdaterUtils.getAppLabel, which can yield null.
            val dialog = UpdateDialog.newInstance(UpdaterConfig.Builder().setAppName(UpdaterUtils.getAppLabel(activity)).setDescription(model.getDesc()).setDownloadUrl(model.getDownloadUrl()).setFileName(model.getFileName()).setVersionName(model.getVersionName()).setForceUpdate(false).setAutoInstall(true).setMode(1).build());
            AppMethodBeat.o(39309);
            return dialog;
        }
    }
}
