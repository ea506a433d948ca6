/*
 * Serializable position entry that pairs a picture URL and a position id with a scheme.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class YuerPositionVO implements Serializable {
    public String pictureUrl;
    public int positionId;
    public String scheme;
}
