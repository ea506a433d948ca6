/*
 * Drives the profile-edit section. It builds the brick view, waits for a UserBasicInfoResponse
 * published under "userInfo" on the main board, and routes taps on the nickname, gender, birthday,
 * area and signature rows to a routed screen or a dialog. Choices made in dialogs are sent to the
 * server, and on success the matching field of the shared userInfo is changed in place and
 * bindBrick re-renders. Nickname and signature edits come back through onActivityResult, matched
 * by the two request codes. Click handlers read the lateinit userInfo, so they depend on the board
 * having emitted at least once, and every network subscription is registered with addDisposable.
 */
package com.ixrovio.usercenter.personal.edit.brick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.api.EditUserInfoApi
import com.ixrovio.usercenter.data.api.EditUserInfoService
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.api.UserCenterUserNewApi
import com.ixrovio.usercenter.data.response.CityBean
import com.ixrovio.usercenter.data.response.UserBasicInfoResponse
import com.ixrovio.usercenter.personal.edit.brickview.EditUserInfoBrickView
import com.ixrovio.usercenter.personal.edit.sex.SexConfirmDialog
import com.ixrovio.usercenter.personal.edit.sex.SexSwitchDialog
import com.ixrovio.usercenter.personal.view.SelectCityDialog
import com.mivomex.common.dialog.selectdate.SelectDateDialog
import com.mivomex.common.util.DateUtil
import com.velvatra.brick.core.brick.BaseBrick
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.core.brickview.OnItemChildClickListener
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import io.reactivex.functions.Consumer
import java.util.Date

/**
 * 编辑用户信息板块
 */
class EditUserInfoBrick(mFragment: Fragment) : BaseBrick(mFragment) {

    /**
     * Created in onCreate and passed to setBrickView; the board observer pushes each new userInfo
     * into it.
     */
    lateinit var brickView: EditUserInfoBrickView
    /**
     * Assigned only by the board observer and then mutated in place by the update callbacks, so
     * later dialogs and re-binds see the edited values.
     */
    lateinit var userInfo: UserBasicInfoResponse
    /**
     * Request codes for the two routed edit screens; onActivityResult uses them to tell which
     * field came back.
     */
    private val nicknameRequestCode = 1001
    private val signatureRequestCode = 1002

