// Stand-in for esptouch: a provisioning run that hands the Wi-Fi settings to a device.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
