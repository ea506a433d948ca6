/*
 * Tags player-page load-more requests that belong to the voice list screen.
 */
package com.belvilio.gudu.erbian.home.ui

const val FROM_VOICE_LIST = "erb_play_from_voice_list"
