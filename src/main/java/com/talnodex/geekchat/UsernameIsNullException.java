package com.talnodex.geekchat;

/**
 * Reported (not thrown) when a user in server data comes without a username. The message carries
 * the offending item as JSON.
 */
public class UsernameIsNullException extends Exception {

    public UsernameIsNullException(String message) {
        super(message);
    }
}
