/*
 * Room entity for the "city" table, keyed by a non-null cityId, that also extends SideBarObject so
 * cities sort by the inherited header field. Both compareTo overloads end in header.compareTo, so
 * the header must be non-null on the receiving city.
 */
package com.bx.repository.model.wywk;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

@Entity(
	tableName = "city"
)
public class City extends SideBarObject implements Serializable, Comparable {
	private static final long serialVersionUID = 1L;

	@NonNull
	@PrimaryKey
	public String cityId;
	public String defaultLat;
	public String defaultLng;
	public String godCount;
	public String hot;
	public String name;

	public City() {
	}

	public int compareTo(@NonNull City city) {
		AppMethodBeat.i(14227);
		int result = this.header.compareTo(city.header);
		AppMethodBeat.o(14227);
		return result;
	}

	/**
	 * Raw Comparable entry point; it casts to City, so passing any other type throws
	 * ClassCastException.
	 */
	public int compareTo(@NonNull Object other) {
		AppMethodBeat.i(14229);
		int result = this.compareTo((City)other);
		AppMethodBeat.o(14229);
		return result;
	}
}
