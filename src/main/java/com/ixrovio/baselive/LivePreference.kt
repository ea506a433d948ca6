package com.ixrovio.baselive

import com.ixrovio.baselive.user.model.FansMaterialBean
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixrovio.baselive.user.model.LiveUserInfo
import com.velvatra.environment.EnvironmentService

/**
 * 直播模块的本地设置，存在应用的 SharedPreferences 里
 */
class LivePreference private constructor() {

    companion object {
        private const val NAME = "live_preference"
        private const val KEY_USER_INFO = "live_user_info"

        private val holder by lazy { LivePreference() }

        @JvmStatic
        fun getInstance(): LivePreference = holder
    }

    private val gson = Gson()

    private val preferences: SharedPreferences
        get() = EnvironmentService.getInstance().context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** Reads the stored values in ahead of the first screen. */
    fun preloadData() {
        preferences.all
    }

    /** A text the room's script panels keep (their getItem/setItem), by key. */
    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun getUserInfo(): LiveUserInfo? {
        val json = preferences.getString(KEY_USER_INFO, null) ?: return null
        return gson.fromJson(json, LiveUserInfo::class.java)
    }

    /**
     * null 清除已存的资料
     */
    fun saveUserInfo(userInfo: LiveUserInfo?) {
        preferences.edit().apply {
            if (userInfo == null) remove(KEY_USER_INFO) else putString(KEY_USER_INFO, gson.toJson(userInfo))
        }.apply()
    }

    /** whether the barrier game's step-by-step guide has been shown once. */
    fun hasShownGuide(): Boolean = preferences.getBoolean("barrier_game_guide_shown", false)

    fun setGuideShown(shown: Boolean) {
        preferences.edit().putBoolean("barrier_game_guide_shown", shown).apply()
    }

    /** whether the barrier PK tips were ticked "don't show again" when they last closed. */
    fun setBarrierTipsGuideSelected(selected: Boolean) {
        preferences.edit().putBoolean("barrier_tips_guide_selected", selected).apply()
    }

    /** true the first time the strawberry game is applied for, when its guide shows; false after. */
    fun shouldShowGuide(): Boolean {
        if (preferences.getBoolean("strawberry_guide_shown", false)) return false
        preferences.edit().putBoolean("strawberry_guide_shown", true).apply()
        return true
    }

    /** the fans club medals the room's labels are drawn from, as the server gave them. */
    fun getFansMaterials(): List<FansMaterialBean>? =
        preferences.getString("fans_materials", null)?.let { gson.fromJson(it, Array<FansMaterialBean>::class.java)?.toList() }

    fun saveFansMaterials(materials: List<FansMaterialBean>?) {
        preferences.edit().apply {
            if (materials == null) remove("fans_materials") else putString("fans_materials", gson.toJson(materials))
        }.apply()
    }

    /** whether the new user's time box detention dialog has been shown (it shows once). */
    fun showTimeBoxDetention(): Boolean = preferences.getBoolean("time_box_detention_shown", false)

    fun showTimeBoxDetentionDialog() {
        preferences.edit().putBoolean("time_box_detention_shown", true).apply()
    }

    /** the gift button counts its first clicks before a long press sends in a row, once. */
    fun isClickCountEnabled(): Boolean = !preferences.getBoolean("gift_click_count_finished", false)

    fun finishClickCount() {
        preferences.edit().putBoolean("gift_click_count_finished", true).apply()
    }

    /** the voice effect chosen in the voice beautify panel (its type; 0 the original voice). */
    fun getVoiceBeautifyType(): Float = preferences.getFloat("voice_beautify_type", 0f)

    fun setVoiceBeautifyType(type: Float) {
        preferences.edit().putFloat("voice_beautify_type", type).apply()
    }

    /** the voice beautify entry of the mic operations keeps its red dot until the panel has been shown. */
    fun isRedDotViewed(): Boolean = preferences.getBoolean("voice_beautify_shown", false)

    fun markVoiceBeautifyShown() {
        preferences.edit().putBoolean("voice_beautify_shown", true).apply()
    }

    /** the user holds an accompany seat in the room left to the float window. */
    fun isOnAccompanySeat(): Boolean = preferences.getBoolean("on_accompany_seat", false)

    fun setOnAccompanySeat(onSeat: Boolean) {
        preferences.edit().putBoolean("on_accompany_seat", onSeat).apply()
    }

    /** unibase: whether live pages run as script (Doric) pages; the kit screen switches it. */
    /** Whether the room's player keeps playing while the app is in the background. */
    fun isBackgroundPlayEnabled(): Boolean = preferences.getBoolean("background_play_enabled", false)

    fun isShowDebugInfo(): Boolean = preferences.getBoolean("show_debug_info", false)

    fun isBriralioEnabled(): Boolean = preferences.getBoolean("briralio_enabled", false)

