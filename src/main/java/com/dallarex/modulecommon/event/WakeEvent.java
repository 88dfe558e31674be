package com.dallarex.modulecommon.event;

/**
 * An empty event class with no state to carry.
 */
public class WakeEvent {
}
