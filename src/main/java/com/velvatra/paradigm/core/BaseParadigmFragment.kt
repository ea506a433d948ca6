/*
 * A base fragment that passes integer screen states through a LiveData and reports lifecycle and
 * visibility changes to AutoTrackerHelper. setState writes the LiveData, and the observer
 * registered in onActivityCreated passes each delivered value to dispatchState, which compares it
 * with the four TYPE_ constants. Most methods first call PatchDispatcher; when the returned
 * PatchResult is supported, they return its result or return early instead of running their own
 * body. The rest of each body sits between paired AppMethodBeat.i and AppMethodBeat.o calls that
 * carry the same id.
 */
package com.velvatra.paradigm.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.HashMap

open class BaseParadigmFragment : Fragment() {
    /**
     * Holds only the latest state, and LiveData delivers to the observer only while the fragment
     * is at least started, so several setState calls made while stopped reach dispatchState as the
     * last value only.
     */
    private val stateLiveData = MutableLiveData<Int>()

    /**
     * Nullable map that clearViewCache empties; clearing does nothing while it is null.
     */
    private var viewCache: HashMap<*, *>? = null


    /**
     * Each getter returns PatchResult.result cast to Int when dispatch is supported and the
     * backing field otherwise, so the values the constants actually have can differ from their
     * initializers 0 to 3.
     */
    companion object {
        val TYPE_NONE = 0
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7156, 0);
                if (result.isSupported) {
                    return result.result as Int;
                }
                AppMethodBeat.i(44797);
                val value = field;
                AppMethodBeat.o(44797);
                return value;
            }
        var TYPE_LOADING = 1
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7156, 1);
                if (result.isSupported) {
                    return result.result as Int;
                }
                AppMethodBeat.i(44801);
                val value = field;
                AppMethodBeat.o(44801);
                return value;
            }
        var TYPE_EMPTY = 2
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7156, 2);
                if (result.isSupported) {
                    return result.result as Int;
                }
                AppMethodBeat.i(44804);
                val value = field;
                AppMethodBeat.o(44804);
                return value;
            }
        var TYPE_ERROR = 3
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7156, 3);
                if (result.isSupported) {
                    return result.result as Int;
                }
                AppMethodBeat.i(44805);
                val value = field;
                AppMethodBeat.o(44805);
                return value;
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7158, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(44946);
        super.onActivityCreated(savedInstanceState);
        // The fragment itself is the lifecycle owner, so the observer stays registered until the
        // fragment is destroyed; a state set before this call is still delivered once, because
        // LiveData passes its current value to a newly active observer.
        stateLiveData.observe(this, Observer<Int>
        {
            AppMethodBeat.i(44920);
            dispatchState(it);
            AppMethodBeat.o(44920);
        })
        AppMethodBeat.o(44946);
    }

    private fun dispatchState(it: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 7157, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(44921);
        // States are matched, but none of them is handled yet
        when (it) {
            // The argument is an Int? compared by equality, so null or any value that matches none
            // of the four getters falls through to else.
            TYPE_NONE -> {

            }
            TYPE_LOADING -> {

            }
            TYPE_EMPTY -> {

            }
            TYPE_ERROR -> {

            }
            else -> {

            }
        }
        AppMethodBeat.o(44921);
    }

    fun setState(state: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 7158, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(44947);
        // setValue must run on the main thread, and setting the same state twice notifies the
        // observer twice.
        stateLiveData.value = state;
        AppMethodBeat.o(44947);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(44979);
        super.onDestroyView();
        // Clears cached view entries after the base teardown; a subclass override of
        // clearViewCache changes what happens here.
        clearViewCache();
        AppMethodBeat.o(44979);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7158, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(44981);
        super.onCreate(savedInstanceState);
        // Reports creation only after the base onCreate has run; the visibility, hidden, resume,
        // pause and stop overrides below keep the same super-then-track order.
        AutoTrackerHelper.onFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(44981);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVisibleToUser), this, false, 7158, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(44983);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(44983);
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hidden), this, false, 7158, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(44989);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(44989);
    }

    open fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7158, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(44977);
        // The ?. call makes this a no-op while the map is null.
        viewCache?.clear();
        AppMethodBeat.o(44977);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7158, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(44986);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(44986);
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7158, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(44987);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(44987);
    }

    override fun onStop() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 7158, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(44988);
        super.onStop();
        AutoTrackerHelper.trackFragmentStop(this);
        AppMethodBeat.o(44988);
    }

}
