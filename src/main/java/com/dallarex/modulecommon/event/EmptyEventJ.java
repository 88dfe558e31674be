/*
 * Data-free event class; each instance is indistinguishable from any other.
 */
package com.dallarex.modulecommon.event;

public class EmptyEventJ {
}
