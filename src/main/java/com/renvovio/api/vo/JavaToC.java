/*
 * Collects the integer codes exchanged with the device and the native layer, and passes three
 * calls straight through to IVIEWSAVAPIs. Most commands come as a request code followed by a
 * response code one higher, so 102 asks for alarm settings and 103 answers it. The groups reuse
 * values (0 and 2 each appear in several), so a number only has meaning together with the field or
 * call it belongs to. The wrappers add no checking or conversion of their own.
 */
package com.renvovio.api.vo;

import com.renvovio.api.IVIEWSAVAPIs;

public class JavaToC {

	/**
	 * Results of parsing control data: 0 marks success and -101 marks failure.
	 */
	public static final int APP_CTRL_DATA_ANALYSIS_FAILED = -101;
	public static final int APP_CTRL_DATA_ANALYSIS_SUCCESSED = 0;

	/**
	 * The LAN stream pair uses 10 to stop and 11 to start, the reverse of the 20/21 start and stop
	 * requests below.
	 */
	public static final int APP_CTRL_LAN_SET_AV_STOP_REQ = 10;
	public static final int APP_CTRL_LAN_SET_AV_START_REQ = 11;

	public static final int APP_CTRL_SEND_TYPE_AUDIO = 5;
	public static final int APP_CTRL_SEND_TYPE_8K_AUDIO = 6;

	/**
	 * Incoming media responses: I-frames, P-frames and audio take 2, 3 and 4, and LAN audio-video
	 * data takes 8.
	 */
	public static final int APP_CTRL_GET_VIDEO_IFRAME_RESP = 2;
	public static final int APP_CTRL_GET_VIDEO_PFRAME_RESP = 3;
	public static final int APP_CTRL_GET_AUDIO_RESP = 4;
	public static final int APP_CTRL_LAN_GET_AV_DATA_RESP = 8;

	/**
	 * 10002 lies far outside the other ranges, so it cannot collide with the small control codes.
	 */
	public static final int APP_CTRL_P2P_RESP = 9;
	public static final int APP_CTRL_USER_ONLINE_RESP = 10002;

	/**
	 * The start and stop requests are 20 and 21, and their responses are 22 and 23 in the same
	 * order, so a request is not directly followed by its response here.
	 */
	public static final int APP_CTRL_AV_START_REQ = 20;
	public static final int APP_CTRL_AV_STOP_REQ = 21;

	/** 音视频开启响应 */
	public static final int APP_CTRL_AV_START_RESP = 22;
	/** 音视频关闭响应 */
	public static final int APP_CTRL_AV_STOP_RESP = 23;
	/** 音视频位移 */
	public static final int APP_CTRL_AV_DISPLACED = 25;

	/**
	 * Code 27 has no matching request code.
	 */
	public static final int APP_CTRL_DEVICE_OFFLINE = 27;

	/**
	 * Push types for pushJava2c: receiving is -1, and the heartbeat and register codes run from 0
	 * to 2.
	 */
	public static final int AVAPIS_PUSH_TYPE_REC = -1;
	public static final int AVAPIS_PUSH_TYPE_REC_HEART = 0;
	public static final int AVAPIS_PUSH_TYPE_SEND_REGISTER = 1;
	public static final int AVAPIS_PUSH_TYPE_REC_REGISTER = 2;

	// 设备锁命令
	public static final int DEVICE_LOCK_SET_REQ = 0x0106;
	/**
	 * 0x0106 and 0x0107 are 262 and 263, above the 100-range application commands.
	 */
	public static final int DEVICE_LOCK_SET_RESP = 0x0107;

	/**
	 * From here to 143, each request is even and its response is the next odd number.
	 */
	public static final int APP_CTRL_UNLOCK_REQ = 100;
	public static final int APP_CTRL_UNLOCK_RESP = 101;

	// 告警设置 命令
	public static final int APP_CTRL_GET_ALARM_SETTING_REQ = 102;
	public static final int APP_CTRL_GET_ALARM_SETTING_RESP = 103;
	public static final int APP_CTRL_SET_ALARM_SETTING_REQ = 104;
	public static final int APP_CTRL_SET_ALARM_SETTING_RESP = 105;

	// 录像设置 命令
	public static final int APP_CTRL_GET_RECORD_SETTING_REQ = 106;
	public static final int APP_CTRL_GET_RECORD_SETTING_RESP = 107;
	public static final int APP_CTRL_SET_RECORD_SETTING_REQ = 108;
	public static final int APP_CTRL_SET_RECORD_SETTING_RESP = 109;

