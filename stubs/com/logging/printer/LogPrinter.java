// Stand-in for com.logging.printer: the registry of log adapters.
package com.logging.printer;

import java.util.ArrayList;
import java.util.List;

public class LogPrinter {
    private static final List<DefaultLogAdapter> adapters = new ArrayList<>();

    public static void addAdapter(DefaultLogAdapter adapter) {
        adapters.add(adapter);
    }
}
