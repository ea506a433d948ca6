/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    private String path;
    private long size;
    private String md5;
    private String url;
    private String displayName;
    private String extension;
    private boolean forceUpload;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public boolean isForceUpload() { return forceUpload; }
    public void setForceUpload(boolean forceUpload) { this.forceUpload = forceUpload; }

    public String getThumbPath() {
        return path == null ? null : path + ".thumb";
    }

    public String getFileName() {
        if (path == null) {
            return displayName;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    protected void save(JSONObject json) throws JSONException {
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("size", size);
            json.putOpt("md5", md5);
            json.putOpt("url", url);
            json.putOpt("name", displayName);
            json.putOpt("ext", extension);
            save(json);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
