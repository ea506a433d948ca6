package com.ixrovio.briralio.widget

import com.ixrovio.briralio.widget.picker.XxqLuxPickerWheelView
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

/** The native picker that BriralioLiveLibrary registers for scripts: a wheel view. */
@DoricPlugin(name = "XxqPicker")
class XxqPickerNode(doricContext: DoricContext) : ViewNode<XxqLuxPickerWheelView>(doricContext) {
    override fun build(): XxqLuxPickerWheelView = XxqLuxPickerWheelView(context)
}
