// Stand-in for the data binding runtime (androidx.databinding:databinding-runtime), which the registry
// does not serve: a module's mapper from a layout to its binding, with the mappers of the modules it
// depends on.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    /** The layout a binding's tag names (0 for none); a module's mapper answers for its layouts. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** A binding variable's name by its id; a module's mapper answers for its variables. */
    public String convertBrIdToString(int localId) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
