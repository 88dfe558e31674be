package com.clj.fastble.config;

/**
 * Scan settings: a scan round lasts 10 s; interval scanning (timeout 0) is off.
 */
public class BleScanConfig {
    private static final BleScanConfig instance = new BleScanConfig();

    private int scanTimeout = 10000;

    private long scanInterval = 0;

    public static BleScanConfig getInstance() {
        return instance;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public long getScanInterval() {
        return scanInterval;
    }
}
