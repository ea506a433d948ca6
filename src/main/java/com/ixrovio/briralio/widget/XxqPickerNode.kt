package com.ixrovio.briralio.widget

import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

/** The native picker that BriralioLiveLibrary registers for scripts: a wheel view. */
@DoricPlugin(name = "XxqPicker")
class XxqPickerNode(doricContext: DoricContext) : ViewNode<LuxPickerWheelView>(doricContext) {
    override fun build(): LuxPickerWheelView = LuxPickerWheelView(context)
}
