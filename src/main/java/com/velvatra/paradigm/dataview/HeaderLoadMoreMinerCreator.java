/*
 * Hands the owning header list view a miner for the header data: it takes the miner from the
 * owner's createLoadMoreMiner2 and tags it type 1, which that view's onMinerLoaded gives base
 * handling only.
 */
package com.velvatra.paradigm.dataview;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class HeaderLoadMoreMinerCreator implements DataMinerGroup.MinerCreator{
    LegoPTRHeaderRecyclerDView owner;

    @Override
    public DataMiner createMiner(DataMinerObserver observer) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 7072, 0);
        if(result.isSupported){ return (DataMiner) result.result;}
        AppMethodBeat.i(43091);
        DataMiner miner = owner.createLoadMoreMiner2(observer).setType(1);
        AppMethodBeat.o(43091);
        return miner;
    }
}
