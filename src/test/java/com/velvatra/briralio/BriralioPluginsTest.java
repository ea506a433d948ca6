/*
 * Builds one DoricContext whose registry holds the briralio native plugins and view nodes, then
 * drives each one as a script would: callNative with a JSON argument for plugins, and
 * createViewNode followed by blend for nodes. Results come back in one of two ways. Most arrive in
 * the AsyncResult, which answer unwraps at once and awaitAnswer polls for network calls. The rest
 * arrive through script callbacks, which every context from contextOn records into the callbacks
 * list. setUp fixes the locale and starts the test environment before building the shared context,
 * and tests that need an Activity build a second context on one.
 */
package com.velvatra.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.communitydoric.briralio.plugin.BriralioCommunityCommonPlugin;
import com.velvatra.android.communitydoric.briralio.plugin.BriralioOrderBusActionPlugin;
import com.velvatra.briralio.bixincommon.plugin.BriralioPhotoBrowserPlugin;
import com.velvatra.briralio.bixincommon.plugin.BriralioBxWalletToolsPlugin;
import com.velvatra.briralio.bixincommon.viewnode.BriralioNameInputNode;
import com.velvatra.briralio.common.BriralioAccountPlugin;
import com.velvatra.briralio.common.BriralioJRichTextNode;
import com.velvatra.briralio.common.BriralioMApiPlugin;
import com.velvatra.briralio.common.BriralioYppQRCodeImageNode;
import com.velvatra.briralio.common.BriralioRouterPlugin;
import com.velvatra.briralio_lux.BriralioLuxIndicatorNode;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.component.indicator.LuxIndicator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.doric.DoricContext;
import pub.doric.DoricRegistry;
import pub.doric.async.AsyncResult;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.shader.ViewNode;
import stubserver.StubServer;

