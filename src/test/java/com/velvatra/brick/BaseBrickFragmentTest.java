/*
 * Hosts a NameFragment in a real AppCompatActivity, builds its bricks, then lays the RecyclerView
 * out by hand and reads back the text of each row. NameFragment supplies a RecyclerView built in
 * code as rootView and a VerticalBrickViewManager over it, and each NameBrick carries a one-item
 * vertical brick view that binds its name into text1. The order of calls matters: the fragment
 * must be attached with commitNow before setupBricks, and the main looper idled before measure and
 * layout.
 */
package com.velvatra.brick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.brick.core.BrickInfo;
import com.velvatra.brick.core.BrickViewHolder;
import com.velvatra.brick.core.brick.BaseBrick;
import com.velvatra.brick.core.brickview.BaseVerticalBrickView;
import com.velvatra.brick.fragment.BaseBrickFragment;
import com.velvatra.brick.manager.IBrickViewManager;
import com.velvatra.brick.manager.VerticalBrickViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * A brick page on the vertical manager: each brick of the fragment is one section of its list
 * (vlayout's DelegateAdapter on AndroidX's RecyclerView), drawn in the order the bricks are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBrickFragmentTest {

    @Test
    public void bricksAreDrawnAsRowsOfTheList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NameFragment fragment = new NameFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        // createBrickViewManager casts rootView, which onCreateView sets during commitNow, so this
        // call has to come after the fragment is attached.
        fragment.setupBricks();
        RecyclerView list = (RecyclerView) fragment.rootView;
        // Runs anything posted to the main looper while the bricks were set up, before the list is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not lay views out by itself, so the list gets an exact 480 by 800 size;
        // that height leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Two children means each brick gave exactly one row, Alice first and Bob second, in the
        // order getBrickInfos lists them.
        assertEquals(2, list.getChildCount());
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
    }

    public static class NameFragment extends BaseBrickFragment<RecyclerView> {
        @Override
        public int getLayoutId() {
            // No layout resource is used; onCreateView builds the view in code instead.
            return 0;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Kept in rootView so createBrickViewManager and the test reach the same list.
            rootView = new RecyclerView(inflater.getContext());
            return rootView;
        }

        @Override
        public IBrickViewManager<RecyclerView> createBrickViewManager() {
            return new VerticalBrickViewManager((RecyclerView) rootView);
        }

        @Override
        public List<BrickInfo> getBrickInfos() {
            return Arrays.asList(new BrickInfo("first", new NameBrick(this, "Alice")),
                    new BrickInfo("second", new NameBrick(this, "Bob")));
        }
    }

    static class NameBrick extends BaseBrick {
        NameBrick(Fragment fragment, String name) {
            super(fragment);
            // An anonymous subclass binds the item string into text1 of the platform's one-line
            // list item layout.
            BaseVerticalBrickView<String> view = new BaseVerticalBrickView<String>(android.R.layout.simple_list_item_1) {
                @Override
                public void bindItem(String item, @NonNull BrickViewHolder holder) {
                    ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item);
                }
            };
            // The item is the name this row must show.
            view.setItem(name);
            setBrickView(view);
        }

        @Override
        public void onCreate(Bundle bundle) {
        }
    }
}
