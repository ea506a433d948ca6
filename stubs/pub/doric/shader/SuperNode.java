/* Stand-in for Doric (pub.doric): a view node that holds child nodes, found by their id. */
package pub.doric.shader;

import android.view.View;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;

import java.util.HashMap;
import java.util.Map;

import pub.doric.DoricContext;

public abstract class SuperNode<V extends View> extends ViewNode<V> {
    private final Map<String, JSObject> subModels = new HashMap<>();

    public SuperNode(DoricContext doricContext) {
        super(doricContext);
    }

    public abstract ViewNode getSubNodeById(String id);

    /** The model ({id, type, props}) the script gave in "subviews" for the child of this id. */
    public JSObject getSubModel(String id) {
        return subModels.get(id);
    }

    public void setSubModel(String id, JSObject model) {
        subModels.put(id, model);
    }

    public void clearSubModel() {
        subModels.clear();
    }

    /** Mixes a child's new props into its kept model, object values key by key. */
    public void recursiveMixin(JSObject src, JSObject target) {
        JSValue srcProps = src.getProperty("props");
        JSValue targetProps = target.getProperty("props");
        if (srcProps != null && srcProps.isObject() && targetProps != null && targetProps.isObject()) {
            mixin(srcProps.asObject(), targetProps.asObject());
        } else if (srcProps != null) {
            target.setProperty("props", srcProps);
        }
    }

    private static void mixin(JSObject src, JSObject target) {
        for (String key : src.propertySet()) {
            JSValue value = src.getProperty(key);
            JSValue old = target.getProperty(key);
            if (value.isObject() && old != null && old.isObject()) {
                mixin(value.asObject(), old.asObject());
            } else {
                target.setProperty(key, value);
            }
        }
    }

    /** Hands a child's new model to its node; a container without child nodes ignores it. */
    public void blendSubNode(JSObject subProperties) {
    }

    @Override
    public void blend(V view, String name, JSValue prop) {
        if ("subviews".equals(name) && prop.isArray()) {
            for (JSValue sub : prop.asArray().toArray()) {
                JSObject model = sub.asObject();
                subModels.put(model.getProperty("id").asString().value(), model);
                blendSubNode(model);
            }
        } else {
            super.blend(view, name, prop);
        }
    }
}
