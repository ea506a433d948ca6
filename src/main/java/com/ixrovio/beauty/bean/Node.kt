/*
 * Holds one adjustable effect entry in a tree: parent and subclass codes classify it, node holds
 * its path, keyArray its keys, intensity its current values, intensityArray its defaults and nodes
 * its children. The secondary constructor maps path, keys, values, defaults, ratio and twoWay onto
 * these, copying values as defaults when none are given. Most setters and methods first call
 * PatchDispatcher.dispatch; when it reports isSupported they return its result, or return without
 * running their body. Instances cross process boundaries through writeToParcel and CREATOR, which
 * must agree on field order.
 */
package com.ixrovio.beauty.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.ixrovio.beauty.bean.Resources.NONE
import com.ixrovio.beauty.bean.Resources.SWITCH
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.Arrays

/**
 * Description: 子功能节点
 *
 */
class Node(
        parent: Int,
        subclass: Int,
        label: String = "",
        name: String,
        icon: String,
        iconResId: Int = 0,
        node: String,
        toast: String = "",
        keyArray: Array<String>,
        intensityArray: FloatArray,
        intensity: FloatArray = floatArrayOf(0F),
        variable: Boolean = true,
        tag: String = "",
        negativeable: Boolean = false,
        zoom: Float = 1.0f
):
        Parcelable {

    /**
     * This i call and the o call in the last init block bracket every property initializer, since
     * Kotlin runs init blocks and initializers in declaration order.
     */
    init {
        AppMethodBeat.i(27604)
    }

    /**
     * parent, subclass, iconResId and variable use default accessors, so assigning them skips the
     * dispatcher.
     */
    var parent: Int = parent
    var subclass: Int = subclass
    var label: String = label
        set(value) {
            // When the dispatcher reports isSupported the setter returns before assigning, so the
            // old value stays; every custom setter here follows this pattern.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 7).isSupported) {
                return
            }
            AppMethodBeat.i(27595)
            field = value
            AppMethodBeat.o(27595)
        }
    var name: String = name
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 8).isSupported) {
                return
            }
            AppMethodBeat.i(27596)
            field = value
            AppMethodBeat.o(27596)
        }
    var icon: String = icon
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 9).isSupported) {
                return
            }
            AppMethodBeat.i(27597)
            field = value
            AppMethodBeat.o(27597)
        }
    var iconResId: Int = iconResId
    var node: String = node
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 10).isSupported) {
                return
            }
            AppMethodBeat.i(27598)
            field = value
            AppMethodBeat.o(27598)
        }
    var toast: String = toast
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 11).isSupported) {
                return
            }
            AppMethodBeat.i(27599)
            field = value
            AppMethodBeat.o(27599)
        }
    var keyArray:Array<String> = keyArray
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 12).isSupported) {
                return
            }
            AppMethodBeat.i(27600)
            field = value
            AppMethodBeat.o(27600)
        }
    /**
     * The secondary constructor fills this with a copy of the current values unless defaults are
     * passed, so writing into intensity's elements later leaves it unchanged.
     */
    var intensityArray: FloatArray = intensityArray
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 13).isSupported) {
                return
            }
            AppMethodBeat.i(27601)
            field = value
            AppMethodBeat.o(27601)
        }
    var intensity: FloatArray = intensity
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 14).isSupported) {
                return
            }
            AppMethodBeat.i(27602)
            field = value
            AppMethodBeat.o(27602)
        }
    var variable: Boolean = variable
    var tag: String = tag
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 15).isSupported) {
                return
            }
            AppMethodBeat.i(27603)
            field = value
            AppMethodBeat.o(27603)
        }
    /**
     * Read-only; the secondary constructor supplies them from twoWay and ratio, defaulting to
     * false and 1.0.
     */
    val negativeable = negativeable
    val zoom = zoom
    /**
     * 子节点集合
     */
    var nodes: MutableList<Node> = ArrayList()
        set(value) {
            // Each instance starts with its own empty ArrayList; the list is not parceled, so a
            // Node rebuilt by createFromParcel has no children.
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 6323, 0).isSupported) {
                return
            }
            AppMethodBeat.i(27588)
            field = value
            AppMethodBeat.o(27588)
        }

    init {
        AppMethodBeat.o(27604)
    }

    /**
     * The menu's names: the effect's path, its keys, current and default values, the ratio, and
     * whether the slider goes both ways.
     */
    constructor(
        parent: Int, subclass: Int, name: String, icon: String, iconRes: Int = 0, path: String,
        keys: Array<String>, values: FloatArray, defaultValues: FloatArray = values.copyOf(),
        ratio: Float = 1.0f, twoWay: Boolean = false
    ) : this(parent, subclass, name = name, icon = icon, iconResId = iconRes, node = path, keyArray = keys,
        intensityArray = defaultValues, intensity = values, negativeable = twoWay, zoom = ratio)

    /**
     * Appends in order with no duplicate check; an empty list changes nothing.
     */
    fun putNodes(nodes: List<Node>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(nodes), this, false, 6323, 1).isSupported) {
            return
        }
        AppMethodBeat.i(27589)
        this.nodes.addAll(nodes)
        AppMethodBeat.o(27589)
    }

    /**
     * Node does not override equals, so only the same instance matches; just the first occurrence
     * is removed, and an absent node is ignored.
     */
    fun removeNode(node: Node) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(node), this, false, 6323, 2).isSupported) {
            return
        }
        AppMethodBeat.i(27590)
        this.nodes.remove(node)
        AppMethodBeat.o(27590)
    }

    /**
     * An index at or past the end yields an empty string, e.g. index 3 with two keys gives ""; a
     * negative index still throws ArrayIndexOutOfBoundsException.
     */
    fun getKey(index: Int): String {
        return if (keyArray.size <= index) "" else keyArray[index]
    }

    /**
     * Null yields false; every branch also requires equal parent and subclass.
     */
    fun compare(node: Node?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(node), this, false, 6323, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(27591)
        if (node != null) {
            // When this node is a makeup entry the path decides, compared null-safely by
            // TextUtils.equals.
            val flag = if (isMakeups()) {
                this.parent == node.parent && this.subclass == node.subclass && TextUtils.equals(this.node, node.node)
            } else {
                // The other node's children choose the test: a leaf compares key arrays by
                // content, so distinct arrays with the same keys match, while a node with children
                // compares by name.
                if (node.nodes.isNullOrEmpty()) {
                    this.parent == node.parent && this.subclass == node.subclass && Arrays.equals(this.keyArray, node.keyArray)
                } else {
                    this.parent == node.parent && this.subclass == node.subclass && TextUtils.equals(node.name, this.name)
                }
            }
            AppMethodBeat.o(27591)
            return flag
        }
        AppMethodBeat.o(27591)
        return false
    }


    fun isBeauty(): Boolean {
        //子类编号 0 和 2 属于美肤，1 为滤镜
        return this.parent == 0 && (this.subclass == 0 || this.subclass == 2)
    }

    fun isFilter(): Boolean {
        return this.parent == 0 && this.subclass == 1
    }

    /**
     * compare relies on this to switch to path matching.
     */
    fun isMakeups(): Boolean {
        return this.parent == 0 && this.subclass == 4
    }

    /**
     * Compares elements, not references, so a copy of SWITCH still counts.
     */
    fun isSwitch(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6323, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(27592)
        val flag = Arrays.equals(this.keyArray, SWITCH)
        AppMethodBeat.o(27592)
        return flag
    }

    /**
     * True when the path equals the first entry of NONE.
     */
    fun isNone(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6323, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(27593)
        val none = node == NONE[0]
        AppMethodBeat.o(27593)
        return none
    }

    /**
     * Children are described through the list's toString, so deep trees give long strings.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6323, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(27594)
        val description = "Node(parent=$parent, subclass=$subclass, label='$label', name='$name', icon='$icon', node='$node', toast='$toast', keyArray=${Arrays.toString(keyArray)}, intensityArray=${Arrays.toString(intensityArray)}, intensity=${Arrays.toString(intensity)}, variable=$variable, tag='$tag',  negativeable: '$negativeable', zoom=$zoom, nodes=$nodes)"
        AppMethodBeat.o(27594)
        return description
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads these back by position, so adding, removing or reordering a write
     * needs the same change there; booleans go out as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6323, 16).isSupported) {
            return
        }
        AppMethodBeat.i(27606)
        parcel.writeInt(parent)
        parcel.writeInt(subclass)
        parcel.writeString(label)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeInt(iconResId)
        parcel.writeString(node)
        parcel.writeString(toast)
        parcel.writeStringArray(keyArray)
        parcel.writeFloatArray(intensityArray)
        parcel.writeFloatArray(intensity)
        parcel.writeInt(if (variable) 1 else 0)
        parcel.writeString(tag)
        parcel.writeInt(if (negativeable) 1 else 0)
        parcel.writeFloat(zoom)
        AppMethodBeat.o(27606)
    }

    /**
     * Named CREATOR so Android finds the static field it uses to rebuild Node from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Node> {
        override fun createFromParcel(parcel: Parcel): Node {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6322, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Node
            }
            AppMethodBeat.i(27578)
            // Arguments follow the primary constructor's order, matching the write order; each !!
            // throws if a string or array came back null, and any nonzero int reads as true.
            val node = Node(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArray()!!,
                    parcel.createFloatArray()!!,
                    parcel.createFloatArray()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readFloat())
            AppMethodBeat.o(27578)
            return node
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<Node?> {
            return arrayOfNulls(size)
        }
    }
}
