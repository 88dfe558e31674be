package com.dallarex.modulecommon.event;

/**
 * No data inside; the event type itself is the signal.
 */
public class NudgeEvent {
}
