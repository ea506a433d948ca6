package com.mivomex.common.base;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mivomex.common.R;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseAppCompatActivity;

import java.lang.reflect.Field;

public abstract class UniverseBaseActivity extends BaseAppCompatActivity {
    @Override
    public void onDestroy() {
        super.onDestroy();
        MemLeakUtil.INSTANCE.fixInputMethodLeak(this);
    }

    /** Whether the screen's content draws under the status bar; a screen that does says so. */
    public boolean isImmersive() {
        return false;
    }

    /** Whether this is the app's main screen; the main screen says so. */
    public boolean isMainPage() {
        return false;
    }

    /** Whether a swipe from the edge may close the screen; a screen that forbids it says so. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    public int getNavigationIcon() {
        return R.drawable.f;
    }

    /**
     * Sets a fixed id on the toolbar's navigation button via reflection; any failure is only
     * printed, leaving the button's id as it was.
     */
    public void assignNavButtonId(Toolbar toolbar) {
        try {
            // 定位到Toolbar对象中负责Navigation按钮的ImageButton引用
            Field nav = Toolbar.class.getDeclaredField("mNavButtonView");
            nav.setAccessible(true);
            ImageButton imageBtn = (ImageButton) nav.get(toolbar);
            // 将Toolbar对象中负责Navigation按钮的ImageButton引用的id赋成R.id
            if (imageBtn != null)
                imageBtn.setId(R.id.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onToolbarNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void applyToolbar(String title, boolean showBack, boolean showElevation) {
        // Does nothing when the layout has no R.id.x toolbar.
        Toolbar toolbar = findViewById(R.id.x);
        if (toolbar != null) {
            if (showBack) {
                toolbar.setNavigationIcon(getNavigationIcon());
                toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClick(v));
                assignNavButtonId(toolbar);
            }
            // setElevation exists only from API 21, so older devices keep the default elevation.
            if (!showElevation && Build.VERSION.SDK_INT >= 21) {
                toolbar.setElevation(0f);
            }
            // Expects a R.id.D TextView inside the toolbar.
            TextView tvTitle = toolbar.findViewById(R.id.D);
            tvTitle.setText(title);
        }
    }
}
