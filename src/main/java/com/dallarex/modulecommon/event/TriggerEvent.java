package com.dallarex.modulecommon.event;

/**
 * Contains nothing; the class alone identifies the event.
 */
public class TriggerEvent {
}
