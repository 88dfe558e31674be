/*
 * Empty marker event; HomeFragment reloads its data when it arrives on the bus.
 */
package com.dallarex.cloud.event;

public class RefreshHomeEvent {
}
