// Stand-in for com.logging.printer: the default log adapter (the app only registers it).
package com.logging.printer;

public class DefaultLogAdapter {
}
