/*
 * Turns an EditText into a group-message composer with @-mentions. Typing "@" records its position
 * and opens a member picker, and the picker's choice comes back as a broadcast whose members are
 * inserted as User spans. sendMsg gathers those spans into a SendGroupAtMsgRequest, sends it
 * through the view model, and treats the send as pending until the result with the matching tag
 * reaches the observer of sendAtResult. atIndex and requestTag are shared between the input
 * filter, the receiver, the text watcher and the send path. attach must run before any of this
 * works, and detach undoes the listener, receiver and observer registrations.
 */
package com.bx.im.group.msgsender

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bx.baseim.extension.session.UndoMsgInfo
import com.bx.core.utils.JsonUtil
import com.bx.im.group.GroupViewModel
import com.bx.im.group.at.ATUtil
import com.bx.im.group.at.NoCopySpanEditableFactory
import com.bx.im.group.at.User
import com.bx.im.group.at.watcher.SelectionSpanWatcher
import com.bx.im.repository.model.GroupAtMark
import com.bx.im.repository.model.SendGroupAtMsgRequest
import com.bx.im.repository.model.SendGroupAtMsgResult
import com.bx.im.utils.IMRouterInterceptor
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class GroupAtMsgSender(
    val editText: EditText,
    val groupId: String,
    val activity: FragmentActivity,
    val viewModel: GroupViewModel
) : IMsgSender {
    /**
     * Makes one backspace remove a whole mention: beforeTextChanged finds the mention under the
     * deletion point, and onTextChanged deletes what is left of it. afterTextChanged clears
     * requestTag on any edit, so sendMsg no longer treats an earlier request as pending.
     */
    private val textWatcher by lazy {
        AppMethodBeat.i(47874)
        object : TextWatcher {
            var currentUser: User? = null
            override fun afterTextChanged(s: Editable?) {
                AppMethodBeat.i(47871)
                requestTag = null
                AppMethodBeat.o(47871)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                AppMethodBeat.i(47872)
                currentUser = null
                // after == 0 means characters are only being removed. The span that holds start is
                // remembered with its current bounds, because the bounds change once the text is
                // edited.
                if (after == 0) {
                    val users =
                        editText.text.getSpans(0, editText.text.length, User::class.java)
                    for (user in users) {
                        val spanStart = editText.text.getSpanStart(user)
                        val spanEnd = editText.text.getSpanEnd(user)
                        if (spanStart <= start && spanEnd > start) {
                            currentUser = user
                            currentUser?.let {
                                it.start = spanStart
                                it.end = spanEnd
                            }
                        }
                    }
                }
                AppMethodBeat.o(47872)
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                AppMethodBeat.i(47873)
                // A single deleted character whose position was inside a mention triggers removal
                // of that mention's text from its start up to the deletion point. For example,
                // with a mention at 3..8, a backspace at 7 gives start 7, and delete(3, 7) removes
                // the rest of it.
                if (before == 1 && count == 0) {
                    val user = currentUser ?: run {
                        AppMethodBeat.o(47873)
                        return
                    }
                    editText.text.delete(user.start, start)
                }
                AppMethodBeat.o(47873)
            }
        }.also {
            AppMethodBeat.o(47874)
        }
    }
    /**
     * Parses the picker's JSON extra into SelectInfo and keeps only members with a non-empty uid.
     * Nothing is inserted when parsing yields null.
     */
    private val receiver by lazy {
        AppMethodBeat.i(47869)
        object : BroadcastReceiver() {
            /**
             * This method is called when the BroadcastReceiver is receiving an Intent
             * broadcast.
             * @param context The Context in which the receiver is running.
             * @param intent The Intent being received.
             */
            override fun onReceive(context: Context?, intent: Intent?) {
                AppMethodBeat.i(47868)
                val data = intent?.getStringExtra("__briralio_data__")
                LogUtil.d("AT_MSG __briralio_data__:$data")
                val selectInfo = JsonUtil.toObjectT(data, SelectInfo::class.java)
                selectInfo?.let {
                    val users = mutableListOf<User>()
                    it.members?.forEach {
                        if (!it.uid.isNullOrEmpty()) {
                            users.add(User(id = it.uid ?: "", name = it.nickname ?: ""))
                        }
                    }
                    // The bounds and character check skips the removal if the text changed so that
                    // the triggering "@" is no longer at atIndex.
                    if (atIndex >= 0 && atIndex < editText.text.length && editText.text[atIndex] == '@') {
                        editText.text.delete(atIndex, atIndex + 1)
                    }
                    addUsers(users.toTypedArray())
                }

                AppMethodBeat.o(47868)
            }
        }.also {
            AppMethodBeat.o(47869)
        }
    }
    private val resultObserver = Observer<SendGroupAtMsgResult> {
        AppMethodBeat.i(47866)
        handleResult(it)
        AppMethodBeat.o(47866)
    }
    /**
     * -1 means no insertion point is pending. AtInputFilter sets it, and addUsers consumes it and
     * resets it.
     */
    private var atIndex = -1
    /**
     * Non-null while a send is in flight. It is cleared by the matching result or by any text
     * change.
     */
    private var requestTag: String? = null
    private var sendCallback: ((isSuccess: Boolean) -> Unit)? = null
    /**
     * When false, typing "@" no longer opens the picker.
     */
    private var enabled = true

    companion object {
        private const val ACTION_SELECT_USER_AT = "kGroupMessageAtAtSomeOne"

    }

    /**
     * Returns the source unchanged, so input is never altered. It only records where an "@" ending
     * the inserted text lands. Typing "@" at 5 gives atIndex 5, and pasting "ab@" at 5 gives 7.
     */
    private inner class AtInputFilter : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned?,
            dstart: Int, dend: Int
        ): CharSequence {
            AppMethodBeat.i(47865)
            if (enabled && source.toString().endsWith("@")) {
                atIndex = dstart + source.length - 1
                openSelectPage()
            }

            AppMethodBeat.o(47865)
            return source
        }
    }

    /**
     * Returns false when the text has no mention spans, so the caller handles the message itself.
     * Returns true without sending again while a request is pending.
     */
    override fun sendMsg(callback: ((Boolean) -> Unit)?): Boolean {
        AppMethodBeat.i(47879)
        val users =
            editText.text.getSpans(0, editText.text.length, User::class.java)
        if (users.isEmpty()) {
            AppMethodBeat.o(47879)
            return false
        }
        if (!requestTag.isNullOrEmpty()) {
            AppMethodBeat.o(47879)
            return true
        }
        // The elapsed-time string tags this request so handleResult can match its result. The
        // local value shadows the field until the assignment below.
        val requestTag = SystemClock.elapsedRealtime().toString()
        val request = SendGroupAtMsgRequest().also {
            it.originContent = editText.text.toString()//原始文本
            it.groupId = groupId //群id
            it.atList = users.map { user ->
                GroupAtMark(
                    start = user.getHighlightStart(editText.text).toString(),
                    end = user.getHighlightEnd(editText.text).toString(),
                    uid = user.id
                ).also { groupAtMark ->
                    // id 为 1 表示@所有人
                    if (user.id == 1.toString()) {
                        it.includeAll = true
                    }
                }
            }.toMutableList()
        }
        // The stored callback replaces any earlier one and is used by handleResult for every
        // result that arrives.
        this.sendCallback = callback
        this.requestTag = requestTag
        viewModel.sendGroupAtMessage(request, requestTag)
        AppMethodBeat.o(47879)
        return true
    }

    /**
     * Builds one spannable from all users and inserts it at atIndex, or at the cursor if no "@"
     * position is pending. With canRepetition false, the first user already in the text stops the
     * whole call and inserts none of them.
     */
    fun addUsers(user: Array<User>, canRepetition: Boolean = true) {
        AppMethodBeat.i(47881)
        LogUtil.d("AT_MSG addUser user:${user.size}")
        var sb: SpannableStringBuilder? = null
        for (u in user) {
            if (!canRepetition && containsUser(u)) {
                AppMethodBeat.o(47881)
                return
            }
            if (sb == null) {
                sb = SpannableStringBuilder()
            }
            sb.append(ATUtil.toSpannable(u))
        }
        if (sb != null && sb.isNotEmpty()) {
            if (-1 == atIndex) {
                atIndex = editText.selectionStart
            }
            // An out-of-range index appends at the end: atIndex 20 with text length 10 inserts at
            // 10.
            val pos =
                if (atIndex < 0 || atIndex > editText.text.length) editText.text.length else atIndex
            (editText.text as SpannableStringBuilder).insert(pos, sb)
            val selectIndex = pos + sb.length
            if (editText.selectionStart != selectIndex) {
                editText.setSelection(selectIndex)
            }
        }
        // Reset so a later insert does not reuse an old "@" position.
        atIndex = -1
        AppMethodBeat.o(47881)
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    /**
     * Assigning filters replaces any filters already set on the EditText with the single
     * AtInputFilter.
     */
    fun attach() {
        AppMethodBeat.i(47876)
        registerReceiver()

        editText.setEditableFactory(
            NoCopySpanEditableFactory(
                SelectionSpanWatcher(
                    User::class
                )
            )
        )
        editText.filters = arrayOf(AtInputFilter())
        editText.addTextChangedListener(textWatcher)
        viewModel.sendAtResult.observe(activity, resultObserver)
        AppMethodBeat.o(47876)
    }

    /**
     * requestTag is cleared only for the matching tag, but the callback runs for every result.
     * With no callback, a successful send clears the input.
     */
    private fun handleResult(it: SendGroupAtMsgResult) {
        AppMethodBeat.i(47867)
        if (it.requestTag == requestTag) {
            requestTag = null
        }
        sendCallback?.invoke(it.isSendSuccess) ?: run {
            if (it.isSendSuccess) {
                clearInput()
            }
        }
        AppMethodBeat.o(47867)
    }

    fun detach() {
        AppMethodBeat.i(47888)
        unregisterReceiver()
        editText.removeTextChangedListener(textWatcher)
        viewModel.sendAtResult.removeObserver(resultObserver)

        AppMethodBeat.o(47888)
    }

    /**
     * Unregistering first keeps repeated attach calls from registering the receiver twice.
     */
    private fun registerReceiver() {
        AppMethodBeat.i(47887)
        unregisterReceiver()
        val filter = IntentFilter()
        filter.addAction(ACTION_SELECT_USER_AT)
        activity.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        AppMethodBeat.o(47887)
    }

    private fun openSelectPage() {
        AppMethodBeat.i(47885)
        IMRouterInterceptor.openGroupAtPanel(groupId)
        AppMethodBeat.o(47885)
    }

    private fun unregisterReceiver() {
        AppMethodBeat.i(47886)
        // runCatching absorbs the exception that unregisterReceiver throws when the receiver is
        // not registered.
        runCatching { activity.unregisterReceiver(this.receiver) }
        AppMethodBeat.o(47886)
    }

    fun clearInput() {
        AppMethodBeat.i(47880)
        editText.setText("")
        AppMethodBeat.o(47880)
    }

    /**
     * Rebuilds mention spans from the stored offsets, with empty names, and puts the cursor at the
     * end. Null content leaves the input untouched.
     */
    fun restoreFromUndo(undoMsgInfo: UndoMsgInfo) {
        AppMethodBeat.i(47878)
        undoMsgInfo.content?.let {
            if (undoMsgInfo.atList.isNullOrEmpty()) {
                editText.setText(undoMsgInfo.content)
            } else {
                val sp = SpannableStringBuilder(it)
                undoMsgInfo.atList?.forEach {
                    if (it.uid != null) {
                        val start = it.spanStart
                        val end = it.spanEnd
                        // Offsets that fall outside the text are skipped. With length 10, start 3
                        // and end 8 are kept, while end 12 is dropped.
                        if (start >= 0 && start < sp.length && end > start && end <= sp.length) {
                            sp.setSpan(User(it.uid!!, ""), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                editText.setText(sp)
            }
            editText.setSelection(editText.text.length)
        }
        AppMethodBeat.o(47878)
    }

    /**
     * Users are matched by id only, so the same id with a different name still counts as present.
     */
    private fun containsUser(user: User): Boolean {
        AppMethodBeat.i(47884)
        val users = editText.text.getSpans(0, editText.text.length, User::class.java)

        for (u in users) {
            if (u.id == user.id) {
                AppMethodBeat.o(47884)
                return true
            }
        }
        AppMethodBeat.o(47884)
        return false
    }
}
