package com.velvatra.android.doricdownload;

import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.BriralioCacheHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The version check of the components the device holds, whose images the downloader keeps up to date. */
public final class BriralioLocalImageHelper {

    private BriralioLocalImageHelper() {
    }

    /** One request a held component, with the version the device has. */
    public static List<ComponentRequest> getCheckVersionRequest() {
        List<ComponentRequest> requests = new ArrayList<>();
        for (Map.Entry<String, VersionPath> entry : BriralioCacheHelper.getVersionPathMap().entrySet()) {
            ComponentRequest request = new ComponentRequest();
            request.componentKey = entry.getKey();
            request.currentComponentVersion = entry.getValue().version;
            requests.add(request);
        }
        return requests;
    }
}
