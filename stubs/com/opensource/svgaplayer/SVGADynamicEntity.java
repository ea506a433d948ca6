// Stand-in for the SVGA player (com.opensource.svgaplayer), which the registry does not serve: the
// images a caller puts in place of the animation's named sprites (an avatar under its key).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, Bitmap> dynamicImages = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImages.put(forKey, bitmap);
    }

    public Bitmap getDynamicImage(String forKey) {
        return dynamicImages.get(forKey);
    }
}
