/*
 * Request body that carries the coordinates and an anchor as strings; its only constructor fixes
 * the page size at 20 and takes lat before lng.
 */
package com.bx.basetimeline.repository.model.samecity;

import com.bx.core.net.BxBaseRequest;

import java.io.Serializable;

public class NearByGodRequest extends BxBaseRequest implements Serializable {

    public String lng;
    public String lat;
    public int pageSize;
    public String anchor;

    public NearByGodRequest(String lat, String lng, String anchor) {
        this.lat = lat;
        this.lng = lng;
        this.anchor = anchor;
        this.pageSize = 20;
    }

}
