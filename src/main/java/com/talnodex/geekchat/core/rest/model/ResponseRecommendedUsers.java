/*
 * One page of recommended friends, with private pid, next and users fields that Gson fills and
 * that only getters expose.
 */
package com.talnodex.geekchat.core.rest.model;

import java.util.List;

public class ResponseRecommendedUsers {
    private String pid;
    private String next;
    private List<ResponseRecommendedFriend> users;

    public String getNext() {
        return next;
    }

    public String getPid() {
        return pid;
    }

    public List<ResponseRecommendedFriend> getUsers() {
        return users;
    }
}
