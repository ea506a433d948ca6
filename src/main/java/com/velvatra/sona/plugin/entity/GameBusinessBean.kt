/*
 * Empty class: instances carry no data and have no methods.
 */
package com.velvatra.sona.plugin.entity

class GameBusinessBean {
}
