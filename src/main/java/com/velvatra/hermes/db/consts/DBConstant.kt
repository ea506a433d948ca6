/*
 * Declares an empty singleton object in the database constants package.
 */
package com.velvatra.hermes.db.consts

object DBConstant
