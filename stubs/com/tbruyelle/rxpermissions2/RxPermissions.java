// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which the registry does not serve:
// asks the system for runtime permissions through a headless fragment of the activity and emits
// the answer for each permission; a permission already granted is answered at once.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission for each name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> each = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            RxPermissionsFragment fragment = fragment();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    each.add(Observable.just(new Permission(permission, true)));
                } else {
                    each.add(fragment.subjectFor(permission));
                    toAsk.add(permission);
                }
            }
            if (!toAsk.isEmpty()) {
                fragment.ask(toAsk.toArray(new String[0]));
            }
            return Observable.concat(each);
        });
    }

    /** True once every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }
}
