/*
 * Drives YppPermission's requests from a fresh FragmentActivity and collects each callback's
 * boolean in answers. When a permission still needs asking, RxPermissions keeps an
 * RxPermissionsFragment under the tag "RxPermissions" in the activity's platform fragment manager.
 * answer() finds that fragment, calls onRequestPermissionsResult as the system dialog would, then
 * drains the main looper so the callback runs. A permission granted beforehand is answered without
 * any fragment being added.
 */
package com.velvatra.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// The BX Application is not in the build yet; a plain one hosts these screens meanwhile.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YppPermissionTest {
    private FragmentActivity activity;
    private final List<Boolean> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The system dialog's answer, as the platform hands it to the requesting fragment. */
    private void answer(String permission, int result) {
        // The fragment is held by the platform fragment manager, not the support one.
        RxPermissionsFragment fragment =
                (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // Uses the library's own request code, so the fragment treats this as the answer to its
        // request.
        fragment.onRequestPermissionsResult(RxPermissionsFragment.REQUEST_CODE,
                new String[]{permission}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionAnswersAtOnceWithoutAsking() {
        // Granting through the shadow application makes the permission check pass without a
        // dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        YppPermission.INSTANCE.requestCamera(activity, "bxNormal", granted -> {
            answers.add(granted);
            // The callback must return a value, so it returns null.
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true), answers);
        // Nothing was asked, so no request fragment exists.
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("RxPermissions"));
    }

    @Test
    public void askedPermissionFollowsTheUsersAnswer() {
        YppPermission.INSTANCE.requestCamera(activity, "bxNormal", granted -> {
            answers.add(granted);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is reported until the user answers.
        assertTrue(answers.isEmpty());
        answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(true), answers);

        // A second request on the same activity is answered through the same tagged fragment.
        YppPermission.INSTANCE.requestRecordAudio(activity, "bxNormal", granted -> {
            answers.add(granted);
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        answer(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void oneDeniedPermissionDeniesTheBatchAndIsNotAskedAgain() {
        // CAMERA appears twice in one batch, and one callback covers the whole batch.
        YppPermission.INSTANCE.requestPermissions(activity, "bxNormal",
                new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                granted -> {
                    answers.add(granted);
                    return null;
                });
        shadowOf(Looper.getMainLooper()).idle();
        answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        // the repeated CAMERA is answered from this batch's record, so only RECORD_AUDIO is left
        answer(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

        // One denial makes the batch answer false, and the callback ran only once.
        assertEquals(List.of(false), answers);
    }

    @Test
    public void finishingActivityIsRefused() {
        activity.finish();
        YppPermission.INSTANCE.requestCamera(activity, "bxNormal", granted -> {
            answers.add(granted);
            return null;
        });
        // Read without idling the looper, so the refusal came during the request call itself.
        assertEquals(List.of(false), answers);
    }
}
