package com.ixrovio.im.msg.msg;

/**
 * The content of an image message: its uploaded address, its size and, on the sender's side, the
 * local file and the upload's progress (neither is sent).
 */
public class ImageContent extends AbsMessageContent {

    private String url;
    private int width;
    private int height;
    private transient String path;
    private transient String imgProgress;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgProgress() {
        return imgProgress;
    }

    public void setImgProgress(String imgProgress) {
        this.imgProgress = imgProgress;
    }
}
