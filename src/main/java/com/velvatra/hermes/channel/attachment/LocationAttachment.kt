/*
 * Location attachment read from and written to JSON with lat, lng and an address. It implements
 * the location interface directly and has none of the file attachment hooks. The constructor fills
 * the fields once, and toJson writes them back under the lat, lng and address keys.
 */
package com.velvatra.hermes.channel.attachment

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.comm.utils.JSONHelper
import com.velvatra.imservice.attchment.ILocationAttachment
import org.json.JSONObject

class LocationAttachment(json: String) : ILocationAttachment {

    var hmlatitude: Double = 0.0
    var hmlongitude: Double = 0.0
    var hmaddress: String? = null

    init {
        AppMethodBeat.i(38127)
        // The local json shadows the constructor string. A null result leaves 0.0, 0.0 and a null
        // address.
        val json = JSONHelper.toJsonObject(json)
        if (json != null) {
            // A missing lat or lng gives 0.0.
            hmlatitude = json.optDouble(AttachKeys.LATITUDE, 0.0)
            hmlongitude = json.optDouble(AttachKeys.LONGITUDE, 0.0)
            // The address key wins whenever it is present, even with an empty value, and title is
            // read only when it is absent. So a title of Cafe with no address gives Cafe, and a
            // payload with neither gives an empty string.
            if (json.has(AttachKeys.ADDRESS)) {
                hmaddress = json.optString(AttachKeys.ADDRESS)
            } else {
                hmaddress = json.optString(AttachKeys.TITLE)
            }
        }
        AppMethodBeat.o(38127)
    }

    /**
     * send is not used. Only address is written, never title, so a title-only payload comes back
     * under address after one round trip.
     */
    override fun toJson(send: Boolean): String {
        AppMethodBeat.i(38126)
        val json = JSONObject()
        json.put(AttachKeys.LATITUDE, hmlatitude)
        json.put(AttachKeys.LONGITUDE, hmlongitude)
        // A null hmaddress removes the address key from the output.
        json.put(AttachKeys.ADDRESS, hmaddress)
        val jsonStr = json.toString()
        AppMethodBeat.o(38126)
        return jsonStr
    }

    override fun getLatitude(): Double {
        return hmlatitude
    }

    override fun getLongitude(): Double {
        return hmlongitude
    }

    override fun getAddress(): String? {
        // A null address is reported as an empty string.
        return if (hmaddress == null) "" else hmaddress
    }
}
