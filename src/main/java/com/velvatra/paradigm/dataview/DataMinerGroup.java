/*
 * A DataMiner that runs one child miner per registered MinerCreator and waits for all of them.
 * work asks each creator for a miner wired to the internal minerObserver, tags the miner with its
 * creator and starts it. Each child load stores the child's data in results under its creator.
 * Once every creator has a non-null result, the group reports itself to its own observer. A child
 * error is forwarded at once, without waiting for the others.
 */
package com.velvatra.paradigm.dataview;

import androidx.collection.ArrayMap;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;

/**
 * response data miner group
 */
public class DataMinerGroup<T> extends DataMiner<T> {

    /**
     * The creator object also serves as the key in results and miners and as the tag on its miner.
     */
    public interface MinerCreator {
        DataMiner createMiner(DataMinerObserver delegate);
    }

    /**
     * Sets the order in which work starts the children; isReady checks exactly these creators.
     */
    ArrayList<MinerCreator> creators = new ArrayList<>();
    /**
     * A null value counts as not loaded in isReady, the same as a missing key.
     */
    volatile ArrayMap<MinerCreator, Object> results = new ArrayMap<>();
    volatile ArrayMap<MinerCreator, DataMiner> miners = new ArrayMap<>();

    private DataMinerObserver observer;

    // collects the results of the child miners and reports once all of them are loaded
    private DataMinerObserver minerObserver = new DataMinerObserver() {

        @Override
        public boolean onError(DataMiner miner, Throwable error) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{miner, error}, this, false, 7062, 0);
            if (patchResult.isSupported) {
                return (boolean) patchResult.result;
            }
            AppMethodBeat.i(42960);
            // Nothing is recorded, so the failed creator keeps the group from ever reporting
            // loaded unless a later load arrives.
            getObserver(DataMinerGroup.this).onError(miner, error);
            AppMethodBeat.o(42960);
            // The child always gets false, whatever the group's observer returned.
            return false;
        }

        @Override
        public void onMinerLoaded(DataMiner miner) {
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 7062, 1);
            if (patchResult.isSupported) {
                return;
            }
            AppMethodBeat.i(42962);
            // Relies on the tag that work set before starting the miner.
            MinerCreator creator = (MinerCreator) miner.getTag();
            // put overwrites, so a repeated load replaces the earlier data.
            results.put(creator, miner.getData());
            miners.put(creator, miner);
            // Example: with three creators, the first two loads find a missing result and return
            // false, and the third reports the group. After that, every further child load reports
            // the group again.
            if (isAllLoaded(DataMinerGroup.this)) {
                getObserver(DataMinerGroup.this).onMinerLoaded(DataMinerGroup.this);
            }
            AppMethodBeat.o(42962);
        }
    };

    protected DataMinerGroup() {
        super(null, null);
    }

    public static DataMinerObserver getObserver(DataMinerGroup dataMinerGroup) {
        return dataMinerGroup.observer;
    }

    public static boolean isAllLoaded(DataMinerGroup dataMinerGroup) {
        AppMethodBeat.i(42980);
        boolean isReady = dataMinerGroup.isReady();
        AppMethodBeat.o(42980);
        return isReady;
    }

    private boolean isReady() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7063, 0);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        AppMethodBeat.i(42967);
        // An empty creators list makes the loop skip and return true.
        int s = creators.size();
        for (int i = 0; i < s; i++) {
            if (null == results.get(creators.get(i))) {
                AppMethodBeat.o(42967);
                return false;
            }
        }
        AppMethodBeat.o(42967);
        return true;
    }

    @Override
    public void work() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, false, 7063, 2);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(42974);
        int s = creators.size();
        for (int i = 0; i < s; i++) {
            MinerCreator creator = creators.get(i);
            DataMiner miner = creator.createMiner(minerObserver);
            // A null miner is skipped, so that creator never gets a result and the group never
            // reports loaded.
            if (null != miner) {
                // Tagging happens before work so that a callback fired during work already finds
                // its creator.
                miner.setTag(creator);
                miner.work();
            }
        }
        AppMethodBeat.o(42974);
    }
}
