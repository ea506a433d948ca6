/*
 * Tag-click helpers whose bodies make no use of their arguments.
 */
package app.tag;

import android.view.View;

import com.bx.bxui.customtaglayout.CustomFlowLayout;
import com.bx.bxui.customtaglayout.CustomTagFlowLayout;

public final class TagClickHelper {
    /**
     * The listener is neither stored nor registered.
     */
    public static void setTagClickListener(CustomTagFlowLayout.OnTagClickListener l) {}

    /**
     * Returns true for every listener, view, position, parent and index.
     */
    public static boolean onTagClick(CustomTagFlowLayout.OnTagClickListener listener, View view, int position, CustomFlowLayout parent, int index) {
        return true;
    }
}
