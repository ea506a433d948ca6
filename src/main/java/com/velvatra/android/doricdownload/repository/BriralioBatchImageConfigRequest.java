package com.velvatra.android.doricdownload.repository;

import java.util.List;

/** Asks for the image lists of several project versions at once. */
public class BriralioBatchImageConfigRequest {
    public List<BriralioImageConfigRequest> photoConfigs;
}
