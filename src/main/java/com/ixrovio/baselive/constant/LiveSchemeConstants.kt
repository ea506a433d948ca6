package com.ixrovio.baselive.constant

/**
 *Description:scheme常量
 */
object LiveSchemeConstants
