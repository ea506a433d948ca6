// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which the registry does not serve:
// the headless fragment that sends the request to the system and receives its answer.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.ReplaySubject;

/**
 * These subjects replay their answer to late subscribers, unlike the library's publish subjects,
 * and a result for a permission with no pending subject is skipped.
 */
public class RxPermissionsFragment extends Fragment {
    public static final int REQUEST_CODE = 42;

    private final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

    ReplaySubject<Permission> subjectFor(String permission) {
        ReplaySubject<Permission> subject = subjects.get(permission);
        if (subject == null) {
            subject = ReplaySubject.create();
            subjects.put(permission, subject);
        }
        return subject;
    }

    void ask(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) continue;
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    getActivity().shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