	// 固件版本 命令
	public static final int APP_CTRL_GET_FIRMWARE_VERSION_REQ = 110;
	public static final int APP_CTRL_GET_FIRMWARE_VERSION_RESP = 111;

	// 固件升级 命令
	public static final int APP_CTRL_UPDATE_FIRMWARE_REQ = 112;
	public static final int APP_CTRL_UPDATE_FIRMWARE_RESP = 113;

	// 剩余电量 命令
	public static final int APP_CTRL_GET_BATTERY_LEVEL_REQ = 114;
	public static final int APP_CTRL_GET_BATTERY_LEVEL_RESP = 115;

	// 录像记录列表 命令
	public static final int APP_CTRL_GET_VIDEO_RECORD_LIST_REQ = 116;
	public static final int APP_CTRL_GET_VIDEO_RECORD_LIST_RESP = 117;

	// 录像记录数据
	public static final int APP_CTRL_GET_VIDEO_RECORD_DATA_REQ = 118;
	public static final int APP_CTRL_GET_VIDEO_RECORD_DATA_RESP = 119;

	// 暂停视频记录数据
	public static final int APP_CTRL_PAUSE_VIDEO_RECORD_DATA_REQ = 120;
	public static final int APP_CTRL_PAUSE_VIDEO_RECORD_DATA_RESP = 121;

	// 删除视频文件
	public static final int APP_CTRL_DELETE_VIDEO_RECORD_DATA_REQ = 122;
	public static final int APP_CTRL_DELETE_VIDEO_RECORD_DATA_RESP = 123;

	// 透传串口
	public static final int APP_CTRL_UART_REQ = 124;
	public static final int APP_CTRL_UART_RESP = 125;

	// 下载在线录像
	public static final int APP_CTRL_DOWNLOAD_VIDEO_FILE_REQ = 126;
	public static final int APP_CTRL_DOWNLOAD_VIDEO_FILE_RESP = 127;

	// 学习红外
	public static final int APP_CTRL_LEARN_IR_REQ = 128;
	public static final int APP_CTRL_LEARN_IR_RESP = 129;

	// 发送红外数据
	public static final int APP_CTRL_SEND_IR_REQ = 130;
	public static final int APP_CTRL_SEND_IR_RESP = 131;

	public static final int APP_CTRL_SET_TIMEZONE_REQ = 132;
	public static final int APP_CTRL_SET_TIMEZONE_RESP = 133;

	public static final int APP_CTRL_SET_RESOLUTION_REQ = 134;
	public static final int APP_CTRL_SET_RESOLUTION_RESP = 135;

	public static final int APP_CTRL_SET_RECODE_WITH_TIME_REQ = 136;
	public static final int APP_CTRL_SET_RECODE_WITH_TIME_RESP = 137;

	public static final int APP_CTRL_GET_RESOLUTION_REQ = 138;
	public static final int APP_CTRL_GET_RESOLUTION_RESP = 139;

	public static final int APP_CTRL_GET_SD_CARD_INFO_REQ = 140;
	public static final int APP_CTRL_GET_SD_CARD_INFO_RESP = 141;

	// 格式化SD卡
	public static final int APP_CTRL_FORMAT_SD_CARD_REQ = 142;
	public static final int APP_CTRL_FORMAT_SD_CARD_RESP = 143;

	// 播放音频命令
	public static final int APP_CTRL_PLAY_AUDIO_REQ = 0x0090;
	/**
	 * 0x0090 is 144, so the hex block from here to 0x009B (155) continues directly after the
	 * 142/143 SD-card pair.
	 */
	public static final int APP_CTRL_PLAY_AUDIO_RESP = 0x0091;

	// 萤火虫设备列表查询命令
	public static final int APP_CTRL_GET_FIREFLY_DEVICE_LIST_REQ = 0x0092;
	public static final int APP_CTRL_GET_FIREFLY_DEVICE_LIST_RESP = 0x0093;

	// 萤火虫儿童视频录制申请命令
	public static final int APP_CTRL_GET_FIREFLY_CHILD_VIDEO_REQ = 0x0094;
	public static final int APP_CTRL_GET_FIREFLY_CHILD_VIDEO_RESP = 0x0095;

