package com.dallarex.modulecommon.event;

/**
 * A fieldless marker class with no values to read.
 */
public class TickEvent {
}
