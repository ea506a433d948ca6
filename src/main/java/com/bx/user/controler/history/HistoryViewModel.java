/*
 * Deletes a history entry over the network and reports the outcome. On success it publishes the
 * caller-supplied list position to deletedPosition so observers learn which position was removed;
 * on failure or error it shows a short toast. The subscriber is tracked with addDisposable.
 */
package com.bx.user.controler.history;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.base.viewmodel.BXBaseViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.net.UserAPIs;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistoryViewModel extends BXBaseViewModel {

    /**
     * Carries the position passed to deleteHistory, never anything taken from the server reply.
     */
    public final MutableLiveData<Integer> deletedPosition = new MutableLiveData<>();

    public HistoryViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(8270);
        AppMethodBeat.o(8270);
    }

    public static MutableLiveData deletedPositionOf(HistoryViewModel model) {
        return model.deletedPosition;
    }

    /**
     * 删除履历
     */
    public void deleteHistory(String id, int position) {
        AppMethodBeat.i(8272);
        Flowable<ResponseResult<String>> flowable = UserAPIs.deleteVisit(id);
        ResultSubscriber subscriber = new ResultSubscriber() {

            // position is captured from the enclosing call, so overlapping deletions each report
            // their own index; the base onSuccesses runs before publishing.
            public void onDeleteSuccess(@Nullable String s) {
                AppMethodBeat.i(8259);
                super.onSuccesses(s);
                HistoryViewModel.deletedPositionOf(HistoryViewModel.this).setValue(position);
                AppMethodBeat.o(8259);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(8262);
                super.onFailure(code, message);
                LuxToast.showShortWithoutIcon("删除失败");
                AppMethodBeat.o(8262);
            }

            @Override
            public void onError(@NotNull Throwable t) {
                AppMethodBeat.i(8265);
                super.onError(t);
                LuxToast.showShortWithoutIcon("删除失败");
                AppMethodBeat.o(8265);
            }

            @Override
            public void onSuccesses(@Nullable Object o) {
                AppMethodBeat.i(8267);
                onDeleteSuccess((String) o);
                AppMethodBeat.o(8267);
            }
        };
        flowable.subscribe(subscriber);
        // The cast requires ResultSubscriber to implement Disposable; registering it lets the view
        // model track the in-flight request.
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(8272);
    }

    public MutableLiveData<Integer> getDeletedPosition() {
        return deletedPosition;
    }
}
