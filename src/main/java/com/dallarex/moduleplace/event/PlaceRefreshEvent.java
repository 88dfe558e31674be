package com.dallarex.moduleplace.event;

/**
 * The places changed; the place list reloads.
 */
public class PlaceRefreshEvent {
}