    fun setBriralioEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("briralio_enabled", enabled).apply()
    }

    /** when the first recharge dialog last showed, for each user. */
    fun saveFirstRechargeTime(time: Long, uid: String) {
        preferences.edit().putLong("first_recharge_time_$uid", time).apply()
    }

    fun getFirstRechargeTime(uid: String): Long = preferences.getLong("first_recharge_time_$uid", 0L)

    /** the stream definition the viewer last picked in a room, preferred in the next one. */
    val lastModifiedDefinitionId: String
        get() = preferences.getString("last_modified_definition_id", null) ?: ""

    fun setLastModifiedDefinitionId(definitionId: String?) {
        preferences.edit().putString("last_modified_definition_id", definitionId).apply()
    }

    /** when the stay-in-room (detain) dialog last showed; it shows at most once in five days. */
    fun getDetainShowTime(): Long = preferences.getLong("detain_show_time", 0L)

    fun setDetainShowTime(time: Long) {
        preferences.edit().putLong("detain_show_time", time).apply()
    }

    /** when the viewer last left a room, and how long they watched on that day. */
    fun getLastWatchTime(): Long = preferences.getLong("last_watch_time", 0L)

    fun setLastWatchTime(time: Long) {
        preferences.edit().putLong("last_watch_time", time).apply()
    }

    fun getDayWatchDuration(): Long = preferences.getLong("day_watch_duration", 0L)

    fun setDayWatchDuration(duration: Long) {
        preferences.edit().putLong("day_watch_duration", duration).apply()
    }

    /** when the week card bubble last showed (once a day). */
    fun getWeekCardBubbleTime(): Long = preferences.getLong("week_card_bubble_time", 0L)

    fun saveWeekCardBubbleTime() {
        preferences.edit().putLong("week_card_bubble_time", System.currentTimeMillis()).apply()
    }

    /** the activation time of the newest gift whose bubble the viewer has seen. */
    fun getNewGiftActiveTime(): Long = preferences.getLong("new_gift_active_time", 0L)

    fun setNewGiftActiveTime(time: Long) {
        preferences.edit().putLong("new_gift_active_time", time).apply()
    }

    /** the stutter strategy's version the player last cleared its cached strategy for. */
    fun getStuckStrategyVersion(): Int = preferences.getInt("stuck_strategy_version", -1)

    fun setStuckStrategyVersion(version: Int) {
        preferences.edit().putInt("stuck_strategy_version", version).apply()
    }

    fun setStuckStrategy(strategy: String) {
        preferences.edit().putString("stuck_strategy", strategy).apply()
    }

    /** true the first time the shark game's X-ray gift shows, when its guide shows; false after. */
    fun shouldShowXRayGuide(): Boolean {
        if (preferences.getBoolean("shark_xray_guide_shown", false)) return false
        preferences.edit().putBoolean("shark_xray_guide_shown", true).apply()
        return true
    }

    /** true the first time a flag PK round ends, when its guide shows; false after. */
    fun needShowFlagGuide(): Boolean {
        if (preferences.getBoolean("flag_pk_guide_shown", false)) return false
        preferences.edit().putBoolean("flag_pk_guide_shown", true).apply()
        return true
    }

    /** when the link game tip was last sent and how often that day, as "<millis>_<count>". */
    var linkGameTipRecord: String?
        get() = preferences.getString("link_game_tip_record", null)
        set(value) {
            preferences.edit().putString("link_game_tip_record", value).apply()
        }

    /** when the smile reward guide was last closed (it rests a day after). */
    fun smileRewardTime(): Long = preferences.getLong("smile_reward_time", 0L)

    fun saveSmileRewardTime() {
        preferences.edit().putLong("smile_reward_time", System.currentTimeMillis()).apply()
    }

    /** when the sing reward guide was last closed (it rests a day after). */
    fun getSingRewardCloseTime(): Long = preferences.getLong("sing_reward_close_time", 0L)

    fun saveSingRewardCloseTime() {
        preferences.edit().putLong("sing_reward_close_time", System.currentTimeMillis()).apply()
    }

    /** the play-with panel's script guide, shown once. */
    fun shouldShowNonContractGuide(): Boolean = !isGuideShowing()

    fun isGuideShowing(): Boolean = preferences.getBoolean("non_contract_guide_shown", false)

    fun markNonContractGuideShown() {
        preferences.edit().putBoolean("non_contract_guide_shown", true).apply()
    }

    /** the gift highlight's guide: waiting until shown or the highlight is tapped, and the highlights seen meanwhile. */
    var isGuideDialogPending: Boolean
        get() = preferences.getBoolean("gift_highlight_guide_pending", true)
        set(value) = preferences.edit().putBoolean("gift_highlight_guide_pending", value).apply()

    var guideShowCount: Int
        get() = preferences.getInt("gift_highlight_guide_count", 0)
        set(value) = preferences.edit().putInt("gift_highlight_guide_count", value).apply()

    /** whether a gift highlight may replace a shown one of lower priority (no setting turns it off here). */
    val isPriorityFilterEnabled: Boolean
        get() = preferences.getBoolean("gift_highlight_priority_filter", true)

    /** true the first time the round room's mic sequence entry shows, when its guide shows; false after. */
    fun needShowFirstMicGuide(): Boolean {
        if (preferences.getBoolean("first_mic_guide_shown", false)) return false
        preferences.edit().putBoolean("first_mic_guide_shown", true).apply()
        return true
    }
}
