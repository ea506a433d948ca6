/*
 * Turns a stored HMessageEntity into a MsgAttachment. Built-in types map straight to image, audio,
 * video and location attachments, and type 100 goes to parsers registered at runtime. Registered
 * parsers live in one lazily created ConcurrentHashMap keyed by each parser's class name and
 * reached only through the parsers getter. registerParser, unregisterParser and parseMessage
 * therefore all share that map. Each function first consults PatchDispatcher and returns the
 * dispatcher's result instead of its own whenever the call is supported.
 */
package com.velvatra.hermes.sdk.parser

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.attachment.AudioAttachment
import com.velvatra.hermes.channel.attachment.ImageAttachment
import com.velvatra.hermes.channel.attachment.LocationAttachment
import com.velvatra.hermes.channel.attachment.VideoAttachment
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.imservice.attchment.MsgAttachment
import java.util.concurrent.ConcurrentHashMap

object HMMsgAttachmentParser {

    /**
     * The map is built on first access through parsers. Kotlin's default synchronized lazy mode
     * means only one map is created even when several callers arrive first at the same time. A
     * supported dispatcher result becomes the map instead.
     */
    private val parsersDelegate: ConcurrentHashMap<String, MsgAttachmentParser> by lazy {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9465, 0)
        if (patchResult.isSupported) {
            return@lazy patchResult.result as ConcurrentHashMap<String, MsgAttachmentParser>
        }
        AppMethodBeat.i(44942)
        val map = ConcurrentHashMap<String, MsgAttachmentParser>()
        AppMethodBeat.o(44942)
        map
    }

    private val parsers: ConcurrentHashMap<String, MsgAttachmentParser>
        get() {
            // Every read goes through the dispatcher first, so a supported result can swap in a
            // different map for that one access.
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9466, 0)
            if (patchResult.isSupported) {
                return patchResult.result as ConcurrentHashMap<String, MsgAttachmentParser>
            }
            AppMethodBeat.i(44967)
            val value = parsersDelegate
            AppMethodBeat.o(44967)
            return value
        }

    fun registerParser(parser: MsgAttachmentParser) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parser), this, false, 9466, 1).isSupported) {
            return
        }
        AppMethodBeat.i(44970)
        // Entries are keyed by runtime class name. A second instance of the same class therefore
        // replaces the first, and each subclass gets its own entry.
        parsers[parser::class.java.name] = parser
        AppMethodBeat.o(44970)
    }

    fun unregisterParser(parser: MsgAttachmentParser) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(parser), this, false, 9466, 2).isSupported) {
            return
        }
        AppMethodBeat.i(44972)
        // This removes whatever parser is stored under that class name, even a different instance
        // of the class. A name with no entry is left unchanged.
        parsers.remove(parser::class.java.name)
        AppMethodBeat.o(44972)
    }

    fun parseMessage(msgEntity: HMessageEntity): MsgAttachment? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(msgEntity), this, false, 9466, 3)
        if (patchResult.isSupported) {
            return patchResult.result as MsgAttachment?
        }
        AppMethodBeat.i(44976)
        // Type 0 yields null before the content is read.
        if (msgEntity.type == 0) {
            AppMethodBeat.o(44976)
            return null
        }
        // A null content becomes an empty string, so the constructors and parsers below receive a
        // non-null String.
        val content = msgEntity.content ?: ""
        var attachment: MsgAttachment? = null
        when (msgEntity.type) {
            1 -> attachment = ImageAttachment(content)
            3 -> attachment = VideoAttachment(content)
            2 -> attachment = AudioAttachment(content)
            4 -> attachment = LocationAttachment(content)
            100 -> {
                val msg = SimpleMessage(msgEntity)
                // The entity is wrapped in SimpleMessage so the registered parsers receive it as
                // an IParseMsg.
                attachment = parseWithRegisteredParsers(content, msg)
            }
            else -> attachment = null
        }
        AppMethodBeat.o(44976)
        return attachment

    }

    private fun parseWithRegisteredParsers(content: String, msg: IParseMsg): MsgAttachment? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content, msg), this, false, 9466, 4)
        if (patchResult.isSupported) {
            return patchResult.result as MsgAttachment?
        }
        AppMethodBeat.i(44980)
        if (parsers.isEmpty()) {
            AppMethodBeat.o(44980)
            return null
        }
        // The first non-null result is returned. ConcurrentHashMap fixes no order, so when two
        // parsers both accept the same content, which one wins is not defined.
        for (parser in parsers.values) {
            val attachment = parser.parse(content, msg)
            if (attachment != null) {
                AppMethodBeat.o(44980)
                return attachment
            }
        }
        AppMethodBeat.o(44980)
        return null
    }
}
