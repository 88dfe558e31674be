/*
 * Maps the protocol JSON of a BLE device action onto nested beans, so the command text is read as
 * getData().getBleCmd().
 */
package com.dallarex.modulesmart.model.entity;

/**
 * The protocol JSON of a BLE device action: {data:{bleCmd}}.
 */
public class BleProtocol {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Inner object of the protocol. getData() returns null when the JSON has no data key.
     */
    public static class DataBean {
        private String bleCmd;

        public String getBleCmd() {
            return bleCmd;
        }

        public void setBleCmd(String bleCmd) {
            this.bleCmd = bleCmd;
        }
    }
}