/**
 * The briralio plugins and view nodes as a script reaches them: registered the way the libraries
 * register them, called by name with a script's argument, answering through the promise or the
 * script's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioPluginsTest {

    /**
     * Every script callback from any context made by contextOn, in arrival order; tests compare
     * its size and text to tell which callbacks fired and with what.
     */
    private final List<String> callbacks = new ArrayList<>();
    private DoricContext context;

    @Before
    public void setUp() throws Exception {
        // Fixes the default locale so any locale-dependent text the plugins produce does not vary
        // with the machine running the tests.
        Locale.setDefault(Locale.US);
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        context = contextOn(RuntimeEnvironment.getApplication());
    }

    /**
     * The host is the Application for the shared context; router tests pass an Activity so the
     * intents it starts can be read from its shadow.
     */
    private DoricContext contextOn(Context host) {
        DoricRegistry registry = new DoricRegistry();
        registry.registerNativePlugin(BriralioBxWalletToolsPlugin.class);
        registry.registerNativePlugin(BriralioCommunityCommonPlugin.class);
        registry.registerNativePlugin(BriralioAccountPlugin.class);
        registry.registerNativePlugin(BriralioRouterPlugin.class);
        registry.registerNativePlugin(BriralioMApiPlugin.class);
        registry.registerNativePlugin(BriralioOrderBusActionPlugin.class);
        registry.registerNativePlugin(BriralioPhotoBrowserPlugin.class);
        registry.registerViewNode(BriralioNameInputNode.class);
        registry.registerViewNode(BriralioLuxIndicatorNode.class);
        registry.registerViewNode(BriralioYppQRCodeImageNode.class);
        registry.registerViewNode(BriralioJRichTextNode.class);
        DoricContext doricContext = new DoricContext(host, registry);
        // A resolved callback is recorded as "id:value" and a rejected one as "id:rejected:value",
        // with the value turned into a Java object, for example "onText:Ann".
        doricContext.setScriptCallbacks((id, resolved, value) ->
                callbacks.add(id + (resolved ? ":" : ":rejected:") + value.toJavaObject()));
        return doricContext;
    }

    /**
     * Turns a JSON object literal into the JSObject a script would pass; the JSONObject
     * constructor throws if the text is not an object.
     */
    private static JSObject args(String json) throws Exception {
        return JSValue.from(new JSONObject(json)).asObject();
    }

    /**
     * Polls up to 500 rounds, each draining the main looper and sleeping 10 ms, giving a
     * background request about five seconds. After that it reads whatever is there, which may
     * still be nothing.
     */
    private static Object awaitAnswer(AsyncResult<JSValue> result) throws InterruptedException {
        for (int i = 0; i < 500 && !result.hasResult(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer(result);
    }

    /**
     * A JSValue result is unwrapped to its Java form. Anything else, such as a
     * DoricPromise.Rejection or a Throwable, is returned unchanged so tests can check its type.
     */
    private static Object answer(AsyncResult<JSValue> result) {
        Object r = result.getResult();
        return r instanceof JSValue ? ((JSValue) r).toJavaObject() : r;
    }

    @Test
    public void walletToolsFormatBalancesAndRejectAnEmptyOne() throws Exception {
        // formatBalance groups thousands with commas and keeps the fraction, so 1234567.891 gives
        // 1,234,567.891. formatSeparatedBalance uses the given separator, so a space gives 1 234
        // 567.
        assertEquals("1,234,567.891", answer(context.callNative("bXWalletTools", "formatBalance",
                args("{\"originBalance\":\"1234567.891\"}"))));
        assertEquals("1 234 567", answer(context.callNative("bXWalletTools", "formatSeparatedBalance",
                args("{\"originBalance\":\"1234567\",\"separatedStr\":\" \"}"))));
        // An empty originBalance rejects the promise instead of resolving with a string.
        Object rejected = answer(context.callNative("bXWalletTools", "formatBalance",
                args("{\"originBalance\":\"\"}")));
        assertTrue(rejected instanceof DoricPromise.Rejection);
    }

    @Test
    public void vibrateUsesTheGivenDurationOrTwentyMilliseconds() throws Exception {
        // The shadow vibrator remembers only the last duration, so each call is checked right
        // after it is made.
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The answer is read synchronously, so vibrate resolves on the calling thread.
        AsyncResult<JSValue> result = context.callNative("CommunityCommon", "vibrate", args("{\"milliseconds\":150}"));
        assertTrue(result.hasResult());
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        // A milliseconds value that is not a number falls back to 20 ms instead of failing.
        context.callNative("CommunityCommon", "vibrate", args("{\"milliseconds\":\"long\"}"));
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void accountListenerHearsLoginAndLogoutUntilRemoved() throws Exception {
        // Starts from a logged-out account and drains the looper so no earlier event reaches the
        // listener added next.
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // addAccountListener answers with the callback id it was given, and that id is the one
        // later events and removeAccountListener use.
        assertEquals("cb1", answer(context.callNative("account", "addAccountListener", JSValue.from("cb1"))));
        shadowOf(Looper.getMainLooper()).idle();
        AccountService.getInstance().login("1001", LoginType.Register);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, answer(context.callNative("account", "isLogin", null)));
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two callbacks are expected: one for the login and one for the logout, none for
        // the isLogin query.
        assertEquals(2, callbacks.size());
        // The login event carries more fields than event, so only its prefix is checked; the
        // logout event carries nothing else.
        assertTrue(callbacks.get(0), callbacks.get(0).startsWith("cb1:{\"event\":\"login\""));
        assertEquals("cb1:{\"event\":\"logout\"}", callbacks.get(1));

        // After removal, a further login adds no callback; the closing logout leaves the account
        // logged out for other tests.
        context.callNative("account", "removeAccountListener", JSValue.from("cb1"));
        AccountService.getInstance().login("1002", LoginType.Register);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, callbacks.size());
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routerOpensAViewIntentWithTheExtraWhenARouterIsOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoricContext onActivity = contextOn(activity);
        AsyncResult<JSValue> result = onActivity.callNative("router", "open",
                args("{\"scheme\":\"app://user/detail?uid=7\",\"config\":{\"arouter\":false,\"extra\":\"e1\"}}"));
        assertTrue(result.hasResult());
        // A Throwable result would mean the call failed inside the plugin rather than being
        // answered.
        assertFalse(result.getResult() instanceof Throwable);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("app://user/detail?uid=7&extra=e1", started.getDataString());
    }

    @Test
    public void routerRefusesADialogOutsideAFragmentActivity() throws Exception {
        // The shared context is built on the Application, not a FragmentActivity, so openAsDialog
        // rejects with that exact reason.
        Object answer = answer(context.callNative("router", "openAsDialog",
                args("{\"scheme\":\"app://briralio/container/dialog?source=a\"}")));
        assertEquals("context is not FragmentActivity", ((DoricPromise.Rejection) answer).reason.toJavaObject());
    }

    @Test
    public void nameInputSendsItsTextToTheScriptsCallback() throws Exception {
        ViewNode<?> node = context.createViewNode("BXNameInputView");
        // Blending text together with an onTextChange callback id sets the EditText and fires the
        // callback once with the new text; getText then reads the same value back.
        node.blend(args("{\"onTextChange\":\"onText\",\"text\":\"Ann\"}"));
        assertEquals("Ann", ((EditText) node.getView()).getText().toString());
        assertEquals("[onText:Ann]", callbacks.toString());
        assertEquals("Ann", answer(DoricContext.invokeMethod(node, "getText", null)));

        // Setting onTextChange to null stops the callbacks: the text still changes to Bo, but the
        // list keeps its single entry.
        node.blend(args("{\"onTextChange\":null,\"text\":\"Bo\"}"));
        assertEquals(1, callbacks.size());
    }

    @Test
    public void aNameInputKeepsRunningWhenTheScriptsTextIsOverItsLimit() throws Exception {
        ViewNode<?> node = context.createViewNode("BXNameInputView");
        // maxLength is blended on its own first so the limit is already in place when the text
        // arrives.
        node.blend(args("{\"maxLength\":2}"));
        // A seven-character text under a limit of 2 is expected to leave the field empty, not to
        // throw.
        node.blend(args("{\"text\":\"Annabel\"}"));
        assertEquals("", ((EditText) node.getView()).getText().toString());
        // The node still takes text on a later blend after one it did not show.
        node.blend(args("{\"text\":\"Ann\"}"));
        assertEquals("Ann", ((EditText) node.getView()).getText().toString());
    }

    @Test
    public void luxIndicatorTakesNumbersAndIgnoresOtherTypes() throws Exception {
        ViewNode<?> node = context.createViewNode("LuxIndicator");
        node.blend(args("{\"count\":5,\"currentPosition\":3}"));
        LuxIndicator indicator = (LuxIndicator) node.getView();
        assertEquals(5, indicator.getCount());
        assertEquals(3, indicator.getCurrentPosition());
        // A count given as the string "9" is ignored, and the earlier count of 5 stays.
        node.blend(args("{\"count\":\"9\"}"));
        assertEquals(5, indicator.getCount());
    }

    @Test
    public void mapiSendsThroughTheChosenServiceAndRejectsAFailedRequest() throws Exception {
        // Points the API hosts at a local stub server. The finally block clears the override and
        // stops the server so later tests go back to the default hosts.
        StubServer server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        try {
            // One place in the stub's state, near the requested coordinates, lets the address
            // lookup find a city; its city field is the one asserted below.
            server.state.places.add(new StubServer.Place("中国", "浙江省", "杭州市", "西湖区", 30.25, 120.15));
            // host picks the service the path is sent to, params become the request body, and the
            // resolved value is the parsed response JSON.
            Object body = awaitAnswer(context.callNative("mapi", "post", args(
                    "{\"host\":0,\"path\":\"/location/address/info\",\"params\":{\"lat\":\"30.2\",\"lng\":\"120.1\"}}")));
            assertTrue(String.valueOf(body), body instanceof JSONObject);
            assertEquals("杭州市", ((JSONObject) body).getJSONObject("result").getString("city"));

            // An unknown path on host 3 fails, and the plugin rejects with a JSON object whose
            // message field holds the fixed text below.
            Object failed = awaitAnswer(context.callNative("mapi", "get", args("{\"host\":3,\"path\":\"/no/such/path\"}")));
            assertEquals("服务器开小差了，请稍后再试",
                    ((JSONObject) ((DoricPromise.Rejection) failed).reason.toJavaObject()).getString("message"));
        } finally {
            ApiHosts.set(null);
            server.stop();
        }
    }

    @Test
    public void qrCodeNodeDrawsItsStringOnceLaidOut() throws Exception {
        // The bitmap is drawn only once the view has a size, so the view is placed in an activity
        // at 300 by 300 and the looper is drained before the drawable is read.
        ViewNode<?> node = context.createViewNode("QRCodeImage");
        node.blend(args("{\"qrString\":\"https://example.com/u/7\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(node.getView(), new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) node.getView()).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Copies the drawn code onto a white canvas that is 16 pixels larger on every side, so the
        // reader can locate it even if the bitmap has no margin of its own. A 300-pixel bitmap
        // becomes 332 by 332.
        int pad = 16;
        int[] pixels = new int[(w + 2 * pad) * (h + 2 * pad)];
        java.util.Arrays.fill(pixels, 0xffffffff);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            // Source row y lands on canvas row y + pad, starting pad pixels in from the left edge.
            System.arraycopy(row, 0, pixels, (y + pad) * (w + 2 * pad) + pad, w);
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * pad, h + 2 * pad, pixels)));
        assertEquals("https://example.com/u/7", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void jsonLabelShowsRichTextAndSendsLinkClicksToItsAction() throws Exception {
        ViewNode<?> node = context.createViewNode("JsonLabel");
        // The properties are built on a JSObject directly so jsonString stays a string holding
        // JSON rather than being parsed into a nested object.
        JSObject props = new JSObject();
        props.setProperty("linkTextClickAction", JSValue.from("onLink"));
        props.setProperty("jsonString", JSValue.from("{\"richtextlist\":[{\"type\":0,\"text\":\"Terms\","
                + "\"link\":\"tag\",\"linkaction\":\"/h5/terms\"}]}"));
        node.blend(props);
        Spanned shown = (Spanned) ((android.widget.TextView) node.getView()).getText();
        assertEquals("Terms", shown.toString());
        // Clicking the only clickable span sends the item's link and linkaction to the callback as
        // a two-element array.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(node.getView());
        assertEquals("[onLink:[tag, /h5/terms]]", callbacks.toString());
    }

    @Test
    public void orderCashierOpensTheSchemesScreenAndRefusesAnEmptyScheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // /debug/menu/apienv resolves to the API environment switch screen, so the started
        // activity's class shows the scheme was routed.
        AsyncResult<JSValue> result = context.callNative("BriralioOrderBusAction", "openOrderCashier",
                args("{\"scheme\":\"/debug/menu/apienv\"}"));
        assertFalse(result.getResult() instanceof Throwable);
        assertEquals("com.velvatra.debug.menu.apienv.SwitchApiEnvActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both an empty scheme and a missing one reject instead of opening anything.
        assertTrue(answer(context.callNative("BriralioOrderBusAction", "openOrderCashier",
                args("{\"scheme\":\"\"}"))) instanceof DoricPromise.Rejection);
        assertTrue(answer(context.callNative("BriralioOrderBusAction", "openOrderCashier",
                args("{}"))) instanceof DoricPromise.Rejection);
    }

    @Test
    public void photoBrowserRefusesAListThatIsNotAnArray() throws Exception {
        // A single string for imgUrlList rejects; showMix rejects its argument as well, which has
        // a string selectedIndex and an empty list.
        Object answer = answer(context.callNative("BXPhotosBrowser", "showPhotos",
                args("{\"selectedIndex\":1,\"imgUrlList\":\"a.png\"}")));
        assertTrue(answer instanceof DoricPromise.Rejection);
        assertTrue(answer(context.callNative("BXPhotosBrowser", "showMix",
                args("{\"selectedIndex\":\"1\",\"imgUrlList\":[]}"))) instanceof DoricPromise.Rejection);
    }
}
