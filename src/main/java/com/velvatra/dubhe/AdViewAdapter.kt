/*
 * An empty marker interface that is contravariant in the AdModel subtype it adapts.
 */
package com.velvatra.dubhe

interface AdViewAdapter<in T : AdModel> {

}
