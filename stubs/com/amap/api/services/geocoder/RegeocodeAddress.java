package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/** Stand-in for the AMap geocoder's address: the address text, its city and the places around. */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String city, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    /** The kept places carry no province. */
    public String getProvince() {
        return "";
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
