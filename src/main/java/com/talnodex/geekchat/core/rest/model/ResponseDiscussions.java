/*
 * Gson model of a page of discussion groups, with a promotion object and the pid and next strings
 * from the response.
 */
package com.talnodex.geekchat.core.rest.model;

import java.util.List;

public class ResponseDiscussions {
    private String pid;

    private String next;

    private List<ResponseFullGroup> groups;

    private ResponsePromotion promotion;

    public ResponsePromotion getPromotion() {
        return promotion;
    }

    public List<ResponseFullGroup> getGroups() {
        return groups;
    }

    public String getPid() {
        return pid;
    }

    public String getNext() {
        return next;
    }
}
