/*
 * Parcelable category record whose identity is its categoryId alone: equals and hashCode replace
 * the data-class versions, while all three strings are parceled in constructor order.
 */
package com.ixrovio.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

data class Category(var name:String?,var categoryId : String?,var coverStrategy:String?) : Parcelable{

    override fun equals(other: Any?): Boolean { AppMethodBeat.i(36935)
       // Name and coverStrategy are ignored, so two Categories with equal ids but different names
       // compare equal and collapse to one entry in a set; two null ids also compare equal.
       val ret =  other is Category && categoryId == other.categoryId
        AppMethodBeat.o(36935)
        return ret
    }

    override fun hashCode(): Int { AppMethodBeat.i(36962)
        // Only categoryId is hashed, matching equals; a null categoryId hashes to 0.
        var result = categoryId.hashCode()
        AppMethodBeat.o(36962)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) { AppMethodBeat.i(36966)
        parcel.writeString(name)
        parcel.writeString(categoryId)
        parcel.writeString(coverStrategy)
        AppMethodBeat.o(36966)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category { AppMethodBeat.i(36929)
            // Reads follow the write order of name, categoryId, then coverStrategy.
            return Category(parcel.readString(),parcel.readString(),parcel.readString()).also {
                AppMethodBeat.o(36929)
            }
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }




}
