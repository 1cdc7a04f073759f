package com.renvovio.network.pojo;

/**
 * A device of the signed-in account, as GET v1/api/user/device lists it.
 */
public class MainDeviceInfo extends BaseDevice {
}
