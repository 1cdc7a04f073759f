/*
 * Holds one scan result, its name, address and signal strength, all fixed at construction; being
 * Serializable lets it be carried whole inside an Intent extra.
 */
package com.renvovio.iviewssample.bleconfig;

import java.io.Serializable;

/**
 * A device found by the BLE scan. Serializable, as it travels as the extra "EXTRA_DEVICE".
 */
public class ScanBle implements Serializable {
    private final String name;
    private final String address;
    private final int rssi;

    public ScanBle(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
