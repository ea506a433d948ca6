package com.bx.media;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.rx.SimpleSubscriber;

public class VideoPlayManager$1 extends SimpleSubscriber<String> {
    public String val$title;
    public boolean val$toFit;
    public VideoPlayManager val$manager;

    /**
     * Each emitted URL prepares the captured manager's player, using the captured title and fit
     * flag.
     */
    public void onUrlLoaded(String result) {
        AppMethodBeat.i(21371);
        VideoPlayManager.prepare(val$manager, result, val$title,val$toFit);
        AppMethodBeat.o(21371);
    }

    @Override
    public void onNext(String str) {
        AppMethodBeat.i(21373);
        onUrlLoaded(str);
        AppMethodBeat.o(21373);
    }
}
