/*
 * One page of user search results, with private pid, next and users fields that Gson fills and
 * that only getters expose.
 */
package com.talnodex.geekchat.core.rest.model;

import java.util.List;

public class ResponseSearchUsers {
    private String pid;
    private String next;
    private List<ResponseSearchUser> users;

    public String getNext() {
        return next;
    }

    public String getPid() {
        return pid;
    }

    public List<ResponseSearchUser> getUsers() {
        return users;
    }
}
