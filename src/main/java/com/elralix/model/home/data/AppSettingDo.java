/*
 * Serializable holder of voice and sidebar model lists, a dubbing video scheme string and an audio
 * URL.
 */
package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AppSettingDo implements Serializable {
    public ArrayList<VoiceModel> voice;
    public ArrayList<SideBarModel> sidebar;
    public String dubbingVideoScheme;
    public String audioUrl;
}
