// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a shared message (a web page link with a
// title, a description and a thumbnail).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    /**
     * Typed to web pages only here; the SDK's field takes any media object.
     */
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
