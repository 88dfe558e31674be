package com.dallarex.modulecommon.event;

/**
 * Empty event type; an instance carries no values.
 */
public class SignalEvent {
}
