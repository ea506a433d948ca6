/*
 * Copies the context from the EnvironmentService singleton into a private nullable field when an
 * instance is constructed.
 */
package com.velvatra.sonalive.pcprojection.utils

import android.content.Context
import com.velvatra.environment.EnvironmentService

class FileTestUTils {
    private var context: Context?

    init {
        context = EnvironmentService.getInstance().context
    }

    companion object
}
