/*
 * Image element of the rich-text model: its constructor sets the inherited type tag to 1, next to
 * name, size and URL fields.
 */
package com.bx.jrich.model;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ButterflyImageInfo extends ButterflyContentInfo {

    public String imagename;
    public Double width;
    public Double height;
    public String url;

    public ButterflyImageInfo() {
        AppMethodBeat.i(24504);
        type = 1;
        AppMethodBeat.o(24504);
    }
}
