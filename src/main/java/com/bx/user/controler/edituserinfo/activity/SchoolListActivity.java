/*
 * Hosts a school list and a school search list in one container and switches between them from a
 * search box. Typing toggles the clear button. The keyboard's search action hides the keyboard and
 * calls performSearch, which creates the search fragment on first use or asks the existing one to
 * search again, then shows it in place of the list. Emptying the box, by hand or with the clear
 * button, shows the list again. All switching goes through showFragment, which uses a single
 * transaction and does nothing when the target is already visible.
 */
package com.bx.user.controler.edituserinfo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.core.base.BaseActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.bx.user.controler.edituserinfo.fragment.SchoolListFragment;
import com.bx.user.controler.edituserinfo.fragment.SchoolSearchListFragment;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

@Route(path = "/user/setSchool")
public class SchoolListActivity extends BaseActivity {
    public LuxToolbar toolbar;
    public EditText searchInput;
    public ImageView clearButton;
    public SchoolListFragment listFragment;
    public SchoolSearchListFragment searchFragment;
    /**
     * The watcher is built in the constructor, before any views exist. It touches clearButton and
     * the fragments only when the text changes, which happens after onCreate has bound them.
     */
    public final TextWatcher searchTextWatcher;

    public SchoolListActivity() {
        AppMethodBeat.i(8181);
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                AppMethodBeat.i(8177);
                // An empty box hides the search results and shows the full list. INVISIBLE keeps
                // the clear button's layout space, so the input does not shift.
                if (editable.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                    showFragment(listFragment, searchFragment);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                AppMethodBeat.o(8177);
            }
        };
        AppMethodBeat.o(8181);
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.c;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(8183);
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.E4);
        searchInput = findViewById(R.id.Q0);
        clearButton = findViewById(R.id.U1);
        clearButton.setOnClickListener(this::onClearClick);

        initToolbar();
        registerListeners();

        // listFragment is created only on first creation. After recreation both fields are taken
        // from the fragments the manager restored.
        if (savedInstanceState == null) {
            listFragment = new SchoolListFragment();
            ActivityUtils.addFragmentToActivity(this.getSupportFragmentManager(), listFragment, R.id.a1);
        } else {
            // Restored fragments are matched by type, so later show and hide calls act on the
            // instances the manager holds. If no search ran before recreation, searchFragment
            // stays null until the next search creates it.
            for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SchoolSearchListFragment) {
                    searchFragment = (SchoolSearchListFragment) fragment;
                } else if (fragment instanceof SchoolListFragment) {
                    listFragment = (SchoolListFragment) fragment;
                }
            }
        }
        AppMethodBeat.o(8183);
    }

    public void registerListeners() {
        AppMethodBeat.i(8186);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(this::onEditorAction);
        AppMethodBeat.o(8186);
    }

    public void initToolbar() {
        AppMethodBeat.i(8184);
        toolbar.setTitle(R.string.B0);
        toolbar.setImmersionType(0);
        // The left toolbar item acts as the back control; its click goes to onBackPressed.
        ToolbarItem item = new ToolbarItem(1, R.string.j0);
        item.setText(LuxResourcesKt.getString(R.string.i));
        item.setOnClickListener(this::onBackClick);
        toolbar.addLeftItem(item);
        AppMethodBeat.o(8184);
    }

    public void performSearch() {
        AppMethodBeat.i(8188);
        // Only emptiness is checked, so whitespace-only text such as " " still runs a search.
        if (searchInput.getText() == null || TextUtils.isEmpty(searchInput.getText().toString())) {
            AppMethodBeat.o(8188);
            return;
        }
        // On the first search the keyword travels as the "keyWord" argument, and showFragment
        // below adds the fragment. Later searches pass the keyword to searchSchools, but only
        // while the fragment is added; otherwise no new keyword is passed here.
        if (searchFragment == null) {
            searchFragment = new SchoolSearchListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", searchInput.getText().toString());
            searchFragment.setArguments(bundle);
        } else {
            if (searchFragment.isAdded()) {
                searchFragment.searchSchools(searchInput.getText().toString());
            }
        }
        showFragment(searchFragment, listFragment);
        AppMethodBeat.o(8188);
    }

    /**
     * A null or already-visible target returns at once. Repeated empty-text callbacks therefore
     * commit no extra transactions, and a repeat search on visible results only triggers the
     * searchSchools call made in performSearch.
     */
    public final void showFragment(Fragment showFragment, Fragment hideFragment) {
        AppMethodBeat.i(8190);
        if (showFragment == null || showFragment.isVisible()) {
            AppMethodBeat.o(8190);
            return;
        }

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (hideFragment != null && hideFragment.isVisible()) {
            ft.hide(hideFragment);
        }

        // The tag is the fragment's simple class name. Checking the manager by tag as well as
        // isAdded keeps a second instance from being added under the same tag. Otherwise a
        // detached target is reattached and a hidden one is shown, so a list that is already added
        // and hidden comes back without being re-added.
        if (!showFragment.isAdded() && this.getSupportFragmentManager().findFragmentByTag(showFragment.getClass().getSimpleName()) == null) {
            ft.add(R.id.a1, showFragment, showFragment.getClass().getSimpleName());
        } else if (showFragment.isDetached()) {
            ft.attach(showFragment);
        } else if (showFragment.isHidden()) {
            ft.show(showFragment);
        }
        ft.commit();
        AppMethodBeat.o(8190);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AppMethodBeat.i(8193);
        // Only the search action is consumed by returning true. Other actions return false, so the
        // editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            performSearch();
            AppMethodBeat.o(8193);
            return true;
        }
        AppMethodBeat.o(8193);
        return false;
    }

    private void onBackClick(View v) {
        AppMethodBeat.i(8194);
        onBackPressed();
        AppMethodBeat.o(8194);
    }

    private void onClearClick(View v) {
        AppMethodBeat.i(8196);
        // Clearing through setText fires the text watcher with an empty box, which hides the clear
        // button and switches back to the list.
        searchInput.setText("");
        AppMethodBeat.o(8196);
    }
}
