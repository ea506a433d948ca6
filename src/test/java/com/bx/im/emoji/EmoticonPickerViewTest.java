/*
 * Inflates fragment_emoticon_action into a bare FragmentActivity, sets up the EmoticonPickerView
 * with a no-op listener, and records its page count. It then adds two categories of types 3 and 5,
 * built by category(). Each added category must add one ViewPager page and one tab. showPanel
 * selects pages 1, 2 and 0 in turn, and each time the current fragment's class is checked. The
 * listener given to setup must reach the added page's fragment as the same object.
 */
package com.bx.im.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bx.im.R;
import com.bx.im.emoji.container.EmojiBaseFragment;
import com.bx.im.emoji.container.GifImgEmojiFragment;
import com.bx.im.emoji.container.IEmoticonSelectedListener;
import com.bx.im.emoji.container.PersonalCollectEmojiFragment;
import com.bx.im.emoji.container.SystemEmojiFragment;
import com.bx.im.emoji.container.entity.IEmojiBean;
import com.bx.im.emoji.container.entity.IEmojiCategoryBean;
import com.bx.im.model.EmojiBean;
import com.bx.im.model.ExtEmojiBean;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The emoticon picker gives loaded categories their pages after the system emojis. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonPickerViewTest {

    /**
     * The callbacks do nothing; only this object's identity matters, since assertSame compares it
     * with what an added page's fragment returns.
     */
    private final IEmoticonSelectedListener listener = new IEmoticonSelectedListener() {
        @Override
        public void onTextSelected(String text) {
        }

        @Override
        public void onEmojiSelected(String emoji, String emotionType, String defaultType) {
        }

        @Override
        public void onEmojiItemSelected(int position, IEmojiBean iEmojiBean, IEmojiCategoryBean iEmojiCategoryBean) {
        }
    };

    /**
     * Builds a category of the given type with one empty EmojiBean and tag "tag" plus the type, so
     * type 3 gives tag3. As a side effect it pushes a red dot for that tag into the RedDotManager
     * singleton.
     */
    private static ExtEmojiBean category(int type) {
        ExtEmojiBean category = new ExtEmojiBean();
        category.type = type;
        category.tagId = "tag" + type;
        category.emojiDOs = new ArrayList<>(Arrays.asList(new EmojiBean()));
        // A loaded category's tab shows the red dot that the server's badge update gave its tag.
        RedDotInfo dot = new RedDotInfo();
        dot.tagId = category.tagId;
        RedDotManager.getInstance().updateBadges(Arrays.asList(dot));
        return category;
    }

    @Test
    public void loadedCategoriesGetPagesByTypeAfterTheSystemEmojis() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The layout supplies the picker view, and the FragmentActivity supplies the fragment host
        // its pages need.
        activity.setContentView(R.layout.fragment_emoticon_action);
        EmoticonPickerView picker = activity.findViewById(R.id.emoticon_picker_view);
        picker.setup(listener);
        // The count before adding is the baseline, so the asserts below do not depend on how many
        // system pages the picker creates.
        int pages = picker.viewPager.getAdapter().getCount();

        // Adds categories of types 3 and 5 with the second argument 1. The main looper is idled
        // before counting, so any updates the picker posted have run.
        picker.addEmojiTabs(new ArrayList<>(Arrays.asList(category(3), category(5))), 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(pages + 2, picker.viewPager.getAdapter().getCount());
        assertEquals(pages + 2, picker.tabContainer.getChildCount());
        // Page 1 is expected to be a PersonalCollectEmojiFragment, page 2 a GifImgEmojiFragment,
        // and page 0 still a SystemEmojiFragment, so the added pages come after the system page.
        picker.showPanel(1);
        assertTrue(picker.getCurrentFragment() instanceof PersonalCollectEmojiFragment);
        // The added page holds the very listener passed to setup, not a wrapper around it.
        assertSame(listener, ((EmojiBaseFragment) picker.getCurrentFragment()).getListener());
        picker.showPanel(2);
        assertTrue(picker.getCurrentFragment() instanceof GifImgEmojiFragment);
        picker.showPanel(0);
        assertTrue(picker.getCurrentFragment() instanceof SystemEmojiFragment);
    }
}
