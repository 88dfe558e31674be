package com.dallarex.modulecommon.event;

/**
 * Has no members, so only its type distinguishes it from other events.
 */
public class PulseEvent {
}
