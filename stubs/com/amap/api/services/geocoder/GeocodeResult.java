package com.amap.api.services.geocoder;

/** Stand-in for the AMap geocoder's address-to-point answer, which no caller asks for. */
public class GeocodeResult {
}
