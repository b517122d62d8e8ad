package com.meldara.app.bean;

import java.io.Serializable;

/**
 * Share data of a page; passed to WebActivity as an Intent extra.
 */
public class ShareModel implements Serializable {

    private String title;
    private String url;
    private String img;
    private String content;
    /**
     * "friend" or "timeline".
     */
    private String channel;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Not downloaded for sharing; ShareHelper uses the bundled share icon.
     */
    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }

    /**
     * Handed to ShareHelper.share; any value other than "friend" or "timeline", or null, shares to
     * the default scene.
     */
    public String getChannel() {
        return channel;
    }
}
