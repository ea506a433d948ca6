/*
 * Extends android.location.Location with city, province, district, country and an error code, and
 * the no-argument constructor uses PROVIDER_DEFAULT as the provider.
 */
package com.velvatra.locationservice;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 城市Model
 */

public class Location extends android.location.Location {
	public static final String PROVIDER_DEFAULT = "yppLocation";
	private String city;
	private String province;
	private String district;
	private String country;
	/**
	 * Starts at -1 until setErroCode is called.
	 */
	private int erroCode = -1;

	public Location() {
		super(PROVIDER_DEFAULT);
	}

	public Location(String provider) {
		super(provider);
	}

	public Location(android.location.Location l) {
		super(l);
	}

	/**
	 * Copies the base location state and the city; province, district, country and the error code
	 * keep their defaults.
	 */
	public Location(Location l) {
		super(l);
		this.city = l.city;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}

	public String getCountry() {
		return country;
	}

	public int getErroCode() {
		return erroCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setErroCode(int erroCode) {
		this.erroCode = erroCode;
	}

    public boolean isEmpty() {
		AppMethodBeat.i(6130);
       // Exact zero on both axes counts as empty, as with a fresh instance; latitude 0 with
       // longitude 5 is not empty.
       boolean empty = getLongitude() == 0 && getLatitude() == 0;
       AppMethodBeat.o(6130);
       return empty;
    }
}
