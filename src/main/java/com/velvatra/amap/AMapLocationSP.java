/*
 * Stores a single Location as JSON under one key in a named key-value store. Both the write path
 * and the read path convert through SPLocation.
 */
package com.velvatra.amap;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.locationservice.Location;
import com.velvatra.storage.cache.CommonSPService;
import com.velvatra.util.base.JsonUtil;

public class AMapLocationSP {


    public final CommonSPService spService;

    public AMapLocationSP() {
        AppMethodBeat.i(95);
        spService = new CommonSPService("ypp_velvatra_location_sp");
        AppMethodBeat.o(95);
    }

    public Location getLocation() {
        AppMethodBeat.i(98);
        // A missing key yields the empty default, and the caller then gets a fresh empty Location
        // rather than null.
        String locationGson = spService.getWithDefault("sp_key_location_amap_gson", "");
        if (TextUtils.isEmpty(locationGson)) {
            Location location = new Location();
            AppMethodBeat.o(98);
            return location;
        }

        SPLocation spLocation = JsonUtil.fromJson(locationGson, SPLocation.class);
        // When parsing gives null, the caller gets null, unlike a missing key, which gives an
        // empty Location.
        if (spLocation == null) {
            AppMethodBeat.o(98);
            return null;
        }
        Location location = spLocation.buildLocation();
        AppMethodBeat.o(98);
        return location;
    }


    public void saveLocation(Location location) {
        AppMethodBeat.i(96);
        SPLocation spLocation = new SPLocation();
        spLocation.buildFromLocation(location);
        // Each save overwrites the same key, so only the latest location is kept.
        spService.put("sp_key_location_amap_gson", JsonUtil.toJson(spLocation));
        AppMethodBeat.o(96);
    }
}
