/*
 * Shows a live-room pendant with CP love info and keeps it current; a tap on the pendant opens a
 * detail dialog. The info comes two ways: loadRoomParts fetches it when the room is initialised,
 * restored or closed, and onReceiveMsg takes it from any of four room message types. Both paths
 * feed updatePart, which inflates the pendant on first use and then passes the same info to the
 * view and to any open dialog. onRoomReset hides both, and onDestroy drops the references to them.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove

import android.view.ViewStub
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomCpLoveAnniversaryMessage
import com.ixrovio.baselive.im.msg.CRoomCpLoveMessage
import com.ixrovio.baselive.im.msg.CRoomCpLoveValentineMessage
import com.ixrovio.baselive.im.msg.CRoomCpLoveWestValentineMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CpLoveInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LiveRoomParts
import com.ixrovio.live.liveroom.pendantcontainer.cplove.view.CpLoveView
import com.ixrovio.live.liveroom.pendantcontainer.cplove.view.CpLoveViewSetOnPartClickListener1
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable

class XYZCpLoveComponent : BaseComponent() {

    private var cpLoveView: CpLoveView? = null
    private var cpDialog: LiveCpLoveDialog? = null
    private lateinit var routerJob: Disposable

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(57398);
        cpLoveView?.hide()
        cpDialog?.dismiss()
        AppMethodBeat.o(57398);
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(57399);
        AppMethodBeat.o(57399);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(57400);
        // INIT, RESTORE and CLOSE each fetch the parts again; every other refresh type leaves the
        // pendant as it is.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                loadRoomParts()
            }
            RefreshType.CLOSE -> {
                loadRoomParts()
            }
            else -> {
            }
        }
        AppMethodBeat.o(57400);
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(57401);
        AppMethodBeat.o(57401);
    }

    override fun onDestroy() {
        AppMethodBeat.i(57402);
        super.onDestroy()
        cpLoveView = null
        cpDialog = null
        AppMethodBeat.o(57402);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(57403);
        AppMethodBeat.o(57403);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(57404);
        if (message is CRoomCpLoveMessage
                || message is CRoomCpLoveValentineMessage
                || message is CRoomCpLoveWestValentineMessage
                || message is CRoomCpLoveAnniversaryMessage) {
            // The when reads cpLoveInfo from whichever of the four types matched; its else branch
            // cannot be reached after the outer check.
            val cpInfo = when {
                message is CRoomCpLoveMessage -> message.cpLoveInfo
                message is CRoomCpLoveValentineMessage -> message.cpLoveInfo
                message is CRoomCpLoveWestValentineMessage -> message.cpLoveInfo
                message is CRoomCpLoveAnniversaryMessage -> message.cpLoveInfo
                else -> null
            }
            // updatePart changes views, so it is posted to the UI thread; a message whose
            // cpLoveInfo is null changes nothing.
            runOnUiThread { cpInfo?.let { updatePart(it) } }
        }
        AppMethodBeat.o(57404);
    }

    private fun loadRoomParts() {
        AppMethodBeat.i(57405);
        // Fetches the parts for the current room id; a null body, or one without cpLove, leaves
        // the pendant untouched.
        val subscriber: Disposable = LiveApi.getLiveRoomParts(LiveRepository.getInstance().liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<LiveRoomParts>() {
                    override fun onSuccesses(parts: LiveRoomParts?) {
                        AppMethodBeat.i(57394);
                        parts?.cpLove?.let { updatePart(it) }
                        AppMethodBeat.o(57394);
                    }
                })
        // The disposable goes to addToComposite instead of being kept in a field.
        subscriber.addToComposite()
        AppMethodBeat.o(57405);
    }

    /**
     * visible == 1 shows or updates the pendant, but only in a NORMAL room; in other room types
     * the update is ignored and any pendant already shown stays as it was. Any other visible value
     * hides the pendant and closes the dialog, whatever the room type.
     */
    private fun updatePart(cpInfo: CpLoveInfo) {
        AppMethodBeat.i(57406);
        if (cpInfo.visible == 1) {
            if (LiveRepository.getInstance().roomType == RoomType.NORMAL) {
                // If the stub lookup or the cast gives null, cpLoveView stays null: the calls
                // below are skipped and the next visible update tries again.
                if (cpLoveView == null) {
                    // The pendant takes its stub's place once; a tap on it opens the dialog.
                    cpLoveView = getView<ViewStub>(R.id.cpLoveViewStub)?.inflate() as CpLoveView?
                    cpLoveView?.let { it.setOnClickListener(CpLoveViewSetOnPartClickListener1(it) { info -> showCpLoveDialog(info) }) }
                }
                cpLoveView?.updateCpInfo(cpInfo)
                cpDialog?.refresh(cpInfo)
                // Sent on every visible update in a NORMAL room, message-driven ones included.
                // userType is "0" for the anchor and "1" otherwise, and widgetType is the valid
                // field as text.
                YppTracker.trackEvent("ElementId-4AD34E48", "PageId-H89A69BG", mapOf(
                        "userType" to if (LiveRepository.getInstance().isCurrentUserAnchor()) "0" else "1",
                        "widgetType" to cpInfo.valid.toString()))
            }
        } else {
            cpLoveView?.hide()
            cpDialog?.dismiss()
        }
        AppMethodBeat.o(57406);
    }

    private fun showCpLoveDialog(cpInfo: CpLoveInfo) {
        AppMethodBeat.i(57407);
        // A logged-out user is sent to login and no dialog opens, so a later tap is needed to show
        // it.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            // The early return repeats the closing call, so the opening call above is matched on
            // this path too.
            AppMethodBeat.o(57407);
            return
        }
        // Each tap builds a new dialog and replaces cpDialog, so refreshes and resets reach only
        // the latest one. If topFragmentManager is null, the dialog is stored but never shown.
        cpDialog = LiveCpLoveDialog.newInstance(cpInfo)
        topFragmentManager?.let { cpDialog?.showDialog(it) }
        AppMethodBeat.o(57407);
    }
}
