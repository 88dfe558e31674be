/*
 * Empty public class in the event package, declaring no fields or methods.
 */
package com.dallarex.cloud.event;

public class Placeholder {
}
