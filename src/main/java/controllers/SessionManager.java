package controllers;

/**
 * Starts the player's session once the public player exists.
 */
public interface SessionManager {
    void initialize();
}
