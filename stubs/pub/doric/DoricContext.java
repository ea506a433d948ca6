/*
 * Stand-in for Doric (pub.doric), which the registry does not serve. No JS engine or renderer is
 * rebuilt: a context keeps the host's Context and a registry, and lets a caller do what a script
 * does through the bridge: call a native plugin's method by name with its argument (the answer
 * arrives in an AsyncResult), or create a view node by name and blend properties into it.
 */
package pub.doric;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.pengfeizhou.jscore.JSDecoder;
import com.github.pengfeizhou.jscore.JSNull;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.navbar.IDoricNavBar;
import pub.doric.navigator.IDoricNavigator;
import pub.doric.performance.DoricPerformanceProfile;
import pub.doric.plugin.DoricJavaPlugin;
import pub.doric.shader.ViewNode;
import pub.doric.utils.ThreadMode;

public class DoricContext {
    private final Context context;
    private final DoricRegistry registry;
    private final Map<String, DoricJavaPlugin> plugins = new HashMap<>();
    private final Map<String, ViewNode<?>> viewNodes = new HashMap<>();
    private final DoricDriver driver = new DoricDriver();
    private final Map<String, Map<String, ViewNode<?>>> headNodes = new HashMap<>();
    private ScriptCallbacks scriptCallbacks;
    private IDoricNavBar navBar;
    private IDoricNavigator navigator;
    private final DoricPerformanceProfile performanceProfile = new DoricPerformanceProfile();
    private String script;
    private String alias;
    private String extra;

    public DoricContext(Context context, DoricRegistry registry) {
        this.context = context;
        this.registry = registry;
    }

    public Context getContext() {
        return context;
    }

    public DoricDriver getDriver() {
        return driver;
    }

    /** The script a panel was configured with (it is not run). */
    public void setScript(String script, String alias, String extra) {
        this.script = script;
        this.alias = alias;
        this.extra = extra;
    }

    /** The navigation bar of the page's host, which the host hands in. */
    public void setBriralioNavBar(IDoricNavBar navBar) {
        this.navBar = navBar;
    }

    public void setBriralioNavigator(IDoricNavigator navigator) {
        this.navigator = navigator;
    }

    public DoricPerformanceProfile getPerformanceProfile() {
        return performanceProfile;
    }

    public IDoricNavBar getBriralioNavBar() {
        return navBar;
    }

    /**
     * A call to a method of the panel's script entity. No script runs: who stands where the script
     * would (ScriptAnswers, asked by the method's name with the arguments as an array) gives the
     * answer; with none, the call fails.
     */
    public AsyncResult<JSDecoder> callEntity(String methodName, Object... args) {
        AsyncResult<JSDecoder> result = new AsyncResult<>();
        JSValue answer = scriptAnswer(methodName, JSValue.from(Arrays.asList(args)));
        if (answer != null) {
            result.setResult(new JSDecoder(answer));
        } else {
            result.setError(new UnsupportedOperationException("no script answers " + methodName));
        }
        return result;
    }

    public String getScript() {
        return script;
    }

    public String getAlias() {
        return alias;
    }

    public String getExtra() {
        return extra;
    }

    /** Who stands where the script would: receives the answers sent to its callback ids. */
    public interface ScriptCallbacks {
        void onCallback(String callbackId, boolean resolved, JSValue value);
    }

    /** Who answers a callback that returns a value, as the script's function would (a slider's pages). */
    public interface ScriptAnswers {
        JSValue answer(String callbackId, JSValue args);
    }

    private ScriptAnswers scriptAnswers;

    public void setScriptAnswers(ScriptAnswers scriptAnswers) {
        this.scriptAnswers = scriptAnswers;
    }

    /** The script's answer to a callback, or null when none is given. */
    public JSValue scriptAnswer(String callbackId, JSValue args) {
        return scriptAnswers == null ? null : scriptAnswers.answer(callbackId, args);
    }

    public void setScriptCallbacks(ScriptCallbacks scriptCallbacks) {
        this.scriptCallbacks = scriptCallbacks;
    }

    public void callback(String callbackId, boolean resolved, JSValue value) {
        if (scriptCallbacks != null) {
            scriptCallbacks.onCallback(callbackId, resolved, value);
        }
    }

