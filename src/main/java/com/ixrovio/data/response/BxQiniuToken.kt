/*
 * Parcelable wrapper for a single non-null token string, written and read as one parcel string.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

class BxQiniuToken(var unifyToken :String ):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) { AppMethodBeat.i(36878)
        parcel.writeString(unifyToken)
        AppMethodBeat.o(36878)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<BxQiniuToken> {
        override fun createFromParcel(parcel: Parcel): BxQiniuToken { AppMethodBeat.i(36818)
          // A null string read from the parcel becomes an empty token, so the property stays
          // non-null.
          return BxQiniuToken(parcel.readString() ?: "").also {
              AppMethodBeat.o(36818)
          }
        }

        override fun newArray(size: Int): Array<BxQiniuToken?> {
            return arrayOfNulls(size)
        }
    }

}
