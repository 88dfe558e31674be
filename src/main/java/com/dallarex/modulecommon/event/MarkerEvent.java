package com.dallarex.modulecommon.event;

/**
 * Has no fields; an instance signals through its type alone.
 */
public class MarkerEvent {
}
