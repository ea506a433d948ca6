package com.velvatra.briralio.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Hosts one YPPBriralioFragment built from the "source", "alias" and "extra" intent extras.
 */
public class YPPBriralioActivity extends AppCompatActivity {

    public YPPBriralioFragment mBriralioFragment;


    /**
     * Each getter returns null when its extra is absent.
     */
    public String getSource() {
        AppMethodBeat.i(35148);
        String stringExtra = getIntent().getStringExtra("source");
        AppMethodBeat.o(35148);
        return stringExtra;
    }

    public String getAlias() {
        AppMethodBeat.i(35149);
        String stringExtra = getIntent().getStringExtra("alias");
        AppMethodBeat.o(35149);
        return stringExtra;

    }

    public String getExtra() {
        AppMethodBeat.i(35150);
        String stringExtra = getIntent().getStringExtra("extra");
        AppMethodBeat.o(35150);
        return stringExtra;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(35147);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.briralio_activity);
        // On recreation the fragment manager restores the fragment, so none is added again;
        // mBriralioFragment is then looked up from the container.
        if (savedInstanceState == null) {
            mBriralioFragment = YPPBriralioFragment.newInstance(
                    getSource(),
                    getAlias(), getExtra());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, mBriralioFragment);
            ft.commit();
        } else {
            mBriralioFragment = (YPPBriralioFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
        }
        AppMethodBeat.o(35147);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(35151);
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes whose upper 16 bits are zero are forwarded, so 5 passes but 0x10005 does not,
        // and only when the fragment is present.
        if ((requestCode >> 16) == 0 && mBriralioFragment != null) {
            mBriralioFragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(35151);
    }
}
