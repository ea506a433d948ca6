/*
 * Runs one of three background requests, picked by a string extra: city categories are saved to
 * the database, version numbers become per-feature "changed" flags in preferences, and account
 * info is handed to UserManager. startRequest queues an intent and onHandleIntent dispatches on
 * its type. requestAllVersion compares the response with the previous model cached under
 * CACHE_ALL_VERSION, writes the flags and then overwrites that cache, so each run compares against
 * the last successful response. A changed gif emoji version queues another intent with
 * API_GET_GIF_EMOJI_LIST, a type onHandleIntent's switch does not match, so that intent ends in
 * its default branch.
 */
package com.bx.core.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bx.core.bean.AllVersionModel;
import com.bx.core.repository.net.CoreApi;
import com.bx.core.utils.APICacheConstants;
import com.bx.core.utils.PreferenceUtils;
import com.bx.core.utils.ServiceUtil;
import com.bx.repository.UserManager;
import com.bx.repository.api.bxapp.BxApi;
import com.bx.repository.database.BXDatabaseHelper;
import com.bx.repository.model.UserAccountInfo;
import com.bx.repository.model.category.CategoryCityBean;
import com.bx.repository.model.category.CategoryTableBean;
import com.velvatra.locationservice.LocationService;
import com.velvatra.util.base.ConvertUtils;
import com.elralix.net.lift.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class RequestService extends IntentService {
    /**
     * Extra key carrying the request type; startRequest writes it and onHandleIntent reads it, so
     * both must keep using this constant.
     */
    private static final String QUEST_TYPE_KEY = "request_type";
    public static final String GET_CITY_CATEGORY_LIST = "getCityCategoryList";
    public static final String API_GET_GIF_EMOJI_LIST = "GetGifEmojiList";
    public static final String API_GET_ALL_VERSION = "getallversion";
    public static final String GET_DIAMOND_ACCOUNT = "getDiamondAccount";
    /**
     * Cache key for the last AllVersionModel, distinct from API_GET_ALL_VERSION, which is only the
     * intent request type.
     */
    public static final String CACHE_ALL_VERSION = "GetAllVersion";
    /**
     * Each preference key below stores a boolean flag that updateVersionFlags sets to whether the
     * matching version value changed.
     */
    private static final String ROOM_GIFT_LIST_VERSION_NAME = "roomGiftListVersionNum";//礼物
    private static final String ROOM_EMOTION_VERSION_NAME = "roomEmotiontListVersionNumNew";//表情
    private static final String GODCITY_VERSION_NAME = "godCityVersionNum";
    private static final String SHOPCITY_VERSION_NAME = "shopCityVersionNum";
    private static final String UPLOADPHOTO_VERSION_NAME = "uploadPhotoVersionNum";//图片上传
    private static final String UPLOADAUDIO_VERSION_NAME = "uploadAudioVersionNum";//音频上传
    private static final String UPLOADVIDEO_VERSION_NAME = "uploadVideoVersionNum";//视频上传
    private static final String APP_SETTING_VERSION_NAME = "appSettingVersionNum";//APP的配置项
    private static final String P2P_EMOJI_VERSION_NAME = "p2pEmojiVersionNum";//私聊表情
    private static final String OFFICIAL_ACCOUNT_VERSION_NAME = "officialAccountVersion";
    private static final String MESSAGE_BLACK_LIST_VERSION_NAME = "messageBlackListVersion";
    private static final String IM_GIFT_UPDATE_VERSION_NAME = "imGiftUpdateVersionNum";

    public RequestService() {
        super("RequestService");
    }

    /**
     * Any exception from building or starting the intent is caught and printed, so callers never
     * see a failure and the request simply does not run.
     */
    public static void startRequest(Context context, String requestType) {
        try {
            Intent intent = new Intent(context, RequestService.class);
            intent.putExtra(QUEST_TYPE_KEY, requestType);
            ServiceUtil.startServiceSafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time; a null intent, missing
     * extras, an empty type or an unrecognised type all end without doing anything.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String request_type = intent.getExtras().getString(QUEST_TYPE_KEY);
        if (TextUtils.isEmpty(request_type)) {
            return;
        }
        switch (request_type) {
            case GET_CITY_CATEGORY_LIST:
                requestCityCategoryList();
                break;
            case API_GET_ALL_VERSION:
                requestAllVersion();
                break;
            case GET_DIAMOND_ACCOUNT:
                requestDiamondAccount();
                break;
            default:
                break;
        }
    }

    /**
     * The subscription returned by subscribe is discarded, hence the lint suppression, so this
     * request cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public final void requestCityCategoryList() {
        BxApi.getCityCategories(false).subscribe(new ResultSubscriber<List<CategoryCityBean>>(false) {
            @Override
            public void onSuccesses(List<CategoryCityBean> beanList) {
                super.onSuccesses(beanList);
                // A null or empty response leaves the stored categories untouched.
                if (beanList == null || beanList.isEmpty()) {
                    return;
                }
                // The city is read from the last known location when the response arrives, and
                // getLastLocation's result is dereferenced directly.
                saveCityCategories(beanList, LocationService.getService().getLastLocation().getCity());
            }
        });
    }

    /**
     * Keeps only categories whose subCatList is non-empty and saves them as one table row for the
     * city; for example three beans, one with an empty subCatList, give a row holding two, and if
     * every bean is dropped the row is still saved with an empty cateData.
     */
    public final void saveCityCategories(List<CategoryCityBean> beanList, String city) {
        List<CategoryCityBean> cateData = new ArrayList<>();
        for (CategoryCityBean item : beanList) {
            if (item.subCatList != null && !item.subCatList.isEmpty()) {
                cateData.add(item);
            }
        }
        ArrayList<CategoryTableBean> categoryTableBeanList = new ArrayList<>();
        CategoryTableBean bean = new CategoryTableBean();
        bean.cityName = city;
        bean.cateData = cateData;
        categoryTableBeanList.add(bean);
        BXDatabaseHelper.saveCategories(categoryTableBeanList);
    }

    public final void requestAllVersion() {
        CoreApi.getAllVersions().subscribe(new ResultSubscriber<AllVersionModel>(false) {
            @Override
            public void onSuccesses(AllVersionModel allVersionModel) {
                super.onSuccesses(allVersionModel);
                // The previous model must be read here, before updateVersionFlags replaces the
                // cached one.
                AllVersionModel oldVersionModel = APICacheConstants.getCacheService().get(CACHE_ALL_VERSION, AllVersionModel.class);
                updateVersionFlags(getApplicationContext(), oldVersionModel, allVersionModel);
            }
        });
    }

    /**
     * Each flag is true when either model is null, as on a first run with an empty cache, or when
     * its field differs by TextUtils.equals, which treats two nulls as equal; for example an old
     * gif emoji version "3" and a new "4" make emojiUpdated true.
     */
    public final void updateVersionFlags(Context context, AllVersionModel oldVersion, AllVersionModel newVersion) {
        boolean null_object = oldVersion == null || newVersion == null;
        boolean topicUpdated = null_object || !TextUtils.equals(oldVersion.roomGiftListVersion, newVersion.roomGiftListVersion);
        boolean soundBubbleUpdated = null_object || !TextUtils.equals(oldVersion.appsettingVersion, newVersion.appsettingVersion);
        boolean emojiUpdated = null_object || !TextUtils.equals(oldVersion.gifEmojiListVersion, newVersion.gifEmojiListVersion);

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        preferenceUtils.putBoolean2(ROOM_GIFT_LIST_VERSION_NAME, topicUpdated);
        preferenceUtils.putBoolean2(ROOM_EMOTION_VERSION_NAME, emojiUpdated);
        preferenceUtils.putBoolean2(GODCITY_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.godCityVersion, newVersion.godCityVersion)));
        preferenceUtils.putBoolean2(SHOPCITY_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.shopCityVersion, newVersion.shopCityVersion)));
        preferenceUtils.putBoolean2(UPLOADPHOTO_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.uploadPhotoVersion, newVersion.uploadPhotoVersion)));
        preferenceUtils.putBoolean2(UPLOADAUDIO_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.uploadAudioVersion, newVersion.uploadAudioVersion)));
        preferenceUtils.putBoolean2(UPLOADVIDEO_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.uploadVideoVersion, newVersion.uploadVideoVersion)));
        preferenceUtils.putBoolean2(APP_SETTING_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.appsettingVersion, newVersion.appsettingVersion)));
        preferenceUtils.putBoolean2(P2P_EMOJI_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.imEmojiVersion, newVersion.imEmojiVersion)));
        preferenceUtils.putBoolean2(OFFICIAL_ACCOUNT_VERSION_NAME, (null_object || !TextUtils.equals(oldVersion.officialAccountVersion, newVersion.officialAccountVersion)));
        preferenceUtils.putBoolean2(MESSAGE_BLACK_LIST_VERSION_NAME, null_object || !TextUtils.equals(oldVersion.messageBlackList, newVersion.messageBlackList));
        // This flag alone compares numerically and is true only when the new value is greater, so
        // old "5" and new "6" give true while old "5" and new "3" give false.
        preferenceUtils.putBoolean2(IM_GIFT_UPDATE_VERSION_NAME, null_object || ConvertUtils.toInt(newVersion.imGiftUpdateVersion) > ConvertUtils.toInt(oldVersion.imGiftUpdateVersion));
        // The new model is cached only after all flags are written, so the next run compares
        // against this response.
        APICacheConstants.getCacheService().put(CACHE_ALL_VERSION, newVersion);
        // A changed gif emoji version triggers a follow-up request through the same service.
        if (emojiUpdated) {
            startRequest(context, API_GET_GIF_EMOJI_LIST);
        }
    }

    /**
     * Only the success callback is handled; a successful response replaces the account info held
     * by UserManager.
     */
    public final void requestDiamondAccount() {
        BxApi.getAccountInfo().subscribe(new ResultSubscriber<UserAccountInfo>() {
            @Override
            public void onSuccesses(UserAccountInfo userAccountInfo) {
                UserManager.getInstance().setAccountInfo(userAccountInfo);
            }
        });
    }
}
