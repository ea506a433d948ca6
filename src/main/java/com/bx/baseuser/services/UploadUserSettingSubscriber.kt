/*
 * Declares a ResultSubscriber typed on Any that adds nothing to its base class.
 */
package com.bx.baseuser.services

import com.elralix.net.lift.ResultSubscriber

class UploadUserSettingSubscriber : ResultSubscriber<Any>()