    /** One plugin instance per name and context, as a script sees it. */
    public synchronized DoricJavaPlugin obtainPlugin(String name) throws ReflectiveOperationException {
        DoricJavaPlugin plugin = plugins.get(name);
        if (plugin == null) {
            Class<? extends DoricJavaPlugin> pluginClass = registry.acquirePluginInfo(name);
            if (pluginClass == null) {
                throw new ClassNotFoundException("no plugin " + name);
            }
            plugin = pluginClass.getConstructor(DoricContext.class).newInstance(this);
            plugins.put(name, plugin);
        }
        return plugin;
    }

    public AsyncResult<JSValue> callNative(String pluginName, String methodName, JSValue argument) {
        try {
            return invokeMethod(obtainPlugin(pluginName), methodName, argument);
        } catch (ReflectiveOperationException e) {
            AsyncResult<JSValue> result = new AsyncResult<>();
            result.setError(e);
            return result;
        }
    }

    /**
     * Calls a plugin's or a view node's @DoricMethod by its script name: the argument goes to the
     * parameter of its type, a DoricPromise parameter gets the call's promise, and a method that
     * takes none answers with what it returns. A UI method runs on the main thread.
     */
    public static AsyncResult<JSValue> invokeMethod(Object target, String methodName, JSValue argument) {
        AsyncResult<JSValue> result = new AsyncResult<>();
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            DoricMethod annotation = m.getAnnotation(DoricMethod.class);
            if (annotation != null && methodName.equals(
                    annotation.name().isEmpty() ? m.getName() : annotation.name())) {
                method = m;
            }
        }
        if (method == null) {
            result.setError(new NoSuchMethodException(target.getClass().getName() + "." + methodName));
            return result;
        }
        Runnable call = invocation(target, method, argument == null ? new JSNull() : argument, result);
        if (method.getAnnotation(DoricMethod.class).thread() == ThreadMode.UI
                && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
        return result;
    }

    private static Runnable invocation(Object target, Method method, JSValue argument,
                                       AsyncResult<JSValue> result) {
        return () -> {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean promised = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == DoricPromise.class) {
                    args[i] = new DoricPromise(result);
                    promised = true;
                } else if (types[i].isInstance(argument)) {
                    args[i] = argument;
                } else if (types[i] == String.class && argument.isString()) {
                    args[i] = argument.asString().value();
                }
            }
            try {
                Object ret = method.invoke(target, args);
                if (!promised && !result.hasResult()) {
                    result.setResult(ret instanceof JavaValue ? ((JavaValue) ret).toJSValue() : JSValue.from(ret));
                }
            } catch (InvocationTargetException e) {
                if (!result.hasResult()) {
                    result.setError(e.getCause());
                }
            } catch (IllegalAccessException e) {
                result.setError(e);
            }
        };
    }

    /** A view node of the type that a script names. */
    public ViewNode<?> createViewNode(String type) throws ReflectiveOperationException {
        Class<? extends ViewNode> nodeClass = registry.acquireViewNodeInfo(type);
        if (nodeClass == null) {
            throw new ClassNotFoundException("no view node " + type);
        }
        return nodeClass.getConstructor(DoricContext.class).newInstance(this);
    }

    /** A view node made under the id a script gives it, so that the script can name it later. */
    public ViewNode<?> createViewNode(String type, String id) throws ReflectiveOperationException {
        ViewNode<?> node = createViewNode(type);
        viewNodes.put(id, node);
        return node;
    }

    public ViewNode targetViewNode(String id) {
        ViewNode<?> node = viewNodes.get(id);
        if (node == null) {
            for (Map<String, ViewNode<?>> nodes : headNodes.values()) {
                if (nodes.containsKey(id)) {
                    return nodes.get(id);
                }
            }
        }
        return node;
    }

    /** A view node shown outside the page (in a dialog, ...), kept by its kind until cleared. */
    public void addHeadNode(String type, ViewNode<?> node) {
        Map<String, ViewNode<?>> nodes = headNodes.get(type);
        if (nodes == null) {
            nodes = new HashMap<>();
            headNodes.put(type, nodes);
        }
        nodes.put(node.getId(), node);
    }

    public Map<String, ViewNode<?>> allHeadNodes(String type) {
        Map<String, ViewNode<?>> nodes = headNodes.get(type);
        return nodes == null ? new HashMap<>() : nodes;
    }

    public void clearHeadNodes(String type) {
        headNodes.remove(type);
    }
}
