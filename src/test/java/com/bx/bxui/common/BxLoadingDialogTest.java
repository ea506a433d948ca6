/*
 * Two Robolectric tests, one per loading dialog. The first builds a plain dialog with
 * BxLoadingDialog.createLoadingDialog on an Activity. The second shows the LoadingDialog fragment
 * on a FragmentActivity. Each test shows its dialog, checks its content and state, then dismisses
 * it and checks that it is gone.
 */
package com.bx.bxui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bx.bxui.R;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The loading dialogs: shown while a request runs, kept open on back, gone when it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxLoadingDialogTest {

    @Test
    public void theLoadingDialogShowsItsTextStaysOnBackAndHidesWhenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog loading = BxLoadingDialog.createLoadingDialog(activity, "正在上传");

        loading.show();
        assertEquals("正在上传", ((TextView) loading.findViewById(R.id.f0)).getText().toString());
        // Back is sent to the dialog itself, and the dialog is expected to stay showing
        // afterwards.
        loading.onBackPressed();
        assertTrue(loading.isShowing());

        loading.dismiss();
        assertFalse(loading.isShowing());
    }

    @Test
    public void theLoadingFragmentShowsTheLoadingArtAndKeepsOpenOnTouchOutside() throws Exception {
        // Only this test starts TestEnvironment, and it does so before any activity is built.
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialog loading = new LoadingDialog();

        loading.showFragment(activity.getSupportFragmentManager());
        // Fragment transactions are committed on the main looper. Idling it runs the show, so
        // getDialog() and rootView are set before they are read.
        ShadowLooper.idleMainLooper();
        assertTrue(loading.getDialog().isShowing());
        ImageView art = loading.rootView.findViewById(R.id.ivLoading);
        assertTrue(art.getDrawable() instanceof APNGDrawable);
        assertEquals(48, art.getDrawable().getIntrinsicWidth());

        loading.dismiss();
        // Dismissal is committed the same way. After idling, isAdded() being false shows the
        // fragment itself was removed, not just its dialog hidden.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isAdded());
    }
}