    /**
     * The click listener is attached before setBrickView, and the board subscription is made last,
     * so a userInfo emission always finds a configured view.
     */
    override fun onCreate(bundle: Bundle?) {
        AppMethodBeat.i(51523)

        brickView = EditUserInfoBrickView(R.layout.uc_brick_edit_user_info)
        // A single listener dispatches on the tapped view's id; taps on any id not listed here do
        // nothing.
        brickView.addItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(brickView: IBrickView, view: View, position: Int) {
                AppMethodBeat.i(51479)

                when (view.id) {
                    R.id.yclNickname -> {
                        YppTracker.trackClick("ElementId-6E9G5G36", null)

                        // Passes the current username so the edit screen can show it; the result
                        // returns through onActivityResult under nicknameRequestCode.
                        ARouter.getInstance().build("/userCenter/editNikename")
                                .withString("nikename", userInfo.username)
                                .navigation(getActivity(), nicknameRequestCode)
                    }
                    R.id.yclGender -> {
                        // editGenderTime acts as the number of gender changes left: at 0 or below
                        // the tap is ignored, and each successful change lowers it by one.
                        if (userInfo.editGenderTime >= 1) {
                            updateGender()
                        }
                    }
                    R.id.yclBirthday -> {
                        YppTracker.trackClick("ElementId-8GBBB99E", null)

                        showBirthdayDialog()
                    }
                    R.id.yclArea -> {
                        YppTracker.trackClick("ElementId-6B89HH8G", null)

                        showCityDialog()
                    }
                    R.id.yclSign -> {
                        YppTracker.trackClick("ElementId-8CBH7F2A", null)

                        ARouter.getInstance().build("/userCenter/personal/signature")
                                .withString("signText", userInfo.signature)
                                .navigation(getActivity(), signatureRequestCode)
                    }
                }
                AppMethodBeat.o(51479)
            }

        })

        setBrickView(brickView)

        // The board emits untyped values; only a UserBasicInfoResponse is accepted, and each one
        // replaces userInfo, refreshes the view item and rebinds.
        getMainBoard().observe("userInfo").subscribe(object : Consumer<Any?> {
            override fun accept(obj: Any?) {
                AppMethodBeat.i(51483)
                if (obj is UserBasicInfoResponse) {
                    userInfo = obj
                    brickView.setItem(userInfo)
                    bindBrick()
                }
                AppMethodBeat.o(51483)
            }
        })

        AppMethodBeat.o(51523)
    }

    /**
     * 显示生日选择弹窗
     */
    private fun showBirthdayDialog() {
        AppMethodBeat.i(51524)

        // The stored birthday is treated as epoch milliseconds and formatted as yyyy-MM-dd so the
        // date dialog opens on it.
        val birthDay = userInfo.birthday
        val dateString = DateUtil.format(Date(birthDay), "yyyy-MM-dd")
        SelectDateDialog.newInstance(dateString).apply {
            setOnSelectDateListener(object : SelectDateDialog.OnSelectDateListener {
                override fun onSelectDate(date: Long) {
                    AppMethodBeat.i(51485)
                    // The dialog reports the picked date as a Long, which updateBirthday both
                    // sends and stores.
                    updateBirthday(date)
                    AppMethodBeat.o(51485)
                }
            })
        }.showDialog(this@EditUserInfoBrick.mFragment.parentFragmentManager)
        AppMethodBeat.o(51524)
    }

    /**
     * 显示省市选择弹窗
     */
    private fun showCityDialog() {
        AppMethodBeat.i(51525)

        // The province/city list is fetched from the server each time the area row is tapped, and
        // the dialog opens only after it arrives.
        UserCenterUserApi.getCityList()
                .subscribeWith(object : XxqResultSubscriber<ArrayList<CityBean>>() {
                    override fun onSuccesses(cityBeans: ArrayList<CityBean>?) {
                        AppMethodBeat.i(51492)
                        onCitiesLoaded(cityBeans)
                        AppMethodBeat.o(51492)
                    }

                    private fun onCitiesLoaded(cityBeans: ArrayList<CityBean>?) {
                        AppMethodBeat.i(51490)
                        // The base subscriber's success handling runs before the dialog is built.
                        super.onSuccesses(cityBeans)
                        with(cityBeans!!) {
                            // The result is two positions, a province and a city, which preselect
                            // the dialog; with no match both are 0.
                            val indexes = findCityIndexes(this)

                            val provinceIndex = indexes[0]
                            val cityIndex = indexes[1]

                            SelectCityDialog.newInstance(this, provinceIndex, cityIndex).apply {
                                setOnSelectCityListener(object : SelectCityDialog.OnSelectCityListener {
                                    override fun onCitySelected(province: String, city: String) {
                                        AppMethodBeat.i(51488)
                                        // City and province are saved by two separate requests,
                                        // and each local field is updated only when its own
                                        // request succeeds, so one can change without the other.
                                        updateCity(city)
                                        updateProvince(province)
                                        AppMethodBeat.o(51488)
                                    }
                                })
                            }.showDialog(this@EditUserInfoBrick.mFragment.parentFragmentManager)
                        }
                        AppMethodBeat.o(51490)
                    }
                }).apply { addDisposable(this) }

        AppMethodBeat.o(51525)
    }

    /**
     * 更新城市
     */
    private fun updateCity(city: String) {
        AppMethodBeat.i(51527)

        // The city value goes out under EditUserInfoService.typeSeven; the province uses typeSix.
        EditUserInfoApi.updateProfile(EditUserInfoService.typeSeven, city)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(any: Any?) {
                        AppMethodBeat.i(51497)
                        super.onSuccesses(any)

                        // The local copy changes only after the server accepts, so a failed
                        // request leaves the displayed city as it was.
                        userInfo.city = city
                        bindBrick()

                        LuxToast.show("修改成功")
                        AppMethodBeat.o(51497)
                    }
                }).apply { addDisposable(this) }

        AppMethodBeat.o(51527)
    }

    /**
     * 更新省份
     */
    private fun updateProvince(province: String) {
        AppMethodBeat.i(51528)

        EditUserInfoApi.updateProfile(EditUserInfoService.typeSix, province)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(any: Any?) {
                        AppMethodBeat.i(51515)
                        super.onSuccesses(any)

                        userInfo.province = province
                        bindBrick()

                        LuxToast.show("修改成功")
                        AppMethodBeat.o(51515)
                    }
                }).apply { addDisposable(this) }

        AppMethodBeat.o(51528)
    }

    private fun updateGender() {
        AppMethodBeat.i(51529)

        // Gender change is two steps: the switch dialog picks a value, then a confirm dialog must
        // be accepted before any request is made.
        val switchDialog = SexSwitchDialog()
        switchDialog.setOnSaveListener { boy ->
            AppMethodBeat.i(51512)

            val sexConfirmDialog = SexConfirmDialog()
            sexConfirmDialog.setOnConfirmListener {
                AppMethodBeat.i(51508)

                // The choice maps to 1 for boy and 0 otherwise and is sent as the string "1" or
                // "0".
                val gender = if (boy) 1 else 0
                UserCenterUserNewApi.updateUserGender(gender.toString())
                        .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                            override fun onSuccesses(o: Boolean?) {
                                AppMethodBeat.i(51500)
                                onGenderUpdated(o)
                                AppMethodBeat.o(51500)
                            }

                            private fun onGenderUpdated(b: Boolean?) {
                                AppMethodBeat.i(51498)
                                super.onSuccesses(b)
                                // Only an explicit true counts as success; false or null still
                                // closes both dialogs but leaves userInfo unchanged.
                                if (b == true) {
                                    LuxToast.show("修改成功")
                                    userInfo.gender = gender
                                    // For example, a count of 1 becomes 0, after which the gender
                                    // row ignores taps.
                                    userInfo.editGenderTime = userInfo.editGenderTime - 1
                                    bindBrick()
                                }
                                sexConfirmDialog.dismiss()
                                switchDialog.dismiss()
                                AppMethodBeat.o(51498)
                            }

                            // An error reported by the subscriber also closes both dialogs.
                            override fun reportError(reason: String) {
                                AppMethodBeat.i(51502)
                                super.reportError(reason)
                                sexConfirmDialog.dismiss()
                                switchDialog.dismiss()
                                AppMethodBeat.o(51502)
                            }

                            override fun onFailure(code: String?, msg: String?) {
                                AppMethodBeat.i(51503)
                                super.onFailure(code, msg)
                                // The code is compared as the string "8020"; only that code shows
                                // the server's message here.
                                if (8020.toString() == code) {
                                    LuxToast.show(msg)
                                }
                                AppMethodBeat.o(51503)
                            }
                        }).apply { addDisposable(this) }
                AppMethodBeat.o(51508)
            }
            sexConfirmDialog.showSafely(this@EditUserInfoBrick.mFragment.parentFragmentManager)
            AppMethodBeat.o(51512)
        }
        switchDialog.showSafely(this@EditUserInfoBrick.mFragment.parentFragmentManager)

        AppMethodBeat.o(51529)
    }

    /**
     * 更新生日
     */
    private fun updateBirthday(value: Long) {
        AppMethodBeat.i(51530)

        // The date is sent as a yyyy-MM-dd string, but the raw millisecond value is what gets
        // stored locally on success.
        EditUserInfoApi.updateProfile(EditUserInfoService.typeThree, DateUtil.format(Date(value), "yyyy-MM-dd"))
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(any: Any?) {
                        AppMethodBeat.i(51495)
                        super.onSuccesses(any)

                        // Only after success does the local birthday change, so the next dialog
                        // opens on the new date.
                        userInfo.birthday = value
                        bindBrick()

                        LuxToast.show("修改成功")
                        AppMethodBeat.o(51495)
                    }
                }).apply { addDisposable(this) }

        AppMethodBeat.o(51530)
    }

    /**
     * Finds the user's province by substring, meaning the user's province string must contain the
     * entry's name, and then the city by exact name. For example, a user province of "广东省"
     * matching entry 3 "广东", with city "深圳" at position 1, gives [3, 1]. The first full match
     * returns. If a province matches but none of its cities do, scanning continues with later
     * provinces.
     */
    private fun findCityIndexes(cityBeans: ArrayList<CityBean>): ArrayList<Int> {
        AppMethodBeat.i(51531)

        val indexes = ArrayList<Int>()
        for (i in cityBeans.indices) {
            val provinceBean = cityBeans[i]
            val province = userInfo.province
            // A null province never matches, so the method falls through to the default.
            if (province?.contains(provinceBean.name) == true) {
                indexes.add(i)
                for (j in provinceBean.cities.indices) {
                    val city = provinceBean.cities[j]
                    val userCity = userInfo.city
                    // A null user city never matches, even inside a matching province.
                    if (userCity != null && userCity == city.name) {
                        indexes.add(j)
                        AppMethodBeat.o(51531)
                        return indexes
                    }
                }
            }
        }
        // 未匹配到用户的省市时默认选中第一项
        val result = arrayListOf<Int>(0, 0)
        AppMethodBeat.o(51531)
        return result
    }

    /**
     * Handles the results of the nickname and signature screens started by the click listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(51532)

        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK is handled; a cancelled screen leaves userInfo and the view unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                nicknameRequestCode -> {
                    // If the intent or the extra is missing, username becomes null.
                    userInfo.username = data?.getStringExtra("KEY_NICKNAME")
                    // The nickname's audit status is set to 0 together with the new value before
                    // rebinding.
                    userInfo.auditStatus.name = 0
                    bindBrick()
                    LuxToast.show("修改成功")
                }
                signatureRequestCode -> {
                    userInfo.signature = data?.getStringExtra("KEY_SIGNTEXT")
                    // The signature path mirrors the nickname one: it sets the new text, sets its
                    // audit status to 0, rebinds and shows a toast.
                    userInfo.auditStatus.sign = 0
                    bindBrick()
                    LuxToast.show("修改成功")
                }
            }

        }

        AppMethodBeat.o(51532)
    }

}
