/*
 * Records analytics for the user card shown in a live room, using a card id kept in shared state
 * for the life of the process. setCardId should be called before the track methods, because each
 * event reads cardId at the moment it is sent. Each method except setCardId checks
 * LiveRepository.isReserved to choose between two page id strings and, for events, between two
 * element ids. The action methods differ only in those ids and in their dispatch index.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import androidx.fragment.app.Fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

object LivePeopleInfoTrace {

    /**
     * Only setCardId writes this field and nothing here clears it, so events carry null until the
     * first call and then the last id set, even for a later card.
     */
    private var cardId: String? = null

    fun setCardId(cardId: String) {
        // When the dispatch result reports isSupported, the method returns at once, before the
        // trace call and the tracking below. The fifth argument counts up from 0 to 15 across the
        // methods in declaration order, all with 3789.
        if (PatchDispatcher.dispatch(arrayOf<Any>(cardId), this, false, 3789, 0).isSupported) return
        // AppMethodBeat.i and AppMethodBeat.o take the same number and bracket the body on every
        // path that gets past the dispatch check.
        AppMethodBeat.i(39875)
        LivePeopleInfoTrace.cardId = cardId
        AppMethodBeat.o(39875)
    }

    /**
     * Sets the page name for the given fragment, not an event, so it should run for the fragment
     * the card is shown in.
     */
    fun trackPageView(fragment: Fragment) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(fragment), this, false, 3789, 1).isSupported) return
        AppMethodBeat.i(39877)
        // isReserved is read on every call, not cached, so a change in the repository shows up in
        // the next event.
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.setFragmentPageName(fragment, "PageId-9FD9DC7B")
        } else
            YppTracker.setFragmentPageName(fragment, "PageId-3G37C887")
        AppMethodBeat.o(39877)
    }

    /**
     * Unlike the action methods, this always sends anchorId as well as cardId, in both branches.
     */
    fun trackCardView() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 2).isSupported) return
        AppMethodBeat.i(39878)
        // mapOf builds a read-only map, which works here because no key is added after it is
        // created.
        val map = mapOf(
            "anchorId" to LiveRepository.getInstance().anchorUid,
            "cardId" to cardId)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-5HBFAE75", "PageId-9FD9DC7B", map)
        } else
            YppTracker.trackEvent("ElementId-3EDB4D65", "PageId-3G37C887", map)
        AppMethodBeat.o(39878)
    }

    /**
     * Template for the numbered actions below: reserved rooms send only cardId, other rooms add
     * anchorId to the same map before sending.
     */
    fun trackFirstAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 3).isSupported) return
        AppMethodBeat.i(39879)
        // hashMapOf gives a mutable map, which the non-reserved branch needs to add anchorId.
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-6967E4G9", "PageId-9FD9DC7B", map)
        } else {
            // anchorUid is read from the repository at send time, just like isReserved.
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-69CGEA5H", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39879)
    }

    /**
     * Same as trackFirstAction, dispatch index 4.
     */
    fun trackSecondAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 4).isSupported) return
        AppMethodBeat.i(39880)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-6B6A5FDG", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-G5588F37", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39880)
    }

    /**
     * Same as trackFirstAction, dispatch index 5.
     */
    fun trackThirdAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 5).isSupported) return
        AppMethodBeat.i(39881)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-685795A9", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-2B77498G", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39881)
    }

    /**
     * Same as trackFirstAction, dispatch index 6.
     */
    fun trackFourthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 6).isSupported) return
        AppMethodBeat.i(39882)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-CGAB7F8A", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-GCG56C2H", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39882)
    }

    /**
     * Same as trackFirstAction, dispatch index 7.
     */
    fun trackFifthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 7).isSupported) return
        AppMethodBeat.i(39884)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-9G7785DD", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-C9BA7HF5", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39884)
    }

    /**
     * Same as trackFirstAction, dispatch index 8.
     */
    fun trackSixthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 8).isSupported) return
        AppMethodBeat.i(39886)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-F7AFD4BH", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-DDAC7E8B", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39886)
    }

    /**
     * Same as trackFirstAction, dispatch index 9.
     */
    fun trackSeventhAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 9).isSupported) return
        AppMethodBeat.i(39888)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-99G326DF", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-C4C9G9A4", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39888)
    }

    /**
     * Same as trackFirstAction, dispatch index 10.
     */
    fun trackEighthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 10).isSupported) return
        AppMethodBeat.i(39890)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-835AGD4G", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-HEDH8BD5", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39890)
    }

    /**
     * Same as trackFirstAction, dispatch index 11.
     */
    fun trackNinthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 11).isSupported) return
        AppMethodBeat.i(39892)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-ED4DC453", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-H3HFEE2B", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39892)
    }

    /**
     * Same as trackFirstAction, dispatch index 12.
     */
    fun trackTenthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 12).isSupported) return
        AppMethodBeat.i(39893)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-H734GBF7", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-GE57CA2F", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39893)
    }

    /**
     * Same as trackFirstAction, dispatch index 13.
     */
    fun trackEleventhAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 13).isSupported) return
        AppMethodBeat.i(39894)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-6GBAFF8G", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-434C8248", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39894)
    }

    /**
     * Same as trackFirstAction, dispatch index 14.
     */
    fun trackTwelfthAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 14).isSupported) return
        AppMethodBeat.i(39895)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        if (LiveRepository.getInstance().isReserved) {
            YppTracker.trackEvent("ElementId-9E67BEH9", "PageId-9FD9DC7B", map)
        } else {
            map["anchorId"] = LiveRepository.getInstance().anchorUid
            YppTracker.trackEvent("ElementId-59F6297F", "PageId-3G37C887", map)
        }
        AppMethodBeat.o(39895)
    }

    /**
     * Does not check isReserved: it always sends cardId alone under the reserved-room page id.
     */
    fun trackCardOnlyAction() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 3789, 15).isSupported) return
        AppMethodBeat.i(39896)
        val map = hashMapOf(
            "cardId" to cardId as String?)
        YppTracker.trackEvent("ElementId-9B4F4G4F", "PageId-9FD9DC7B", map)
        AppMethodBeat.o(39896)
    }
}
