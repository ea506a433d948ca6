/*
 * Holds a game's id, name, icon and base id as private nullable strings that default to empty,
 * plus nested holders for team counts, results and a player.
 */
package com.velvatra.sona.plugin.entity

import java.io.Serializable

class GameData(private val gameId: String? = "", private val gameName: String? = "", private val gameIcon: String? = "", private val baseGameId: String? = "") {

    class TeamInfo : Serializable {
        var requireNum = 0

        var acceptNum = 0
    }

    class GameResult : Serializable {
        /**
         * Both lists start null rather than empty, so readers must check before iterating.
         */
        var win: MutableList<String>? = null
        var lost: MutableList<String>? = null
    }

    class GamePlayer {
        private var playerName: String? = ""
    }
}
