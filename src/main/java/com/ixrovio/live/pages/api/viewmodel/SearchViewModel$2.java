package com.ixrovio.live.pages.api.viewmodel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.pages.api.bean.res.Search;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Publishes only the room results of a search into the owning model's roomLiveData.
 */
public class SearchViewModel$2 extends XxqResultSubscriber<Search> {
   SearchViewModel model;

   SearchViewModel$2(SearchViewModel model) {
      this.model = model;
   }

   @Override
   public void onSuccesses(Search search) {
      AppMethodBeat.i(6699);
      this.onSearchLoaded(search);
      AppMethodBeat.o(6699);
   }

   public void onSearchLoaded(Search search) {
      if(!PatchDispatcher.dispatch(new Object[]{search}, this, false, 2610, 0).isSupported) {
         AppMethodBeat.i(6698);
         super.onSuccesses(search);
         // A null search publishes nothing, so roomLiveData keeps its last value.
         if(search != null) {
            SearchViewModel.roomLiveDataOf(model).setValue(search.liveRoom.liveRoomResults);
         }

         AppMethodBeat.o(6698);
      }
   }
}
