// Stand-in for the SVGA player (com.opensource.svgaplayer), which the registry does not serve: what an
// SVGAImageView tells of its playback (paused, finished, each loop repeated, each frame stepped).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
