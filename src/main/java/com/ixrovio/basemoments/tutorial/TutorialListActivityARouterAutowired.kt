/*
 * Copies the "tutorialId" and "tutorialType" intent extras into a TutorialListActivity's fields;
 * inject is called from the activity's onCreate through ARouter.
 */
package com.ixrovio.basemoments.tutorial

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class `TutorialListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(target), this, false, 1773, 0).isSupported) {
      return
    }
    AppMethodBeat.i(31372)
    // The serialization service is fetched but not read while injecting the two strings.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TutorialListActivity
    // When there are no extras, or a key is absent, the field keeps its current value.
    substitute.tutorialId = if (substitute.intent.extras == null) substitute.tutorialId else substitute.intent.extras!!.getString("tutorialId", substitute.tutorialId)
    substitute.tutorialType = if (substitute.intent.extras == null) substitute.tutorialType else substitute.intent.extras!!.getString("tutorialType", substitute.tutorialType)
    AppMethodBeat.o(31372)
  }
}
