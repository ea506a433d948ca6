/*
 * Adds integer h and w fields to the fields inherited from FileModel.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

public class ImageModelResponse extends FileModel implements Serializable {
    public int h;
    public int w;
}
