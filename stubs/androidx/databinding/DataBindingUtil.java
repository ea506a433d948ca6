// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which the registry
// does not serve: a screen's content view set from its layout, and its binding found through the
// app's mappers (null when no mapper knows the layout).
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(contentView, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bindToAddedViews(ViewGroup parent, int layoutId) {
        int childCount = parent.getChildCount();
        if (childCount == 1) {
            return (T) sMapper.getDataBinder(null, parent.getChildAt(0), layoutId);
        }
        // A layout whose root is <merge> adds several views: they are bound together.
        View[] children = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            children[i] = parent.getChildAt(i);
        }
        return (T) sMapper.getDataBinder(null, children, layoutId);
    }
}
