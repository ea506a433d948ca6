/*
 * Only a static initializer, run once when the class loads, which builds a Gson instance between
 * paired AppMethodBeat calls.
 */
package com.bx.repository.database;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;

public class CategoryCityItemConverter {
    static {
        AppMethodBeat.i(13563);
        new Gson();
        AppMethodBeat.o(13563);
    }
}
