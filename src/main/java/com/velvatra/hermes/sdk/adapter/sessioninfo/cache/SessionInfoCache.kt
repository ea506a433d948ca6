/*
 * Reads and writes session records through the database layer's session-info control, which is
 * fetched from DBManager again on every call, so the cache keeps no state of its own. Reads wrap
 * the stored record in a new HMSessionInfo, and writes store the object's entity with
 * insertReplace.
 */
package com.velvatra.hermes.sdk.adapter.sessioninfo.cache

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.db.control.SessionInfoControl
import com.velvatra.hermes.sdk.adapter.cache.ICache
import com.velvatra.hermes.sdk.adapter.db.DBManager

class SessionInfoCache : ICache<HMSessionInfo> {

    private fun getControl(): SessionInfoControl? {
        AppMethodBeat.i(30712);
        var control: SessionInfoControl? = DBManager.getInstance().getSessionInfoControl();
        AppMethodBeat.o(30712);
        return control;
    }


    /**
     * Returns null both when no control is available and when no record exists for sessionId, and
     * calls AppMethodBeat.o on each return path so that every i call has a matching o.
     */
    override fun getSessionInfo(sessionId: String): HMSessionInfo? {
        AppMethodBeat.i(30701);
        var control: SessionInfoControl? = getControl();
        if (control != null) {
            var info = control.getSessionInfo(sessionId);
            if (info != null) {
                val sessionInfo = HMSessionInfo(info);
                AppMethodBeat.o(30701);
                return sessionInfo;
            }
        }
        AppMethodBeat.o(30701);
        return null;
    }

    /**
     * sessionId is not used here, because the stored key comes from t.entity, and when the control
     * is null the save is dropped without any signal.
     */
    override fun saveSessionInfo(sessionId: String, t: HMSessionInfo) {
        AppMethodBeat.i(30699);
        var control: SessionInfoControl? = getControl();
        control?.insertReplace(t.entity);
        AppMethodBeat.o(30699);
    }

    override fun clear() {
    }

    companion object
}
