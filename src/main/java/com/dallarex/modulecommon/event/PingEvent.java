package com.dallarex.modulecommon.event;

/**
 * A fieldless event whose meaning comes from its class only.
 */
public class PingEvent {
}
