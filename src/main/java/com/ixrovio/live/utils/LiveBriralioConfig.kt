/*
 * Holds the fixed list of panel names, each registered as an XxqBriralioConfigItem. Some entries
 * are marked debugVerified, remoteVerified or both.
 */
package com.ixrovio.live.utils

import com.ixrovio.briralio.load.XxqBriralioConfigItem

/**
 * The list has 27 entries in declared order: 9 set remoteVerified, 8 set debugVerified, and 6 of
 * those set both. Names are plain strings, and nothing here checks them for duplicates or against
 * any other source, so an entry's name must match exactly where it is used.
 */
object LiveBriralioConfig {

	/**
	 * A mutable list shared through this object, so any added or removed entry is seen by every
	 * later reader. Entries that omit debugVerified or remoteVerified take the defaults declared
	 * by XxqBriralioConfigItem.
	 */
	val items = arrayListOf<XxqBriralioConfigItem>(
		XxqBriralioConfigItem("Live_CommonComponentPanel", remoteVerified = true),
		XxqBriralioConfigItem("Live_NoncontractualGuidePanel"),
		XxqBriralioConfigItem("Live_AccReceiveComponentPanel", remoteVerified = true),
		XxqBriralioConfigItem("Live_BokePetAnchorHomePanel"),
		XxqBriralioConfigItem("Live_BokePetAudienceHomePanel"),
		XxqBriralioConfigItem("Live_BokePetDialogPenal"),
		XxqBriralioConfigItem("Live_AudienceAdventurePlayPanel"),
		XxqBriralioConfigItem("Live_AudienceAdventureApplyPanel2"),
		XxqBriralioConfigItem("Live_AudienceFlappybokePanel"),
		XxqBriralioConfigItem("Live_AudiencePannel"),
		XxqBriralioConfigItem("Live_VoiceNoticeBar"),
		XxqBriralioConfigItem("Live_AudienceStrawberryPanel"),
		XxqBriralioConfigItem("Live_AudienceWhiteBoardApplyPanel"),
		XxqBriralioConfigItem("Live_FlappyHelpPanel"),
		XxqBriralioConfigItem("Live_FlappybokeComponentPanel", remoteVerified = true),
		XxqBriralioConfigItem("Live_FlappybokeResultDialogPanel"),
		XxqBriralioConfigItem("Live_TimeBoxPanel"),
		XxqBriralioConfigItem("Live_TimeBoxRewardDialog"),
		XxqBriralioConfigItem("Live_TimeBoxPendantPanel", debugVerified = true, remoteVerified = true),
		XxqBriralioConfigItem("Live_TimeBoxPendantBannerPanel", debugVerified = true, remoteVerified = true),
		XxqBriralioConfigItem("Live_TimeBoxComponentPanel", debugVerified = true, remoteVerified = true),
		XxqBriralioConfigItem("Live_TreasureBoxPrize"),
		XxqBriralioConfigItem("Live_LinkPkDialogComponentPanel", debugVerified = true, remoteVerified = true),
		XxqBriralioConfigItem("Live_GiftPKRankPanel", debugVerified = true),
		XxqBriralioConfigItem("Live_NewGiftPKRankPanel", debugVerified = true),
		XxqBriralioConfigItem("Live_AudienceGameComponentPanel",debugVerified = true, remoteVerified = true),
		XxqBriralioConfigItem("Live_RushPKReceiverComponentPanel",debugVerified = true, remoteVerified = true)
	)
}
