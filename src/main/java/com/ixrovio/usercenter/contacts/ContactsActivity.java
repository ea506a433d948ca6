/*
 * Screen that shows the contacts list. It supplies its layout and builds a toolbar whose left item
 * goes back. It then sets the title and puts a new ContactsFragment into the flContainer view.
 * Each method except getLayoutId first calls PatchDispatcher with its own index, and returns at
 * once when the result is supported, so its own body never runs. Paired AppMethodBeat i and o
 * calls with the same number wrap each body.
 */
package com.ixrovio.usercenter.contacts;

import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

public class ContactsActivity extends UniverseBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_contacts;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 633, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(47095);
        // The left item sends clicks to onBackClick, which only calls onBackPressed. The divider
        // is turned on, and the toolbar that call returns then gets the title.
        LuxToolbar decorator = ((XxqLuxToolbar) findViewById(R.id.contactsToolbar)).addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ContactsActivity.this.onBackClick(view);
            }
        })).setDividerVisible(true);
        decorator.setTitle(R.string.uc_contact_text);
        // The fragment comes from newInstance, which gives it an empty arguments Bundle. It is
        // added into the flContainer view of this activity's layout.
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), ContactsFragment.newInstance(), R.id.flContainer);
        AppMethodBeat.o(47095);
    }

    /**
     * @Desc: 点击返回上一页
     */
    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 633, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(47096);
        onBackPressed();
        AppMethodBeat.o(47096);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the dispatcher reports the call as supported, even super.onWindowFocusChanged is
        // skipped.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 633, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
