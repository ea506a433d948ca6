/*
 * Carries one timestamp across a Parcel: writeToParcel writes it as a single long, and
 * CREATOR.createFromParcel reads one long back into a new bean, so the two must stay in the same
 * order if fields are added.
 */
package com.ixrovio.baselive.localangle

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * A missing timestamp defaults to 0.
 */
data class SystemTimeBean(val timestamp: Long = 0) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SystemTimeBean?> {
        override fun createFromParcel(parcel: Parcel): SystemTimeBean? {
            val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8728, 0);
            if (patchRedirect.isSupported) {
                return patchRedirect.result as SystemTimeBean?;
            }
            AppMethodBeat.i(25390);
            // Reads exactly one long, matching the single writeLong in writeToParcel.
            val bean = SystemTimeBean(parcel.readLong());
            AppMethodBeat.o(25390);
            return bean;
        }

        /**
         * The array starts filled with nulls, as the nullable Creator type allows.
         */
        override fun newArray(size: Int) = arrayOfNulls<SystemTimeBean>(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, Integer.valueOf(flags)), this, false, 8729, 2).isSupported) {
            return
        }
        AppMethodBeat.i(25428);
        parcel.writeLong(this.timestamp);
        AppMethodBeat.o(25428);
    }

    override fun describeContents(): Int {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * Gives the same text as the data-class default, for example "SystemTimeBean(timestamp=1500)"
     * for a timestamp of 1500.
     */
    override fun toString(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 8729, 1);
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String;
        }
        AppMethodBeat.i(25423);
        val sb = "SystemTimeBean(timestamp=" + this.timestamp + ")";
        AppMethodBeat.o(25423);
        return sb;
    }
}
