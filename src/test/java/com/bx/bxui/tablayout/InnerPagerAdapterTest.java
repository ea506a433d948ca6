/*
 * Adds a host fragment to an activity and builds an anonymous InnerPagerAdapter on it with one
 * page. The adapter goes into a ViewPager2 that is set as the content view. After the main looper
 * idles, the test checks that the page fragment is among the host's child fragments.
 */
package com.bx.bxui.tablayout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A pager adapter built on a host fragment shows its pages as that fragment's children. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InnerPagerAdapterTest {

    @Test
    public void aSubclassShowsItsPageInTheHostFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        // commitNow attaches the host synchronously, before the adapter is built on it.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        final Fragment page = new Fragment();
        InnerPagerAdapter adapter = new InnerPagerAdapter(host) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The same instance is returned every time, so the assertion can find it by
                // identity.
                return page;
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(adapter);
        // The pager creates pages only once it is attached and laid out. Setting it as the content
        // view and then idling lets page 0 be created and committed.
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.getChildFragmentManager().getFragments().contains(page));
    }
}
