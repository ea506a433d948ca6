/*
 * A bottom-anchored dialog lists five voice types, marks the one stored in LivePreference as
 * selected, and previews it through the room's VideoPlayerPlugin. Tapping another cell reselects
 * it by type, which updates the label and previews the effect with previewAudioEffect set to true.
 * Dismissing the dialog persists the selected type and applies it with false. The panel and
 * VoiceAdapter share the same cells list, so selection changes mutate what the adapter renders and
 * need notifyDataSetChanged. Cells must be filled before the adapter is built over them.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.VideoPlayerPlugin
import java.util.LinkedList

class VoiceBeautifyPanel: BaseDialogFragment(), BaseQuickAdapter.OnItemClickListener {

    private val cells = LinkedList<VoiceCell>()

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutResId(): Int = R.layout.live_dialog_voice_beautify

    override fun initViews() {
        initCells()
        initRecyclerView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var item = adapter.getItem(position)
        (item as? VoiceCell)?.run {
            // Tapping the already selected cell returns early, so the effect is not previewed
            // again and the list is not redrawn.
            if (selectVoice) return
            selectVoiceType(voiceType.type.toFloat())
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        saveSelectedVoice()
        super.onDismiss(dialog)
    }

    private fun initCells() {
        cells.add(VoiceCell(VoiceType.ORIGINAL, "原声", R.drawable.live_voice_beautify_original_sound_icon)) // 原声
        cells.add(VoiceCell(VoiceType.MODEL_1, "模式一", R.drawable.live_voice_beautify_man_icon))
        cells.add(VoiceCell(VoiceType.MODEL_2, "模式二", R.drawable.live_voice_beautify_man_icon))
        cells.add(VoiceCell(VoiceType.MODEL_3, "模式三", R.drawable.live_voice_beautify_woman_icon))
        cells.add(VoiceCell(VoiceType.MODEL_4, "模式四", R.drawable.live_voice_beautify_woman_icon))

        selectVoiceType() // 设置选中美声
    }

    /**
     * The default reads the stored type, which is a Float, so each cell's type is converted before
     * comparing. For example, a stored 2f selects the cell whose type.type is 2. If no cell
     * matches, every flag is cleared and neither the label nor the player is updated.
     */
    private fun selectVoiceType(voiceType: Float = LivePreference.getInstance().getVoiceBeautifyType()) {
        cells.forEach {
            if (it.voiceType.type.toFloat() == voiceType) {
                it.selectVoice = true
                showCurrentVoiceType(it.voiceDesc)

                applyVoiceToPlayer(it.voiceType, true)      // 设置试听声音类型
            } else {
                it.selectVoice = false
            }
        }
    }

    private fun initRecyclerView() {
        val adapter = VoiceAdapter()
        adapter.setOnItemClickListener(this)

        requireView().requireViewById<RecyclerView>(R.id.rvVoice).run {
            this.adapter = adapter
        }

        requireView().requireViewById<ConstraintLayout>(R.id.containerView).easyRoundView(R.dimen.qb_px_16)
    }

    // 保存选中的美声类型
    private fun saveSelectedVoice() {
        // This is null when no cell is selected, and in that case nothing is saved or applied on
        // dismiss.
        val voiceCell = cells.find { it.selectVoice }

        voiceCell?.run {
            LivePreference.getInstance().setVoiceBeautifyType(voiceType.type.toFloat()) // 记录美声类型到SP中
            // This passes false, unlike the true used while browsing, to commit the chosen type
            // rather than preview it.
            applyVoiceToPlayer(voiceType, false)
        }
    }

    // 设置当前播放音视频的美化音效
    private fun applyVoiceToPlayer(type: VoiceType, previewAudioEffect: Boolean) {
        // If there is no room or no plugin, the null-checked calls skip the update silently.
        IMSdk.getInstance().sonaRoom?.run {
            getPlugin(VideoPlayerPlugin::class.java)?.setVoiceType(previewAudioEffect, type)
        }
    }

    private fun showCurrentVoiceType(type: String) {
        requireView().requireViewById<TextView>(R.id.tvSoundEffect).run {
            text = ResourceUtil.getString(R.string.live_current_voice_type, type)
        }
        requireView().requireViewById<YppImageView>(R.id.ivVoicePlayer).load(R.raw.live_voice_beautify_ripple)
    }

    /**
     * It is inner because it renders the panel's own cells list, so flag changes made by
     * selectVoiceType show after a refresh.
     */
    inner class VoiceAdapter: BaseQuickAdapter<VoiceCell, BaseViewHolder>(R.layout.live_item_voice_layout, cells) {
        override fun convert(holder: BaseViewHolder, item: VoiceCell?) {
            item?.run {
                holder.getView<YppImageView>(R.id.ivVoice).load(voiceIcon)
                holder.getView<TextView>(R.id.tvVoiceType).text = voiceDesc
                // Only the selected cell shows its border.
                holder.getView<YppImageView>(R.id.ivVoiceBorder).visibleOrGone(selectVoice)
            }
        }
    }

    /**
     * selectVoice is the only mutable field, and selectVoiceType rewrites it for every cell.
     */
    inner class VoiceCell(val voiceType: VoiceType, val voiceDesc: String, val voiceIcon: Int, var selectVoice: Boolean = false)

}
