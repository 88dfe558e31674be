/*
 * Empty class with no fields or methods.
 */
package com.dallarex.moduleplace.placeholder;

public class Placeholder {
}
