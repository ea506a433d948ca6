/*
 * Runs H5Activity and H5HalfFragment under Robolectric and drives their JS bridge by calling
 * H5BridgeContext.call with the JSON a page would send: an action name, a callbackId and optional
 * params. setUp installs a pay module through H5Manager.Builder, opens the screen on PAGE, and
 * takes the bridge the screen registered on its WebView under YppJsBridge. Answers are read back
 * from the last script the WebView evaluated, and lastCallback turns a callbackToWeb script back
 * into JSON. Dialog plugins need the main looper idled after the call and after each tap before
 * their answer exists. tearDown clears the static modules on H5Manager that the tests replace.
 */
package com.velvatra.android.h5container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.extension.H5ExtensionHelper;
import com.velvatra.android.h5container.module.H5DeviceModule;
import com.velvatra.android.h5container.module.H5PayModule;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.android.h5ext.dialog.BottomMenuDialog;
import com.velvatra.android.h5ext.dialog.addresspicker.H5City;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.net.URLEncoder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function8;
import java.util.List;

/**
 * The H5 screen and its JS bridge: the screen opens its page in the WebView, the page calls the
 * bridge the screen adds to it, the plugin for the action runs with the page's arguments, and its
 * result comes back to the page as a callbackToWeb script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BridgeTest {

    private static final String PAGE = "https://m.alpha.example/pay";
    /**
     * Filled by the pay module installed in setUp, with one payId/price entry per call. Tests use
     * it to check that a plugin reached the app's module with the page's arguments, and how many
     * times it did.
     */
    private final List<String> payCalls = new ArrayList<>();
    private H5Activity activity;
    private H5WebView webView;
    /**
     * The object the screen added to its WebView under YppJsBridge. Calling it does what a page
     * script calling the bridge would do.
     */
    private H5BridgeContext bridge;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        H5Manager.Builder builder = new H5Manager.Builder();
        // the app's pay module: this one records the order and answers unpaid
        builder.payModule = (H5PayModule) (context, payId, price, result) -> {
            payCalls.add(payId + "/" + price);
            // Answering false gives the page a result with success false, which
            // aPluginGetsThePagesArgumentsAndThePageItsResult checks.
            result.invoke(false);
        };
        // The pay module is set on H5Manager before the screen is opened.
        H5Manager.initWithBuilder(app, builder, false);

        // the H5 screen as the app opens it: its page address in the extras
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", PAGE);
        activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // The WebView is reached through the screen's delegate and its fragment. The bridge is
        // then read from the JavaScript interfaces recorded by the WebView's shadow.
        webView = activity.getH5Delegate().fragment.webView;
        bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
    }

    @After
    public void tearDown() {
        // setUp sets the pay module and some tests assign deviceModule and cityListModule
        // directly. All three are static on H5Manager, so they are cleared to keep one test's
        // module from answering in the next.
        H5Manager.payModule = null;
        H5Manager.deviceModule = null;
        H5Manager.cityListModule = null;
    }

    @Test
    public void theScreenRunsItsPageInTheWebViewWithTheBridge() {
        // The address from the intent's url extra is the last one loaded, and both clients are the
        // container's own classes.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // assertSame shows that the delegate's bridge context is the very object registered on the
        // WebView.
        assertSame(activity.getH5Delegate().getBridgeContext(), bridge);
        assertTrue(shadowOf(webView).getWebViewClient() instanceof YppWebViewClient);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof YppWebChromeClient);
    }

    @Test
    public void backOnAPageThatDisablesItTellsThePageAndStays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", PAGE).putExtra("yppDisableBack", "1");
        // With the yppDisableBack extra set to 1, back does not finish the screen.
        H5Activity locked = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        H5WebView lockedView = locked.getH5Delegate().fragment.webView;

        // Instead of closing, the screen evaluates a touchDisableSwipeBack event script on its own
        // WebView.
        locked.onBackPressed();
        assertEquals("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('touchDisableSwipeBack', '');",
                ((ShadowWebView) shadowOf(lockedView)).getLastEvaluatedJavascript());
        assertFalse(locked.isFinishing());

        // The screen opened in setUp has no such extra, so back finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHalfPageRunsInItsHostWithItsOwnBridge() {
        // the app's start hands the common utilities the application (a half page reads its colours)
        CommonModule.init(RuntimeEnvironment.getApplication(), false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The half fragment takes its page from the url argument rather than an intent extra, and
        // it registers a bridge on its own WebView.
        H5HalfFragment half = new H5HalfFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", PAGE + "?half=1");
        half.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, half).commitNow();

        assertEquals(PAGE + "?half=1", shadowOf(half.webView).getLastLoadedUrl());
        H5BridgeContext halfBridge = (H5BridgeContext) shadowOf(half.webView).getJavascriptInterface("YppJsBridge");
        // A pay call on the half page's bridge reaches the same app pay module. Its callback
        // script, carrying cb14, is evaluated in the half page's WebView.
        halfBridge.call("{\"action\":\"pay_openPayment\",\"callbackId\":\"cb14\","
                + "\"params\":{\"payId\":\"P-300\",\"price\":\"2.00\"}}");
        assertEquals("[P-300/2.00]", payCalls.toString());
        assertTrue(((ShadowWebView) shadowOf(half.webView)).getLastEvaluatedJavascript().contains("cb14"));
    }

    @Test
    public void theDevicePluginTellsThePageItsDeviceAndScreen() {
        // device_getDeviceInfo needs no params. Its result carries os, phone from Build.MODEL,
        // orientation and navBarType, and the Robolectric device reports portrait.
        bridge.call("{\"action\":\"device_getDeviceInfo\",\"callbackId\":\"cb15\"}");

        JSONObject result = lastCallback().getJSONObject("responseData").getJSONObject("result");
        assertEquals("Android", result.getString("os"));
        assertEquals(android.os.Build.MODEL, result.getString("phone"));
        assertEquals("portrait", result.getString("orientation"));
        assertEquals("default", result.getString("navBarType"));
    }

    @Test
    public void theDevicePluginAnswersReachabilityFromTheAppsModuleOrUnimplemented() {
        // With no device module set, reachability answers code -10001, the same code an unknown
        // action gets.
        bridge.call("{\"action\":\"device_reachability\",\"callbackId\":\"cb16\"}");
        assertEquals(-10001, lastCallback().getJSONObject("responseData").getIntValue("code"));

        // Once a module is set, reachability answers with the module's network type as status.
        // getGeoInfo is left empty because only reachability is asked for here.
        H5Manager.deviceModule = new H5DeviceModule() {
            @Override
            public String getNetworkType() {
                return "wifi";
            }

            @Override
            public void getGeoInfo(Function8<? super Boolean, ? super String, ? super String, ? super String,
                    ? super String, ? super String, ? super String, ? super String, Unit> callback) {
            }
        };
        bridge.call("{\"action\":\"device_reachability\",\"callbackId\":\"cb17\"}");
        JSONObject answer = lastCallback();
        assertEquals("cb17", answer.getString("callbackId"));
        assertEquals("wifi", answer.getJSONObject("responseData").getJSONObject("result").getString("status"));
    }

    @Test
    public void thePullToRefreshExtensionLetsThePageRefreshAndEndIt() {
        // the extensions reach the pages opened after they are registered
        H5ExtensionHelper.registerExtensions();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", PAGE);
            H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
            H5WebView pageView = page.getH5Delegate().fragment.webView;
            H5BridgeContext pageBridge = (H5BridgeContext) shadowOf(pageView).getJavascriptInterface("YppJsBridge");
            SmartRefreshLayout refresh = page.findViewById(
                    com.velvatra.android.h5container.extension.R.id.refresh_layout);
            // autoRefresh returning false shows that refresh is not yet enabled on the new page.
            assertFalse(refresh.autoRefresh());

            // After enable is set to true, autoRefresh starts a refresh. Once the looper runs, the
            // page receives an onRefresh call.
            pageBridge.call("{\"action\":\"enablePullToRefresh\",\"callbackId\":\"cb20\",\"params\":{\"enable\":true}}");
            assertTrue(refresh.autoRefresh());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onRefresh();",
                    ((ShadowWebView) shadowOf(pageView)).getLastEvaluatedJavascript());

            // closeLoading ends the refresh that is in progress.
            pageBridge.call("{\"action\":\"closeLoading\",\"callbackId\":\"cb21\"}");
            assertFalse(refresh.isRefreshing());
        } finally {
            // The factories map and the page view factory are static, so the entries added by
            // registerExtensions are removed in finally even when an assert fails.
            H5PluginManager.factories.remove("h5extension");
            H5Manager.setPageViewFactory(null);
        }
    }

    @Test
    public void theConfirmDialogAnswersThePageWithTheButtonTapped() {
        // ui_showConfirm builds an AlertDialog from the title and button texts. The dialog only
        // exists after the main looper is idled.
        bridge.call("{\"action\":\"ui_showConfirm\",\"callbackId\":\"cb12\","
                + "\"params\":{\"title\":\"Leave?\",\"okButtonText\":\"Yes\",\"cancelButtonText\":\"No\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button answers clickResult ok under the callbackId of the call that showed
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = lastCallback();
        assertEquals("cb12", answer.getString("callbackId"));
        assertEquals("ok", answer.getJSONObject("responseData").getJSONObject("result").getString("clickResult"));
    }

    @Test
    public void theActionSheetAnswersThePageWithThePositionTapped() {
        // buttonList arrives as a string that holds a JSON array, so its inner quotes are escaped
        // twice in this Java literal.
        bridge.call("{\"action\":\"ui_showActionSheet\",\"callbackId\":\"cb13\","
                + "\"params\":{\"buttonList\":\"[\\\"Report\\\",\\\"Block\\\"]\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // The sheet row is found by its text. Block is at index 1 in the list, and that index is
        // the clickResult the page gets.
        sheet.findViewsWithText(found, "Block", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = lastCallback();
        assertEquals("cb13", answer.getString("callbackId"));
        assertEquals(1, answer.getJSONObject("responseData").getJSONObject("result").getIntValue("clickResult"));
    }

    @Test
    public void anActionSheetOpenWhenTheScreenIsRebuiltCloses() {
        // Shows a BottomMenuDialog directly rather than through the bridge. After the host is
        // recreated, no fragment tagged BOTTOM_MENU may be restored.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new BottomMenuDialog.BottomMenuBuilder().addItem("Report", v -> { }).addItem("Cancel", v -> { }).create()
                .showDialog(host.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("BOTTOM_MENU"));
    }

    @Test
    public void theDatePickerAnswersThePageWithTheDateChosenOnItsWheels() {
        // The date wheels start at the page's date, 2020-02-29.
        bridge.call("{\"action\":\"ui_showDatePicker\",\"callbackId\":\"cb20\",\"params\":{\"date\":\"2020-02-29\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        View picker = pickerView("DatePickerDialog");

        // 2021 has no 29 February: the day wheel goes back to the first
        tapRow(picker, com.velvatra.h5container.R.id.yearPicker, 2021 - 1970);
        picker.findViewById(com.velvatra.h5container.R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = lastCallback();
        assertEquals("cb20", answer.getString("callbackId"));
        assertEquals("2021-02-01", answer.getJSONObject("responseData").getJSONObject("result").getString("selectedDate"));
    }

    @Test
    public void aDayChosenBeforeTheYearIsTheDayAnswered() {
        bridge.call("{\"action\":\"ui_showDatePicker\",\"callbackId\":\"cb25\",\"params\":{\"date\":\"2020-03-15\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        View picker = pickerView("DatePickerDialog");

        // Day rows start at 1, so row 19 is the 20th. 20 March also exists in 2021, so choosing
        // the year afterwards keeps the day.
        tapRow(picker, com.velvatra.h5container.R.id.dayPicker, 20 - 1);
        tapRow(picker, com.velvatra.h5container.R.id.yearPicker, 2021 - 1970);
        picker.findViewById(com.velvatra.h5container.R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2021-03-20", lastCallback().getJSONObject("responseData").getJSONObject("result").getString("selectedDate"));
    }

    @Test
    public void theSinglePickerAnswersTheItemChosen() {
        bridge.call("{\"action\":\"ui_showCustomSinglePicker\",\"callbackId\":\"cb21\",\"params\":{\"items\":[\"A\",\"B\",\"C\"]}}");
        shadowOf(Looper.getMainLooper()).idle();
        View picker = pickerView("SinglePickerDialog");

        // Row 2 of A, B and C is C, which comes back as selectedValue.
        tapRow(picker, com.velvatra.h5container.R.id.singlePicker, 2);
        picker.findViewById(com.velvatra.h5container.R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("C", lastCallback().getJSONObject("responseData").getJSONObject("result").getString("selectedValue"));
    }

    @Test
    public void theAddressPickerOpensOnThePagesCityAndAnswersTheOneChosen() {
        // Two provinces, North and South, each with a Port city and then a Hill city, so South
        // Hill is city row 1 under South.
        java.util.ArrayList<H5City> provinces = new java.util.ArrayList<>();
        for (String name : new String[]{"North", "South"}) {
            H5City province = new H5City();
            province.setName(name);
            for (String city : new String[]{name + " Port", name + " Hill"}) {
                H5City c = new H5City();
                c.setName(city);
                province.getCities().add(c);
            }
            provinces.add(province);
        }
        // the app's city list module hands over the list it fetched
        H5Manager.cityListModule = listener -> listener.onCityList(provinces);

        // The page's province and city set the picker's starting position.
        bridge.call("{\"action\":\"ui_showAddressPicker\",\"callbackId\":\"cb24\",\"params\":{\"province\":\"South\",\"city\":\"South Hill\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        View picker = pickerView("SelectCityPickerDialog");
        // The rows of the wheel with id L are the children of its first child, as tapRow expects.
        // Row 1, South Hill, starts out selected.
        android.view.ViewGroup cityRows = (android.view.ViewGroup)
                ((android.view.ViewGroup) picker.findViewById(com.velvatra.h5container.R.id.L)).getChildAt(0);
        assertTrue(cityRows.getChildAt(1).isSelected());

        // Tapping row 0 of that wheel picks South Port while the province stays South. After a
        // click on the view with id I, the answer carries South and South Port.
        tapRow(picker, com.velvatra.h5container.R.id.L, 0);
        picker.findViewById(com.velvatra.h5container.R.id.I).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject result = lastCallback().getJSONObject("responseData").getJSONObject("result");
        assertEquals("South", result.getString("selectedProvince"));
        assertEquals("South Port", result.getString("selectedCity"));
    }

    @Test
    public void textTypedIntoTheInputDialogReachesThePage() {
        // The placeholder and maxLength params are passed to the input dialog. The text typed
        // before tv_send is tapped comes back as inputValue under cb22.
        bridge.call("{\"action\":\"ui_showInput\",\"callbackId\":\"cb22\",\"params\":{\"placeholder\":\"Say\",\"maxLength\":\"10\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        View input = pickerView("LiveInputDialog");

        ((android.widget.EditText) input.findViewById(com.velvatra.h5container.R.id.et_content)).setText("hello");
        input.findViewById(com.velvatra.h5container.R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = lastCallback();
        assertEquals("cb22", answer.getString("callbackId"));
        assertEquals("hello", answer.getJSONObject("responseData").getJSONObject("result").getString("inputValue"));
    }

    @Test
    public void anInputClosedUnsentTellsThePageAndComesBackAsTheNextDraft() {
        // The same show call is sent twice. The second opening restores the text that the first
        // left unsent.
        String show = "{\"action\":\"ui_showInput\",\"callbackId\":\"cb23\",\"params\":{\"value\":\"x\"}}";
        bridge.call(show);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("LiveInputDialog");
        ((android.widget.EditText) dialog.getDialog().findViewById(com.velvatra.h5container.R.id.et_content)).setText(" draft ");
        // Dismissing without sending makes the screen evaluate a closeKeyboard event carrying the
        // trimmed text, so " draft " arrives as draft.
        dialog.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('closeKeyboard', 'draft');",
                ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript());
        bridge.call(show);
        shadowOf(Looper.getMainLooper()).idle();
        View input = pickerView("LiveInputDialog");
        // The reopened dialog holds the trimmed draft rather than the value x from the call's
        // params.
        assertEquals("draft", ((android.widget.EditText) input.findViewById(com.velvatra.h5container.R.id.et_content)).getText().toString());
    }

    @Test
    public void anUnsentDraftWithAQuoteReachesThePageAsOneString() {
        bridge.call("{\"action\":\"ui_showInput\",\"callbackId\":\"cb25\",\"params\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("LiveInputDialog");
        ((android.widget.EditText) dialog.getDialog().findViewById(com.velvatra.h5container.R.id.et_content)).setText("it's");
        // A single quote in the draft is escaped as backslash-quote inside the single-quoted JS
        // argument, so it's reaches the page as one string.
        dialog.getDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('closeKeyboard', 'it\\'s');",
                ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript());
    }

    /**
     * Dialog plugins show DialogFragments on the screen's fragment manager under fixed tags. This
     * returns the decor view of the dialog under the given tag, and it throws NullPointerException
     * if no fragment has that tag.
     */
    private View pickerView(String tag) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Each wheel is a ViewGroup whose first child holds one view per row. A row is chosen by
     * clicking its view, so indexes count from the wheel's first entry.
     */
    private static void tapRow(View picker, int wheelId, int row) {
        android.view.ViewGroup wheel = picker.findViewById(wheelId);
        ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(row).performClick();
    }

    /**
     * Reads the answer to the most recent bridge call from the last script the WebView evaluated.
     */
    private JSONObject lastCallback() {
        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        String prefix = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.callbackToWeb('";
        // The page's JSON sits inside a single-quoted callbackToWeb call. On any other form, the
        // assert fails and shows the script itself.
        assertTrue(script, script.startsWith(prefix) && script.endsWith("');"));
        String body = script.substring(prefix.length(), script.length() - 3);
        // Escaped double quotes and single quotes are undone before parsing, so it\'s-1 becomes
        // it's-1.
        return JSON.parseObject(body.replace("\\\"", "\"").replace("\\'", "'"));
    }

    @Test
    public void aPluginGetsThePagesArgumentsAndThePageItsResult() {
        // pay_openPayment passes payId and price to the app's pay module as given. The module's
        // false answer comes back with code 0 and success false.
        bridge.call("{\"action\":\"pay_openPayment\",\"callbackId\":\"cb7\","
                + "\"params\":{\"payId\":\"P-100\",\"price\":\"6.00\"}}");

        assertEquals(1, payCalls.size());
        assertEquals("P-100/6.00", payCalls.get(0));
        JSONObject answer = lastCallback();
        assertEquals("cb7", answer.getString("callbackId"));
        JSONObject response = answer.getJSONObject("responseData");
        assertEquals(0, response.getIntValue("code"));
        assertEquals(false, response.getJSONObject("result").getBoolean("success"));
    }

    @Test
    public void theAccountPluginAnswersASignedOutPageWithoutUserInfo() {
        // the account service is one for the whole run: another test may have signed in
        AccountService.getInstance().logout();
        // Signed out, account_userInfo answers code -1 and has no result field.
        bridge.call("{\"action\":\"account_userInfo\",\"callbackId\":\"cb9\"}");

        JSONObject answer = lastCallback();
        assertEquals("cb9", answer.getString("callbackId"));
        assertEquals(-1, answer.getJSONObject("responseData").getIntValue("code"));
        assertNull(answer.getJSONObject("responseData").get("result"));
    }

    @Test
    public void theAppPluginTellsThePageWhichAppsAreInstalled() {
        // Only com.example.present is installed, so the answer is true then false, in the order of
        // the packages param.
        PackageInfo present = new PackageInfo();
        present.packageName = "com.example.present";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(present);

        bridge.call("{\"action\":\"app_isAppInstalled\",\"callbackId\":\"cb10\","
                + "\"params\":{\"packages\":[\"com.example.present\",\"com.example.absent\"]}}");

        JSONObject result = lastCallback().getJSONObject("responseData").getJSONObject("result");
        assertEquals("[true,false]", result.getJSONArray("installedList").toJSONString());
    }

    @Test
    public void theBrowserCallOpensWebLinksAndRefusesOtherSchemes() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier starts so that the next-started check sees only the intent from this
        // call.
        shadowOf(app).clearNextStartedActivities();
        bridge.call("{\"action\":\"app_openSystemBrowser\",\"callbackId\":\"cb12\","
                + "\"params\":{\"url\":\"https://act.example/spring\"}}");
        assertEquals("https://act.example/spring", shadowOf(app).getNextStartedActivity().getDataString());

        // The otherapp scheme is refused. No activity starts, and the page gets status -1 under
        // cb13.
        bridge.call("{\"action\":\"app_openSystemBrowser\",\"callbackId\":\"cb13\","
                + "\"params\":{\"url\":\"otherapp://profile/1\"}}");
        assertNull(shadowOf(app).getNextStartedActivity());
        JSONObject answer = lastCallback();
        assertEquals("cb13", answer.getString("callbackId"));
        assertEquals(-1, answer.getJSONObject("responseData").getJSONObject("result").getIntValue("status"));
    }

    @Test
    public void aPageFunctionCalledWithJsonTextGetsItWhole() {
        // The JSON holds both double quotes and a single quote, so both escapes must work for the
        // page to get it back unchanged.
        String uploaded = "{\"url\":\"https://img.example/a.png\",\"name\":\"Tom's\"}";
        // invokenJsFunction names a page function. Its argument arrives inside a params field of a
        // single-quoted JS string.
        bridge.invokenJsFunction("uploadImgCallback", uploaded);
        shadowOf(Looper.getMainLooper()).idle();

        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        String prefix = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.uploadImgCallback('";
        assertTrue(script, script.startsWith(prefix) && script.endsWith("');"));
        // the page reads the quoted argument as a JS string literal
        String literal = script.substring(prefix.length(), script.length() - 3);
        // Reads the literal the way JS would. A backslash takes the next character as it is, and
        // the first unescaped single quote ends the string.
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\'') {
                break;
            }
            read.append(c == '\\' ? literal.charAt(++i) : c);
        }
        assertEquals(uploaded, JSON.parseObject(read.toString()).getString("params"));
    }

    @Test
    public void anActionNoPluginTakesIsAnsweredUnimplementedWithQuotesEscaped() {
        // The callbackId holds a single quote, which must be escaped as backslash-quote in the
        // script and come back unescaped in the parsed answer. An unknown action gets -10001 and
        // reaches no module.
        bridge.call("{\"action\":\"nobody_doesThis\",\"callbackId\":\"it's-1\"}");

        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("it\\'s-1"));
        JSONObject answer = lastCallback();
        assertEquals("it's-1", answer.getString("callbackId"));
        assertEquals(-10001, answer.getJSONObject("responseData").getIntValue("code"));
        assertTrue(payCalls.isEmpty());
    }

    @Test
    public void aCallThatIsNoEventOrHasNoActionSendsNothing() {
        // Text that is not JSON, and JSON without an action, are both dropped, and neither makes
        // the WebView evaluate any script.
        bridge.call("not json");
        bridge.call("{\"callbackId\":\"cb8\"}");

        assertNull(((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript());
    }

    @Test
    public void aPagesPromptMessageReachesThePluginThroughTheChromeClient() throws Exception {
        String call = "{\"action\":\"pay_openPayment\",\"callbackId\":\"cb11\","
                + "\"params\":{\"payId\":\"P-200\",\"price\":\"1.00\"}}";
        List<String> confirmed = new ArrayList<>();
        // JsPromptResult reports its confirm through this receiver. The bridge confirms with the
        // string trigger.
        JsPromptResult result = new JsPromptResult(r -> confirmed.add(((JsPromptResult) r).getStringResult()));

        // The chrome client handles a prompt whose message is a bridge URL carrying the
        // URL-encoded call in its message parameter. It returns true, and the call runs like a
        // direct bridge call.
        boolean handled = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "https://m.alpha.example/pay",
                "bridge://h5host.example?message=" + URLEncoder.encode(call, "UTF-8"), "", result);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(handled);
        assertEquals("[trigger]", confirmed.toString());
        assertEquals("[P-200/1.00]", payCalls.toString());
        assertEquals("cb11", lastCallback().getString("callbackId"));
    }

    @Test
    public void aPromptThatIsNoBridgeMessageIsLeftToTheWebView() {
        JsPromptResult result = new JsPromptResult(r -> { });

        // Ordinary prompt text is not a bridge message, so onJsPrompt returns false, which leaves
        // the prompt to the WebView's default handling, and no plugin runs.
        boolean handled = shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "https://m.alpha.example/pay",
                "Your name?", "", result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, handled);
        assertTrue(payCalls.isEmpty());
    }
}
