package pretreatment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.share.share.model.ShareModel;

/**
 * The share pretreatments' common step: the page's params may hold, under a platform's name, the
 * content to share there (title, desc, link, image); each one given replaces the model's.
 */
public final class SharePretreatmentDefaults {

    private SharePretreatmentDefaults() {
    }

    public static void applyChannel(Object pretreatment, ShareModel shareModel, JSONObject data, String platform) {
        if (shareModel == null || data == null || platform == null) {
            return;
        }
        JSONObject content = data.getJSONObject(platform);
        if (content == null) {
            return;
        }
        String title = content.getString("title");
        if (!TextUtils.isEmpty(title)) {
            shareModel.title = title;
        }
        String desc = content.getString("desc");
        if (!TextUtils.isEmpty(desc)) {
            shareModel.desc = desc;
        }
        String link = content.getString("link");
        if (!TextUtils.isEmpty(link)) {
            shareModel.url = link;
        }
        String image = content.getString("image");
        if (!TextUtils.isEmpty(image)) {
            shareModel.icon = image;
        }
    }
}
