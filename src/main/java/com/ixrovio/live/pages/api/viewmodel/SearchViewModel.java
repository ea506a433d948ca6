/*
 * Issues live-search requests through LiveBiXinApi and publishes the outcome on LiveData. search
 * drops blank keywords, then subscribes an inline handler that posts the Search result, or null on
 * failure, to searchLiveData. RoomResultsSubscriber is a separate handler that, given a model,
 * posts only the room-result list of a Search into that model's roomLiveData.
 */
package com.ixrovio.live.pages.api.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.StringUtil;
import com.ixrovio.live.pages.api.LiveBiXinApi;
import com.ixrovio.live.pages.api.bean.res.Search;
import com.ixrovio.live.pages.api.bean.res.SearchLiveRoomItemInfo;
import com.ixrovio.live.utils.SingleLiveData;
import com.ixrovio.network.XxqResultSubscriber;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

public class SearchViewModel extends RxViewModel {

    /**
     * Receives null both when the server returns no body and when the request fails, so observers
     * cannot tell those two cases apart by value.
     */
    private MutableLiveData<Search> searchLiveData;
    /**
     * Built as a SingleLiveData though typed as MutableLiveData; within these classes only
     * RoomResultsSubscriber writes to it.
     */
    private MutableLiveData<List<SearchLiveRoomItemInfo>> roomLiveData;

    /**
     * This static accessor lets RoomResultsSubscriber, a static nested class, write the private
     * roomLiveData.
     */
    public static MutableLiveData roomLiveDataOf(SearchViewModel model) {
        return model.roomLiveData;
    }

    public SearchViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(6717);
        searchLiveData = new MutableLiveData<>();
        roomLiveData = new SingleLiveData<>();
        AppMethodBeat.o(6717);
    }

    public MutableLiveData<Search> getSearchLiveData() {
        return searchLiveData;
    }

    public void search(int type, String keyword, int page) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(type), keyword, new Integer(page)}, this, false, 2611, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6718);
        // No request is made for an empty keyword or for one that normalizes to the literal text
        // "null"; nothing is posted then, so observers keep their previous value.
        if (StringUtil.isEmpty(keyword) || StringUtil.isEqual("null", StringUtil.normalize(keyword))) {
            AppMethodBeat.o(6718);
            return;
        }

        // The API takes keyword, type and page in that order; the subscription is handed to
        // addDisposable from the RxViewModel base.
        addDisposable(LiveBiXinApi.INSTANCE.search(keyword, type, page)
                .subscribeWith(new XxqResultSubscriber<Search>() {
                    @Override
                    public void onSuccesses(Search search) {
                        if (PatchDispatcher.dispatch(new Object[]{search}, this, false, 2609, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6683);
                        super.onSuccesses(search);
                        // A null body is posted as null, the same value used for a failure.
                        if (search == null) {
                            searchLiveData.setValue(null);
                            AppMethodBeat.o(6683);
                            return;
                        }
                        searchLiveData.setValue(search);
                        AppMethodBeat.o(6683);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (PatchDispatcher.dispatch(new Object[]{msg}, this, false, 2609, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(6684);
                        super.onFailure(code, msg);
                        // A failure is surfaced only as null; the code and message are passed to
                        // the base subscriber.
                        searchLiveData.setValue(null);
                        AppMethodBeat.o(6684);
                    }
                }));
        AppMethodBeat.o(6718);
    }

    /**
     * Holds a reference to one SearchViewModel and writes into its private roomLiveData through
     * roomLiveDataOf.
     */
    public static class RoomResultsSubscriber extends XxqResultSubscriber<Search> {
       SearchViewModel model;

       RoomResultsSubscriber(SearchViewModel model) {
          this.model = model;
       }

       @Override
       public void onSuccesses(Search search) {
          AppMethodBeat.i(6699);
          // Delegates so that the base success handling and the room-list post both happen in
          // onSearchLoaded.
          this.onSearchLoaded(search);
          AppMethodBeat.o(6699);
       }

       public void onSearchLoaded(Search search) {
          if(!PatchDispatcher.dispatch(new Object[]{search}, this, false, 2610, 0).isSupported) {
             AppMethodBeat.i(6698);
             super.onSuccesses(search);
             // A null Search posts nothing; otherwise the room list is read through
             // search.liveRoom, which has to be non-null.
             if(search != null) {
                SearchViewModel.roomLiveDataOf(model).setValue(search.liveRoom.liveRoomResults);
             }

             AppMethodBeat.o(6698);
          }
       }
    }
}
