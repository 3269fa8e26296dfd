package controllers;

/**
 * A part of the player that the public player holds.
 */
public interface ViewEvents {
}
