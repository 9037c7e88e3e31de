/*
 * Feed entry kinds: group flags pick the first three, promotions the last.
 */
package com.talnodex.geekchat.core.viewmodel.models;

/**
 * FeedItemType
 */

public enum FeedItemType {
    Discussion, Roleplay, Post, Promotion
}
