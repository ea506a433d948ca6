/*
 * A FloatingMagnetView that shows a game background image, a game icon and a seat-state text in an
 * inflated layout. The constructors inflate the layout and look up the three child views. The
 * setters then push a URL or text into one child each.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view;

import android.content.Context;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

public class EnLiveFloatingView extends FloatingMagnetView {
  private YppImageView gameBgView;

  private YppImageView gameIconView;

  private TextView seatStateText;

  /**
   * Uses the default landscape layout. Any layout passed to the other constructor must contain the
   * same three view ids.
   */
  public EnLiveFloatingView(Context context) {
    this(context, R.layout.live_view_noncontract_landscape);
  }

  /**
   * If the given layout lacks one of the ids, that field is null, and the matching setter throws a
   * NullPointerException.
   */
  public EnLiveFloatingView(Context context, int layoutResId) {
    super(context, null);
    AppMethodBeat.i(5430);
    inflate(context, layoutResId, this);
    gameBgView = (YppImageView) findViewById(R.id.ivLandScapeGameBg);
    gameIconView = (YppImageView) findViewById(R.id.ivLandScapeGameIcon);
    seatStateText = (TextView) findViewById(R.id.tvLandScapeSeatState);
    AppMethodBeat.o(5430);
  }

  /**
   * Replaces the seat-state label text with the given string.
   */
  public void setStateStr(String stateText) {
    if (PatchDispatcher.dispatch(new Object[]{stateText}, this, false, 2578, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(5433);
    seatStateText.setText(stateText);
    AppMethodBeat.o(5433);
  }

  /**
   * Passes the URL to the image view's load method. The view decides how it fetches and shows the
   * image.
   */
  public void setGameBg(String url) {
    if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 2578, 1).isSupported) {
      return;
    }
    AppMethodBeat.i(5435);
    gameBgView.load(url);
    AppMethodBeat.o(5435);
  }

  public void setGameIcon(String url) {
    if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 2578, 2).isSupported) {
      return;
    }
    AppMethodBeat.i(5437);
    gameIconView.load(url);
    AppMethodBeat.o(5437);
  }
}
