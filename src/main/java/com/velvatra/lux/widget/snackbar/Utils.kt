/*
 * An empty object, visible only inside this module, with no members.
 */
package com.velvatra.lux.widget.snackbar

internal object Utils {

}
