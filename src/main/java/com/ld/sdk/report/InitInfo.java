package com.ld.sdk.report;

/**
 * What a report backend is started with.
 */
public class InitInfo {
    public String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
