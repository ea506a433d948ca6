// Stand-in for the SVGA player (com.opensource.svgaplayer), which the registry does not serve: a
// parsed animation's movie settings (view box, frame rate, frame count). No sprites are kept, as
// nothing here renders them.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final float width;
    final float height;
    final int fps;
    final int frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    /** The number of frames in the movie. */
    public int getFrames() {
        return frames;
    }
}
