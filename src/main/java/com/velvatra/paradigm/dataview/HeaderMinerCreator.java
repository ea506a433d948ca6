/*
 * Builds a miner for one header slot by passing the stored headerIndex to the owner's
 * createHeaderMiner. It then marks the miner type 1, so the owner's result handling gives it base
 * data handling and leaves the pull-to-refresh state alone.
 */
package com.velvatra.paradigm.dataview;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class HeaderMinerCreator implements DataMinerGroup.MinerCreator{
    LegoPTRHeaderRecyclerDView owner;
    int headerIndex;

    @Override
    public DataMiner createMiner(DataMinerObserver observer) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 7071, 0);
        if(result.isSupported){ return (DataMiner) result.result;}
        AppMethodBeat.i(43088);
        DataMiner miner=owner.createHeaderMiner(headerIndex,observer);
        miner.setType(1);
        AppMethodBeat.o(43088);
        return miner;
    }
}
