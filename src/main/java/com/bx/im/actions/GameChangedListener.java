/*
 * Callback through which grid cells report the tapped game.
 */
package com.bx.im.actions;

import com.bx.im.repository.model.GameInfoBean;

public interface  GameChangedListener {
    void onGameSelected(GameInfoBean game);
}
