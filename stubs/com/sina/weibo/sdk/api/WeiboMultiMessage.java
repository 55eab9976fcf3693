// Stand-in for the old Weibo SDK 3.x (com.sina.weibo.sdk.api): a share message with text and image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
