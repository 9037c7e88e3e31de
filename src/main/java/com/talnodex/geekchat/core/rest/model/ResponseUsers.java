/*
 * One page of users that implements Pageable, so generic paging code reads next as the next page
 * id and users as the page data.
 */
package com.talnodex.geekchat.core.rest.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResponseUsers implements Pageable<ResponseUser> {

    private String pid;
    private String next;
    private List<ResponseUser> users;

    public String getNext() {
        return next;
    }

    public String getPid() {
        return pid;
    }

    public List<ResponseUser> getUsers() {
        return users;
    }

    @Nullable
    @Override
    public String getNextPageId() {
        // Returns the same value as getNext, which the annotation marks as possibly null.
        return next;
    }

    @NotNull
    @Override
    public List<ResponseUser> getData() {
        return users;
    }
}
