package com.elralix.model.diamond.api;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

/**
 * Downloads each model's icon in list order on the subscribing thread. It emits no items and never
 * completes.
 */
public class DiamondIconDownLoader$2 implements FlowableOnSubscribe<List<DiamondLevelModel>> {

    public DiamondIconDownLoader loader;
    public List models;

    @Override
    public void subscribe(FlowableEmitter<List<DiamondLevelModel>> emitter) throws Exception {
        AppMethodBeat.i(36005);
        for (DiamondLevelModel tmp : (List<DiamondLevelModel>) models) {
            // Null or empty URLs are skipped. A failed download returns null, which is ignored.
            if (!TextUtils.isEmpty(tmp.getIconUrl())) {
                loader.downloadIcon(tmp.getIconUrl());
            }
        }
        AppMethodBeat.o(36005);
    }
}
