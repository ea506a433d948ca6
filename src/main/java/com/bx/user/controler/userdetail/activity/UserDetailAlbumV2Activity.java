/*
 * Hosts UserDetailAlbumV2Fragment in a container of an immersive screen reached through the
 * "/user/album" route. onCreate first injects the routed uid. It then adds the fragment once, on a
 * fresh start, passing the intent extras as the fragment's arguments.
 */
package com.bx.user.controler.userdetail.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.BaseActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.controler.userdetail.fragment.UserDetailAlbumV2Fragment;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.tracker.annotation.PageId;

@Route(path = "/user/album")
@PageId(name = "PageId-843CB33A")
public class UserDetailAlbumV2Activity extends BaseActivity{

    @Autowired
    public String uid;

    @Override
    public int getLayoutId() {
        return R.layout.j0;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(8541);
        // Injection runs first, so uid already holds the intent value by the time super.onCreate
        // runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = UserDetailAlbumV2Fragment.newInstance();
            // The fragment receives the whole extras bundle, including "uid", so it reads the same
            // values the activity was routed with.
            fragment.setArguments(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.a1);
        }
        AppMethodBeat.o(8541);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
