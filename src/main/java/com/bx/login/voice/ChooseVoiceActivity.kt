package com.bx.login.voice

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.base.BXBaseActivity
import com.bx.login.R
import com.bx.repository.model.erb.AudioItemBean
import com.bx.repository.model.userinfo.BaseUserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType

/**
 * The voice a user who has none picks after login (route /login/choosevoice): the timbres of
 * ChooseVoiceViewModel in a VoiceAdapter, the first picked until another is tapped; "Done" saves
 * the picked one and then logs the account in, as the login screens do for a user who has a voice.
 */
@Route(path = "/login/choosevoice")
class ChooseVoiceActivity : BXBaseActivity() {

    private val viewModel: ChooseVoiceViewModel by lazy {
        ViewModelProvider(this).get(ChooseVoiceViewModel::class.java)
    }
    private val adapter = VoiceAdapter()
    private var picked: AudioItemBean? = null

    override fun getLayoutId(): Int = R.layout.login_activity_choose_voice

    override fun onViewReady() {
        super.onViewReady()
        val list = findViewById<RecyclerView>(R.id.choose_voice_list)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            picked = adapter.getItem(position)
            viewModel.reportSelectVoice(picked)
        }
        viewModel.audioList.observe(this, Observer {
            adapter.setNewData(it)
            picked = it?.firstOrNull()
        })
        viewModel.saveState.observe(this, Observer {
            if (it == true) {
                AccountService.getInstance().login(
                    AccountService.getInstance().getService(BaseUserInfo::class.java),
                    LoginType.Login
                )
                finish()
            }
        })
        findViewById<View>(R.id.choose_voice_done)!!.setOnClickListener {
            picked?.timbre?.let { viewModel.saveTimbre(it, this) }
        }
        viewModel.loadTimbreList()
    }
}
