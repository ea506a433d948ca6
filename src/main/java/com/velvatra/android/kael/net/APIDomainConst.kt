/*
 * Declares an empty class with no members, constants or behaviour.
 */
package com.velvatra.android.kael.net

class APIDomainConst
