/*
 * Gson model of a channel listing, carrying the channels plus the pid and next strings from the
 * response.
 */
package com.talnodex.geekchat.core.rest.model;

import java.util.List;

public class ResponseChannels {
    private String pid;

    private String next;

    private List<ResponseChannel> channels;

    public List<ResponseChannel> getChannels() {
        return channels;
    }

    public String getPid() {
        return pid;
    }

    public String getNext() {
        return next;
    }
}
