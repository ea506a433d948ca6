/*
 * Lets a stream of uid arrays trigger accId translation, with results delivered on the main
 * thread. Each accept translates the stored uids field and posts the result to the main thread
 * through AccIdTranslateUtil.handler. Both uids and callback must be assigned before the first
 * accept.
 */
package com.bx.baseim.accIdtranslate

import com.bx.baseim.request.UidToSessionIdResp
import io.reactivex.functions.Consumer

class UidToAccIdConsumer<T>: Consumer<Array<String>> {
    lateinit var uids: Array<String>
    lateinit var callback: (List<UidToSessionIdResp>?) -> Unit

    // The emitted value is ignored; the uids held by this consumer are translated.
    private fun handleUids(uids: Array<String>) {
        // Catches exceptions thrown synchronously, such as a database lookup failing, and reports
        // them by posting a null result.
        try {
            AccIdTranslateUtil.uidToAccIdAsy(this.uids) {
                AccIdTranslateUtil.handler.post {
                    callback(it)
                }
            }
        } catch (t: Throwable) {
            AccIdTranslateUtil.handler.post {
                callback(null)
            }
        }
    }

    override fun accept(t: Array<String>) {
        handleUids(t)
    }
}
