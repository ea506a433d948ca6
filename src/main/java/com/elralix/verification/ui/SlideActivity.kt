package com.elralix.verification.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elralix.verification.R
import com.velvatra.lux.utils.getResString

/**
 * The slide check step. It hosts the slide captcha, which this build doesn't carry, so the step
 * reports that it could not be done.
 */
class SlideActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, traceId: String?, scene: String, slideMode: String, smAppid: String?, smOrganization: String?) {
            context.startActivity(Intent(context, SlideActivity::class.java).apply {
                putExtra("traceId", traceId)
                putExtra("scene", scene)
                putExtra("slideMode", slideMode)
                putExtra("smAppid", smAppid)
                putExtra("smOrganization", smOrganization)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFailure(this, getResString(R.string.verify_slide_unavailable))
        finish()
    }
}
