/*
 * Sends a school update for the current user and hands the outcome back as LiveData.
 */
package com.bx.user.controler.edituserinfo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bx.core.base.viewmodel.BXBaseViewModel;
import com.bx.core.net.ApiResponse;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.net.UserAPIs;

public class SchoolListViewModel extends BXBaseViewModel {
    public static int pageSize = 20;

    public SchoolListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 更新学校
     */
    public LiveData<ApiResponse<Boolean>> updateSchool(String school) {
        AppMethodBeat.i(8253);
        // The field name "school" and the new value go to updateUserField; the tag "updateSchool"
        // labels this request for subscribeResultByTag.
        LiveData<ApiResponse<Boolean>> res = subscribeResultByTag(UserAPIs.updateUserField("school", school), "updateSchool");
        AppMethodBeat.o(8253);
        return res;
    }
}
