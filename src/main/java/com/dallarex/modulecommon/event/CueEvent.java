package com.dallarex.modulecommon.event;

/**
 * An empty marker class; its type alone is the whole message.
 */
public class CueEvent {
}
