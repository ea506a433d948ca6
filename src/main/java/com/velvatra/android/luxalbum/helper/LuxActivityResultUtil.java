/*
 * Launches activities for a result by handing each Intent and its callback to a headless
 * ActivityResultFragment attached to the host activity. Construction looks the fragment up by tag
 * and adds one if none exists, and every launch after that goes through that fragment. Instances
 * built from a Fragment simply use that fragment's host activity.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.activityresult.ActivityResultFragment;
import com.velvatra.util.base.activityresult.ActivityResultUtil;

public class LuxActivityResultUtil {
    public static final String TAG;
    public ActivityResultFragment resultFragment;

    static {
        AppMethodBeat.i(2990);
        // The tag is the simple name of ActivityResultUtil. Any fragment added under that tag by
        // other code on the same activity is found and reused here.
        TAG = ActivityResultUtil.class.getSimpleName();
        AppMethodBeat.o(2990);
    }

    public interface Callback {
    }

    public LuxActivityResultUtil(Activity activity) {
        AppMethodBeat.i(2977);
        this.resultFragment = getOrAddFragment(activity);
        AppMethodBeat.o(2977);
    }

    public static LuxActivityResultUtil ofActivity(Activity activity) {
        AppMethodBeat.i(2974);
        LuxActivityResultUtil luxActivityResultUtil = new LuxActivityResultUtil(activity);
        AppMethodBeat.o(2974);
        return luxActivityResultUtil;
    }

    public static LuxActivityResultUtil ofFragment(Fragment fragment) {
        AppMethodBeat.i(2976);
        LuxActivityResultUtil luxActivityResultUtil = new LuxActivityResultUtil(fragment);
        AppMethodBeat.o(2976);
        return luxActivityResultUtil;
    }

    /**
     * Searches the platform android.app FragmentManager, not the androidx one, and casts whatever
     * is stored under TAG to ActivityResultFragment.
     */
    public final ActivityResultFragment findFragment(Activity activity) {
        AppMethodBeat.i(2981);
        ActivityResultFragment activityResultFragment = (ActivityResultFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        AppMethodBeat.o(2981);
        return activityResultFragment;
    }

    public final ActivityResultFragment getOrAddFragment(Activity activity) {
        AppMethodBeat.i(2979);
        ActivityResultFragment findFragment = findFragment(activity);
        if (findFragment == null) {
            findFragment = new ActivityResultFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions then applies it at once, so the fragment is
            // attached before any launch. It also means a second constructor call on the same
            // activity finds this fragment instead of adding a duplicate.
            fragmentManager.beginTransaction().add(findFragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        AppMethodBeat.o(2979);
        return findFragment;
    }

    public void startForResult(Intent intent, int i, ActivityResultUtil.Callback callback) {
        AppMethodBeat.i(2987);
        this.resultFragment.startForResult(intent, i, callback);
        AppMethodBeat.o(2987);
    }

    /**
     * Builds an explicit Intent for cls, using the fragment's activity as the context. When pair
     * is given, its Bundle is added as an extra under its key: Pair("args", bundle) gives the
     * Intent an extra named "args".
     */
    public void startActivityForResult(Class<?> cls, int i, Pair<String, Bundle> pair, ActivityResultUtil.Callback callback) {
        AppMethodBeat.i(2989);
        Intent intent = new Intent(this.resultFragment.getActivity(), cls);
        if (pair != null) {
            intent.putExtra(pair.first, pair.second);
        }
        startForResult(intent, i, callback);
        AppMethodBeat.o(2989);
    }

    /**
     * The fragment must be attached, because its host activity is where the result fragment is
     * looked up or added.
     */
    public LuxActivityResultUtil(Fragment fragment) {
        this(fragment.getActivity());
        AppMethodBeat.i(2978);
        AppMethodBeat.o(2978);
    }
}
