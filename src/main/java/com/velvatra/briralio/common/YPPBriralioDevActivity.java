package com.velvatra.briralio.common;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

@Route(path = "/briralio/dev")
public class YPPBriralioDevActivity extends YPPBriralioContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(35203);
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        AppMethodBeat.o(35203);
    }

    /**
     * Both getters return fixed values, whatever this activity was opened with.
     */
    @Override
    public String getAlias() {
        return "__dev__";
    }

    @Override
    public String getSource() {
        return "assets://__briralio_dev__";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