	// 萤火虫儿童命名命令
	public static final int APP_CTRL_SET_FIREFLY_CHILD_NAME_REQ = 0x0096;
	public static final int APP_CTRL_SET_FIREFLY_CHILD_NAME_RESP = 0x0097;

	// 获取设备状态
	public static final int APP_CTRL_GET_DEVICE_STATUS_REQ = 0x0098;
	public static final int APP_CTRL_GET_DEVICE_STATUS_RESP = 0x0099;

	public static final int APP_CTRL_GET_DEVICE_RSSI_REQ = 0x009A;
	public static final int APP_CTRL_GET_DEVICE_RSSI_RESP = 0x009B;

	// 组合命令
	public static final int DEVICE_SETTING_COMB_CMD = 1000;
	/**
	 * Combined setting commands use 1000 for the request and 1001 for its reply.
	 */
	public static final int DEVICE_SETTING_COMB_CMD_BACK = 1001;

	public static final int DEVICE_SET_CMD_TELL_DEVICE_TRANSFER_REQ = 0x00D2; // 手机通知设备准备传送数据
																				// --发送
	public static final int DEVICE_SET_CMD_TELL_DEVICE_TRANSFER_RESP = 0x00D3; // 手机通知设备准备传送数据
																				// --接收

	// 灯光设置
	// 手机获取夜光灯命令
	public static final int DEVICE_SET_CMD_GET_IR_LED_REQ = 0x00CC; // 手机命令-获取夜灯
	/**
	 * Together with the set pair below, 0x00CC to 0x00CF are 204 to 207: get request, get
	 * response, set request, set response.
	 */
	public static final int DEVICE_SET_CMD_GET_IR_LED_RESP = 0x00CD; // 手机获取夜灯反馈命令

	// 手机设置夜光灯命令
	public static final int DEVICE_SET_CMD_SET_IR_LED_REQ = 0x00CE; // 手机设置夜光灯命令
	public static final int DEVICE_SET_CMD_SET_IR_LED_RESP = 0x00CF; // 手机设置夜光灯命令反馈

	/**
	 * Recording mode values 0, 1 and 2.
	 */
	public static final int RECORD_MODE_CLOSE = 0;
	public static final int RECORD_MODE_BUTTON = 1;
	public static final int RECORD_MODE_ALARM = 2;

	/**
	 * Sensitivity levels are stored in a byte and spaced 25 apart. The voice levels below use the
	 * same three values.
	 */
	public static final byte MOTION_SENSITIVITY_LOW = 25;
	public static final byte MOTION_SENSITIVITY_MEDIUM = 50;
	public static final byte MOTION_SENSITIVITY_HIGH = 75;

	public static final byte VOICE_SENSITIVITY_LOW = 25;
	public static final byte VOICE_SENSITIVITY_MEDIUM = 50;
	public static final byte VOICE_SENSITIVITY_HIGH = 75;

	/**
	 * Values for the learn-IR step: 1 start, 2 stop, 3 query.
	 */
	public static final byte LEARN_IR_START = 1;
	public static final byte LEARN_IR_STOP = 2;
	public static final byte LEARN_IR_QUERY = 3;

	public static int[] pushJava2c(int push_type, byte[] bData, int Len,
			byte[] bOut) {
		// Hands all four arguments unchanged to IVIEWSAVAPIs and returns its int array as is.
		return IVIEWSAVAPIs.pushJava2c(push_type, bData, Len, bOut);
	}

	public static int ctrlJava2c(int ctrlBodyType, byte[] controlBuf,
			long[] itemID, byte[] output, int controlLen) {
		// The same pass-through for control bodies. The argument order matches the delegate
		// exactly, with controlLen last.
		return IVIEWSAVAPIs.ctrlJava2c(ctrlBodyType, controlBuf, itemID,
				output, controlLen);
	}

	public static long bytes2Long(byte[] src) {
		// Delegates the byte-to-long conversion entirely. Unlike Command.byteArrayToInt, this
		// class fixes no byte order.
		return IVIEWSAVAPIs.bytes2Long(src);
	}

	/**
	 * 定义设备状况
	 */
	public interface DeviceStatusType {

		/** 待机 */
		public static final int STATUS_STANDBY = 0;

		/** 直播 */
		public static final int STATUS_LIVING = 1;

		/** 录像 */
		public static final int STATUS_RECORDING = 2;

		/** 主动断开 */
		public static final int STATUS_ACTIVE_DISCONNECT = 3;

	}
}
