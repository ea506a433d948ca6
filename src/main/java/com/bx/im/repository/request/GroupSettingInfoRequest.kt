/*
 * Class with no properties and no declared supertype, so it carries no data.
 */
package com.bx.im.repository.request

class GroupSettingInfoRequest {
}
