/*
 * Holds the edit-profile screen state as LiveData and fills it from network calls. Each load
 * method builds a Flowable from UserAPIs and subscribes a ResultSubscriber. That subscriber's
 * onSuccesses casts the untyped result, hands it to a typed helper, and the helper publishes it
 * into the matching field. The nested subscriber classes follow the same pattern but reach the
 * view model through a public viewModel field, so that field must be assigned before a result
 * arrives. The static accessors give these subscribers access to the fields.
 */
package com.bx.user.controler.edituserinfo.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.core.utils.RxSchedulersHelper;
import com.bx.repository.viewmodel.RxViewModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.net.UserAPIs;
import com.bx.user.net.model.GetUserInfoResponse;
import com.bx.user.net.model.ProvinceCityMo;
import com.bx.user.net.model.ProvinceMo;
import com.bx.user.net.model.UserProfileMo;
import com.elralix.net.lift.ResultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EditUserInfoViewModel extends RxViewModel {

    /**
     * Latest profile from loadUserProfile; it is also refreshed after a save completes through
     * SaveProfileSubscriber.
     */
    public final MutableLiveData<UserProfileMo> userProfile = new MutableLiveData<>();

    public final MutableLiveData<GetUserInfoResponse> userInfo = new MutableLiveData<>();

    public final MutableLiveData<Boolean> saveResult = new MutableLiveData<>();

    public final MutableLiveData<List<ProvinceMo>> provinces = new MutableLiveData<>();
    /**
     * City lists cached by province name, written by CitiesSubscriber before it publishes to
     * cities; a repeated province name replaces the earlier list.
     */
    public final HashMap<String, List<ProvinceCityMo>> cityMap = new HashMap<>();

    public final MutableLiveData<List<ProvinceCityMo>> cities = new MutableLiveData<>();

    public EditUserInfoViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(8234);
        AppMethodBeat.o(8234);
    }

    /**
     * Raw-typed accessors used by the subscribers; callers get unchecked LiveData, so the value
     * type is held only by the casts in each onSuccesses.
     */
    public static MutableLiveData userProfileOf(EditUserInfoViewModel model) {
        return model.userProfile;
    }

    public static MutableLiveData userInfoOf(EditUserInfoViewModel model) {
        return model.userInfo;
    }

    public static MutableLiveData provincesOf(EditUserInfoViewModel model) {
        return model.provinces;
    }

    public static HashMap cityCacheOf(EditUserInfoViewModel model) {
        return model.cityMap;
    }

    public static MutableLiveData citiesOf(EditUserInfoViewModel model) {
        return model.cities;
    }

    public MutableLiveData<UserProfileMo> getUserProfile() {
        return userProfile;
    }

    public MutableLiveData<Boolean> getSaveResult() {
        return saveResult;
    }

    public MutableLiveData<GetUserInfoResponse> getUserInfo() {
        return userInfo;
    }

    /**
     * 加载用户信息
     */
    public void loadUserProfile(Context context) {
        AppMethodBeat.i(8235);
        // The request is composed with the loading transformer for context before subscribing;
        // addDisposable then tracks the subscriber, and the cast requires ResultSubscriber to
        // implement Disposable, otherwise it throws ClassCastException.
        Flowable flowable = UserAPIs.getUserProfile().compose(RxSchedulersHelper.getLoadingTransformer(context));
        ResultSubscriber subscriber = new ResultSubscriber() {
            // Runs the base onSuccesses first, then publishes with setValue, which LiveData
            // requires on the main thread; a null profile is published as null.
            public void onProfileLoaded(@Nullable UserProfileMo profileMo) {
                AppMethodBeat.i(8216);
                super.onSuccesses(profileMo);
                EditUserInfoViewModel.userProfileOf(EditUserInfoViewModel.this).setValue(profileMo);
                AppMethodBeat.o(8216);
            }

            @Override
            public void onSuccesses(@Nullable Object o) {
                AppMethodBeat.i(8217);
                onProfileLoaded((UserProfileMo) o);
                AppMethodBeat.o(8217);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(8235);
    }

    public void loadUserInfo(Context context, String userId) {
        AppMethodBeat.i(8236);
        // Same flow as loadUserProfile, but the result lands in userInfo; userId goes straight
        // into the request.
        Flowable flowable = UserAPIs.getUserInfo(userId).compose(RxSchedulersHelper.getLoadingTransformer(context));
        ResultSubscriber subscriber = new ResultSubscriber() {
            public void onUserInfoLoaded(@androidx.annotation.Nullable GetUserInfoResponse profileMo) {
                AppMethodBeat.i(8219);
                super.onSuccesses(profileMo);
                EditUserInfoViewModel.userInfoOf(EditUserInfoViewModel.this).setValue(profileMo);
                AppMethodBeat.o(8219);
            }

            @Override
            public void onSuccesses(@androidx.annotation.Nullable Object o) {
                AppMethodBeat.i(8220);
                onUserInfoLoaded((GetUserInfoResponse) o);
                AppMethodBeat.o(8220);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable((Disposable) subscriber);
        AppMethodBeat.o(8236);
    }

    /**
     * Unlike the other subscribers, its typed handler never calls the base onSuccesses; viewModel
     * must be set before a result arrives, since provincesOf reads its field directly.
     */
    public static class ProvincesSubscriber extends ResultSubscriber {
        public EditUserInfoViewModel viewModel;

        @Override
        public void onSuccesses(Object provinces) {
            AppMethodBeat.i(8224);
            onSuccess((List) provinces);
            AppMethodBeat.o(8224);
        }

        public void onSuccess(List<ProvinceMo> provinces) {
            AppMethodBeat.i(8222);
            EditUserInfoViewModel.provincesOf(viewModel).setValue(provinces);
            AppMethodBeat.o(8222);
        }
    }

    public static class CitiesSubscriber extends ResultSubscriber {

        /**
         * Cache key for the result; a null provinceName stores the list under the null key, which
         * HashMap allows.
         */
        public String provinceName;
        public EditUserInfoViewModel viewModel;

        public void onCitiesLoaded(@Nullable List<ProvinceCityMo> response) {
            AppMethodBeat.i(8226);
            super.onSuccesses(response);
            // The cache write comes before setValue, so an observer reacting to cities can already
            // find the same list in cityMap.
            EditUserInfoViewModel.cityCacheOf(viewModel).put(provinceName, response);
            EditUserInfoViewModel.citiesOf(viewModel).setValue(response);
            AppMethodBeat.o(8226);
        }

        @Override
        public void onSuccesses(@Nullable Object cities) {
            AppMethodBeat.i(8227);
            onCitiesLoaded((List) cities);
            AppMethodBeat.o(8227);
        }
    }

    public static class SaveProfileSubscriber extends ResultSubscriber {
        public Context context;
        public EditUserInfoViewModel viewModel;

        /**
         * Every successful save triggers a fresh loadUserProfile with context, whether the Boolean
         * is true, false or null, and that reload refreshes userProfile.
         */
        public void onSaveSuccess(@androidx.annotation.Nullable Boolean response) {
            AppMethodBeat.i(8231);
            super.onSuccesses(response);
            viewModel.loadUserProfile(context);
            AppMethodBeat.o(8231);
        }

        @Override
        public void onSuccesses(@androidx.annotation.Nullable Object response) {
            AppMethodBeat.i(8232);
            onSaveSuccess((Boolean) response);
            AppMethodBeat.o(8232);
        }
    }
}
