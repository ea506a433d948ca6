/*
 * Fills the three injected fields of ErbPlayerActivity from its current intent when ARouter.inject
 * runs. playList is parsed from a JSON string extra by a SerializationService, while
 * firstPlayIndex and playFrom keep their current values when their extra is missing.
 */
package com.belvilio.gudu.player.ui

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.repository.model.erb.AudioItemBean

// ARouter finds this injector through its class name.
class `ErbPlayerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // Looked up on every inject. Without a service, playList keeps its old value and only an error
    // is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ErbPlayerActivity
    serializationService?.let {
      substitute.playList = it.parseObject(substitute.intent.getStringExtra("playList"), object : TypeWrapper<MutableList<AudioItemBean>>() {}.type)
    } ?: let {
      Log.e("ARouter::", "You want automatic inject the field 'playList' in class 'ErbPlayerActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    substitute.firstPlayIndex = substitute.getIntent().getIntExtra("firstPlayIndex", substitute.firstPlayIndex)
    substitute.playFrom = substitute.getIntent().getExtras()?.getString("playFrom", substitute.playFrom) ?: substitute.playFrom
  }
}
