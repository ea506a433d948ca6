/*
 * Exposes an SDK LocationAttachment through ILocationAttachment, forwarding JSON serialization and
 * the latitude, longitude and address getters and setters to the wrapped object. Each overridden
 * method and setter first calls PatchDispatcher.dispatch with id 8790 and its own index from 0 to
 * 6, and returns the dispatched result when it is supported. Only toJson tolerates a null wrapped
 * attachment. The coordinate and address accessors call it directly, so they need a non-null
 * attachment passed to the constructor.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.ILocationAttachment;

public class LocationAttachmentImpl implements ILocationAttachment {
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Protected so subclasses can reach the wrapped SDK object; the local paths of every accessor
     * read from or write to it.
     */
    protected LocationAttachment mAttachment;

    public LocationAttachmentImpl(LocationAttachment attachment) {
        this.mAttachment = attachment;
    }

    @Override
    public String toJson(boolean send) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(send)}, this, false, 8790, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13448);
        LocationAttachment locationAttachment = this.mAttachment;
        // The field is copied into a local before the null check, and a null attachment makes the
        // JSON null rather than an empty string.
        String json = locationAttachment == null ? null : locationAttachment.toJson(send);
        AppMethodBeat.o(13448);
        return json;
    }

    @Override
    public double getLatitude() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8790, 1);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        AppMethodBeat.i(13450);
        // Has no null guard, so with a null attachment this throws NullPointerException, unlike
        // toJson.
        double latitude = this.mAttachment.getLatitude();
        AppMethodBeat.o(13450);
        return latitude;
    }

    public void setLatitude(double latitude) {
        // The double is boxed for the dispatcher, and a supported result skips the write, leaving
        // the wrapped latitude unchanged.
        if (PatchDispatcher.dispatch(new Object[]{new Double(latitude)}, this, false, 8790, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13453);
        this.mAttachment.setLatitude(latitude);
        AppMethodBeat.o(13453);
    }

    @Override
    public double getLongitude() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8790, 3);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        AppMethodBeat.i(13456);
        double longitude = this.mAttachment.getLongitude();
        AppMethodBeat.o(13456);
        return longitude;
    }

    public void setLongitude(double longitude) {
        if (PatchDispatcher.dispatch(new Object[]{new Double(longitude)}, this, false, 8790, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(13458);
        this.mAttachment.setLongitude(longitude);
        AppMethodBeat.o(13458);
    }

    @Override
    public String getAddress() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8790, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13460);
        String address = this.mAttachment.getAddress();
        AppMethodBeat.o(13460);
        return address;
    }

    public void setAddress(String address) {
        if (PatchDispatcher.dispatch(new Object[]{address}, this, false, 8790, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(13463);
        // Passes the string through unchanged, null included; nothing is validated on this side.
        this.mAttachment.setAddress(address);
        AppMethodBeat.o(13463);
    }
}
