package com.dallarex.modulecommon.event;

/**
 * Holds no fields, so an instance carries meaning only through its type.
 */
public class BeaconEvent {
}
