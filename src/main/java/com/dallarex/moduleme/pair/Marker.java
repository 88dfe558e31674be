/*
 * Empty class with no members, usable only as a type or a plain instance.
 */
package com.dallarex.moduleme.pair;

public class Marker{}
