package com.bx.repository.model.gaigai;

/**
 * A page's share or invite as the H5 plugins read it: title, text, link, icon, mini program path
 * and the activity template.
 */
public class ShareQuDaoModel {
    public String shareTitle;
    public String shareDescription;
    public String shareUrl;
    public String shareIcon;
    public String shareWeappSchema;
    public String templateId;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getTemplateId() {
        return templateId;
    }
}
