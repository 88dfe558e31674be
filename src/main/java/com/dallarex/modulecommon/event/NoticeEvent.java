package com.dallarex.modulecommon.event;

/**
 * An empty class; receiving an instance is the whole message.
 */
public class NoticeEvent {
}
