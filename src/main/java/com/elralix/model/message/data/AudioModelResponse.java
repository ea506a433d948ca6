/*
 * Adds a public int dur and a String path to the fields inherited from FileModel.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

public class AudioModelResponse extends FileModel implements Serializable {
    public int dur;
    public String path;
}
