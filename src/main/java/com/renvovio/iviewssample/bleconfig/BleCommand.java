/*
 * Builds byte frames for BLE commands. Each frame has a 6-byte head, an optional payload starting
 * at index 6, and a 4-byte tail. The head holds three fixed bytes, a little-endian length equal to
 * the total minus 7, and the command byte. The tail holds a little-endian byte sum over indexes 2
 * up to length-5, followed by '\n' and '\r'. addHead must run before addEnd, because the sum
 * covers the head's length and command bytes.
 */
package com.renvovio.iviewssample.bleconfig;

public class BleCommand {
    public static final String TAG = "DataController>>";

    public static final byte CMD_CONFIG_WIFI_V2 = 0x02;

    //请求WiFi列表命令
    public static final byte CMD_REQUEST_WIFI_LIST = (byte) 0xAA;
    //蓝牙直连停止配网命令
    public static final byte CMD_STOP_CONFIG = (byte) 0xAC;
    //蓝牙直连给设备下发WiFi信息 0xA2
    public static final byte CMD_CONFIG_WIFI = (byte) 0xA2;
    public static final byte CMD_CONFIG_WIFI_VERSION = 0x0A;
    /**
     * 请求WiFi列表命令，指令字节数为10
     */
    public static byte[] requestWiFiList() {
        byte[] commandData = new byte[10];
        addHead(commandData, CMD_REQUEST_WIFI_LIST);
        addEnd(commandData);
        return commandData;
    }

    /**
     * 请求停止配置命令，指令字节数为10
     */
    public static byte[] requestStopConfig() {
        byte[] commandData = new byte[10];
        addHead(commandData, CMD_STOP_CONFIG);
        addEnd(commandData);
        return commandData;
    }

    /**
     * 配网
     * 设置模组WiFi命令，0xA2命令字节数为59
     * 其他命令长度根据内容而定
     */
    public static byte[] configWiFi(WiFiRequest request, byte command) {

        if (request == null) return null;
        //如果命令为0xA2
        byte[] wifiData;
        byte[] commandData;
        // Command 0xA2 uses a fixed 59-byte frame, so its payload must fit the 49 bytes between
        // head and tail. Any other command gets a frame of payload length plus 10.
        if (command == CMD_CONFIG_WIFI) {
            wifiData = request.getWifiData();
            commandData = new byte[59];

        } else {
            wifiData = request.getWifiDataV2();
            commandData = new byte[wifiData.length + 10];
        }

        addHead(commandData, command);
        // The copy must come before addEnd, so that the checksum includes the payload.
        System.arraycopy(wifiData, 0, commandData, 6, wifiData.length);
        addEnd(commandData);
        return commandData;
    }

    /**
     * 前6个字节赋值
     */
    private static void addHead(byte[] commandData, byte command) {
        // Frames shorter than 10 bytes are left untouched here and in addEnd.
        if (commandData == null || commandData.length < 10) return;

        commandData[0] = (byte) 0xAB;
        commandData[1] = (byte) 0xCD;
        commandData[2] = (byte) 0x01;
        // For a 10-byte frame this is 3, giving byte 3 = 3 and byte 4 = 0.
        int realDataLength = commandData.length - 7;
        commandData[3] = (byte) (realDataLength % 256);
        commandData[4] = (byte) (realDataLength / 256);
        commandData[5] = command;
    }

    /**
     * 后4个字节赋值
     */
    private static void addEnd(byte[] commandData) {
        if (commandData == null || commandData.length < 10) return;

        int sumValue = 0;
        int length = commandData.length;
        // For requestWiFiList the sum covers indexes 2 to 5: 0x01 + 3 + 0 + 0xAA = 174, so byte 6
        // = 174 and byte 7 = 0.
        for (int i = 2; i < length - 4; i++) {
            sumValue += (commandData[i] & 0xff);
        }
        commandData[length - 4] = (byte) (sumValue % 256);
        commandData[length - 3] = (byte) (sumValue / 256);
        commandData[length - 2] = '\n';
        commandData[length - 1] = '\r';
    }
}
