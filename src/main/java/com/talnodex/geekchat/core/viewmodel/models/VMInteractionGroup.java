package com.talnodex.geekchat.core.viewmodel.models;

/**
 * The part of a group that an interaction keeps: id, name and whether it is a chat.
 */
public class VMInteractionGroup {

    private String id;
    private String name;
    private boolean chatEnabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }
}
