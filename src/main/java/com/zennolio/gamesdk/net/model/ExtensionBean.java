/*
 * Immutable pair of a channel id and its extension text, both final, set once in the constructor
 * and exposed only by getters.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 渠道扩展消息, 交给游戏的 XxSDKCallBack.onExtension.
 */
public class ExtensionBean {
    private final String channelId;
    private final String extension;

    public ExtensionBean(String channelId, String extension) {
        this.channelId = channelId;
        this.extension = extension;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getExtension() {
        return extension;
    }
}
