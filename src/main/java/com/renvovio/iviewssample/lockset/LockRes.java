/*
 * Defines the codes used to talk to a lock: command numbers, setting ids, key-type ids, response
 * codes, and the bit masks the lock uses to report which features and key types it supports.
 * FUNCS_MAP and KEYS_MAP pair each capability bit with the id used elsewhere, so a caller can test
 * a reported mask bit by bit and collect the ids that are set. The name, icon, option, unit and
 * scale lookups turn those ids into labels and display rules, taking strings from the App
 * instance. Unknown ids fall back to an empty string, an empty list, a default icon or a scale of
 * 1.
 */
package com.renvovio.iviewssample.lockset;

import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.pojo.Pair;

import java.util.ArrayList;
import java.util.List;

public class LockRes {
    /**
     * Builds a new mutable list on each call, so callers may change it without affecting later
     * calls. USER_CTRL has no pair, so bit 0x01 in a mask maps to no setting here. Example: a mask
     * of 0x12 matches DWELL_DETECT (0x02, id 0x01) and DELAY_LOCK (0x10, id 0x04). The list order
     * is the order a caller walking it will see.
     */
    public static List<Pair<Integer, Byte>> FUNCS_MAP() {
        List<Pair<Integer, Byte>> list = new ArrayList<>();
        list.add(new Pair<>(FUNC_BIT.DWELL_DETECT, LOCK_SETTING.DWELL_DETECT));
        list.add(new Pair<>(FUNC_BIT.DELAY_LOCK, LOCK_SETTING.DELAY_LOCK));
        list.add(new Pair<>(FUNC_BIT.LATCH_RETURNTIME, LOCK_SETTING.LATCH_RETURNTIME));
        list.add(new Pair<>(FUNC_BIT.HUMAN_DETECT, LOCK_SETTING.HUMAN_DETECT));
        list.add(new Pair<>(FUNC_BIT.BEEP_VOL, LOCK_SETTING.BEEP_VOL));

        list.add(new Pair<>(FUNC_BIT.NORMAL_OPEN, LOCK_SETTING.NORMAL_OPEN));
        list.add(new Pair<>(FUNC_BIT._2FA, LOCK_SETTING._2FA));
        list.add(new Pair<>(FUNC_BIT.CHILD_LOCK, LOCK_SETTING.CHILD_LOCK));
        list.add(new Pair<>(FUNC_BIT.LANGUAGE, LOCK_SETTING.LANGUAGE));
        return list;
    }

    /**
     * Only key types that have a KEY_BIT are paired. KEY, APP, INDOOR, _2FA, APP_TEMP_PWD,
     * MACHINERY and DUMMY_PWD can never come from a mask. Example: bit 0x100 maps to PLAMPRINT, id
     * 0x0E, while bit 0x80 maps to FACE, id 0x08.
     */
    public static List<Pair<Integer, Byte>> KEYS_MAP() {
        List<Pair<Integer, Byte>> list = new ArrayList<>();
        list.add(new Pair<>(KEY_BIT.FINGERPRINT, KEY_TYPE.FINGERPRINT));
        list.add(new Pair<>(KEY_BIT.PASSWORD, KEY_TYPE.PASSWORD));
        list.add(new Pair<>(KEY_BIT.RF_CARD, KEY_TYPE.RF_CARD));
        list.add(new Pair<>(KEY_BIT.REMOTE_CTRL, KEY_TYPE.REMOTE_CTRL));

        list.add(new Pair<>(KEY_BIT.PUPIL, KEY_TYPE.PUPIL));
        list.add(new Pair<>(KEY_BIT.PALM_VEIN, KEY_TYPE.PALM_VEIN));
        list.add(new Pair<>(KEY_BIT.FINGER_VEIN, KEY_TYPE.FINGER_VEIN));
        list.add(new Pair<>(KEY_BIT.FACE, KEY_TYPE.FACE));

        list.add(new Pair<>(KEY_BIT.PLAMPRINT, KEY_TYPE.PLAMPRINT));
        return list;

    }


    /**
     * Each value is a distinct power of two from 0x01 to 0x200, so several can be ORed into one
     * mask. The two highest bits lie above 8 bits, so a mask needs an int rather than a byte.
     */
    public interface FUNC_BIT {
        int USER_CTRL = 0x01;
        int DWELL_DETECT = 0x02;
        int HUMAN_DETECT = 0x04;
        int NORMAL_OPEN = 0x08;

        int DELAY_LOCK = 0x10;
        int _2FA = 0x20;
        int LANGUAGE = 0x40;
        int CHILD_LOCK = 0x80;

        int BEEP_VOL = 0x100;
        int LATCH_RETURNTIME = 0x200;
    }


    // 功能设置key
    public interface LOCK_SETTING {
        /**
         * (byte) 0xFF is -1 as a Java byte, so it matches a signed byte read from data but not the
         * int 255.
         */
        byte USER_CTRL = (byte) 0xFF;  // 用户管理可用
        byte DWELL_DETECT = 0x01;      // 滞留检测
        byte HUMAN_DETECT = 0x02;      // 人体感应
        byte NORMAL_OPEN = 0x03;       // 常开

        byte DELAY_LOCK = 0x04;        // 延迟上锁
        byte _2FA = 0x05;              // 双重认证功能
        byte LANGUAGE = 0x06;          // 语言
        byte CHILD_LOCK = 0x07;        // 隐私/童锁

        byte BEEP_VOL = 0x08;          // 按键音量
        byte LATCH_RETURNTIME = 0x09;  // 回锁时间
        /**
         * ALL is 0x00 for settings but 0xFF for KEY_TYPE, so the two "all" codes are not
         * interchangeable.
         */
        byte ALL = 0x00;
    }


    public interface KEY_BIT {
        int FINGERPRINT = 0x01;  // 指纹
        int PASSWORD = 0x02;     // 密码
        int RF_CARD = 0x04;      // IC卡
        int REMOTE_CTRL = 0x08;  // 遥控NFC

        int PUPIL = 0x10;       // 瞳孔识别
        int PALM_VEIN = 0x20;   // 掌静脉识别
        int FINGER_VEIN = 0x40; // 指静脉识别
        int FACE = 0x80;        // 面部

        int PLAMPRINT = 0x100;       // 掌纹识别
    }

    /**
     * Ids run 0x00 to 0x0F without gaps. ALL (0xFF, stored as -1) sits outside that range.
     */
    public interface KEY_TYPE {
        byte FINGERPRINT = 0x00;
        byte PASSWORD = 0x01;
        byte RF_CARD = 0x02;
        byte REMOTE_CTRL = 0x03;
        byte KEY = 0x04;

        byte PUPIL = 0x05;
        byte PALM_VEIN = 0x06;
        byte FINGER_VEIN = 0x07;
        byte FACE = 0x08;

        byte APP = 0x09;
        byte INDOOR = 0x0A;
        byte _2FA = 0x0B;
        byte APP_TEMP_PWD = 0x0C;
        byte MACHINERY = 0x0D;
        byte PLAMPRINT = 0x0E;        // 掌纹识别
        byte DUMMY_PWD = 0x0F;        // 伪密码

        byte ALL = (byte) 0xFF;
    }

    /**
     * The switch compares against byte constants, so a caller holding an int must cast it to byte
     * first. Names come from App.getInstance(), which must already exist. APP returns a fixed,
     * untranslated "APP". Any other id, including ALL, returns "".
     */
    public static String getKeyName(byte keyType) {
        switch (keyType) {
            case KEY_TYPE.FINGERPRINT:
                return App.getInstance().getString(R.string.NewUILanguage126);
            case KEY_TYPE.PASSWORD:
                return App.getInstance().getString(R.string.RegisterViewLanguage3);
            case KEY_TYPE.RF_CARD:
                return App.getInstance().getString(R.string.NewUILanguage127);
            case KEY_TYPE.REMOTE_CTRL:
                return App.getInstance().getString(R.string.NewUILanguage128);
            case KEY_TYPE.KEY:
                return App.getInstance().getString(R.string.NewUILanguage129);
            case KEY_TYPE.PUPIL:
                return App.getInstance().getString(R.string.NewUILanguage130);
            case KEY_TYPE.PALM_VEIN:
                return App.getInstance().getString(R.string.NewUILanguage131);
            case KEY_TYPE.FINGER_VEIN:
                return App.getInstance().getString(R.string.NewUILanguage132);
            case KEY_TYPE.FACE:
                return App.getInstance().getString(R.string.NewUILanguage133);
            case KEY_TYPE.APP:
                return "APP";
            case KEY_TYPE.INDOOR:
                return App.getInstance().getString(R.string.NewLanguage94);
            case KEY_TYPE._2FA:
                return App.getInstance().getString(R.string.NewLanguage147);
            case KEY_TYPE.APP_TEMP_PWD:
                return App.getInstance().getString(R.string.NewLanguage247);
            case KEY_TYPE.MACHINERY:
                return App.getInstance().getString(R.string.NewLanguage279);
            case KEY_TYPE.PLAMPRINT:
                return App.getInstance().getString(R.string.NewUILanguage134);
            case KEY_TYPE.DUMMY_PWD:
                return App.getInstance().getString(R.string.NewUILanguage135);
        }
        return "";
    }

    // key类型对应的图标
    public static int getKeyImage(byte keyType) {
        // Only the nine types that have a KEY_BIT get their own icon. KEY, APP, INDOOR and the
        // other remaining types fall through to icon_key_default.
        switch (keyType) {
            case KEY_TYPE.FINGERPRINT:
                return R.mipmap.icon_key_fingerprint;
            case KEY_TYPE.PASSWORD:
                return R.mipmap.icon_key_pwd;
            case KEY_TYPE.RF_CARD:
                return R.mipmap.icon_key_card;
            case KEY_TYPE.REMOTE_CTRL:
                return R.mipmap.icon_key_control;
            case KEY_TYPE.PUPIL:
                return R.mipmap.icon_key_pupil;
            case KEY_TYPE.PALM_VEIN:
                return R.mipmap.icon_key_palm_vein;
            case KEY_TYPE.FINGER_VEIN:
                return R.mipmap.icon_key_finger_vein;
            case KEY_TYPE.FACE:
                return R.mipmap.icon_key_face;

            case KEY_TYPE.PLAMPRINT:
                return R.mipmap.icon_key_plamprint;

        }
        return R.mipmap.icon_key_default;
    }


    /**
     * Command codes are shorts from 0x0001 to 0x0009 with no gaps.
     */
    public interface CMD {
        short GET_FUNS = 0x0001;  // 获取支持的功能
        short GET_FUNS_SETTING = 0x0002;  // 获取功能配置
        short SET_FUNS_VALUE = 0x0003;  // 设置功能配置

        short GET_KEYS_CAP = 0x0004;
        short GET_KEYS_LIST = 0x0005;
        short ADD_KEY = 0x0006;
        short DEL_KEY = 0x0007;
        short MODE_SET = 0x0008;
        short AUTH_USER_PWD = 0x0009;

    }

    /**
     * Uses the same three values, 0 to 2, as AUTH_USER_TYPE.
     */
    public interface LOCK_ADD_METHOD {
        byte APP_PWD = 0x00;
        byte LOCK_OPERATION = 0x01;
        byte EXIT = 0x02;
    }

    public interface AUTH_USER_TYPE {
        byte LOCK_AUTH_APP_PWD = 0x00;
        byte LOCK_AUTH_LOCK_OPERATION = 0x01;
        byte LOCK_AUTH_EXIT = 0x02;
    }

    /**
     * FAILED is -1, which is 0xFF when sent as an unsigned byte. The other codes are small
     * positive values.
     */
    public interface AUTH_USER_RESP {
        byte SUCCESS = 0x00;
        byte FAILED = -1;
        byte LEN_ERROR = 0x01;
        byte TIME_OUT = 0x02;
        byte LOCK_LEAVE_AUTH = 0x03;
        byte LOCK_OPERATION = 0x04;
        byte LOCK_UPPER_LIMIT = 0x05;
    }

    /**
     * Codes 0x00 to 0x0A are specific results, and UNKNOWN_ERROR is -1.
     */
    public interface ADD_KEY_RESP {
        byte SUCCESS = 0x00;
        byte NO_ADMIN = 0x01;
        byte ADMIN_FULL = 0x02;
        byte USER_FULL = 0x03;
        byte NOT_SUPPORTED = 0x04;
        byte LOCK_OPERATE = 0x05;
        byte CANCEL = 0x06;
        byte TIME_OUT = 0x07;
        byte PSD_EXIST = 0x08;
        byte LENGTH_ERROR = 0x09;
        byte PSD_SIMPLE = 0x0A;
        byte UNKNOWN_ERROR = -1;
    }

    public interface LOCK_KEY_PERM {
        byte ADMIN = 0x00;
        byte NORMAL = 0x01;
    }

    /**
     * UNKNOWN_ERROR is written as (byte) 0xFF, which is the same value, -1, as the FAILED and
     * UNKNOWN_ERROR codes above.
     */
    public interface DEL_KEY_RESP {
        byte SUCCESS = 0x00;
        byte UNKNOWN_ERROR = (byte) 0xFF;
        byte NOT_EXIST = 0x01;
        byte CANNOT_DELETE = 0x02;
    }

    /**
     * Bits that can be combined into one mask, which languageList reads to decide which languages
     * to offer.
     */
    public interface LANGUAGE {
        int ZH_HANS = 0x01;
        int EN = 0x02;
        int ZH_HANT = 0x04;

    }


    /**
     * Covers every LOCK_SETTING except ALL, including USER_CTRL, even though FUNCS_MAP has no
     * entry for it. Any other byte returns "".
     */
    public static String getFuncName(byte key) {
        switch (key) {
            case LOCK_SETTING.DWELL_DETECT:
                return App.getInstance().getString(R.string.NewUILanguage118);
            case LOCK_SETTING.DELAY_LOCK:
                return App.getInstance().getString(R.string.NewUILanguage121);
            case LOCK_SETTING._2FA:
                return App.getInstance().getString(R.string.NewUILanguage122);
            case LOCK_SETTING.LATCH_RETURNTIME:
                return App.getInstance().getString(R.string.NewUILanguage184);

            case LOCK_SETTING.HUMAN_DETECT:
                return App.getInstance().getString(R.string.NewUILanguage119);
            case LOCK_SETTING.NORMAL_OPEN:
                return App.getInstance().getString(R.string.NewUILanguage120);
            case LOCK_SETTING.CHILD_LOCK:
                return App.getInstance().getString(R.string.NewUILanguage124);
            case LOCK_SETTING.LANGUAGE:
                return App.getInstance().getString(R.string.NewUILanguage123);
            case LOCK_SETTING.BEEP_VOL:
                return App.getInstance().getString(R.string.NewUILanguage125);
            case LOCK_SETTING.USER_CTRL:
                return App.getInstance().getString(R.string.NewUILanguage117);
        }
        return "";
    }


    /**
     * Only SUCCESS (0) and FAILED (-1) are defined.
     */
    public interface LOCK_SETTING_RESP {
        byte SUCCESS = 0x00;
        byte FAILED = -1;
    }


    public interface MODE_SET_TYPE {
        byte ENTER_SETTING = 0x00;
        byte LEAVE_SETTING = 0x01;
    }

    /**
     * VERIFY_PSD tells apart a reply that needs a password check from plain success.
     */
    public interface MODE_SET_RESP {
        byte SUCCESS = 0x00;
        byte VERIFY_PSD = 0x01; // 需要验证密码
    }


    /**
     * Returns fixed choices only for HUMAN_DETECT, LANGUAGE and BEEP_VOL. A null setting or any
     * other type gets a new empty list, never null. For LANGUAGE, set.minValue is passed as the
     * bit mask of available languages, not used as a minimum.
     */
    public static List<Pair<Integer, String>> getSetMapBySetting(LockSetting set) {
        List<Pair<Integer, String>> maps = null;
        if (set == null) {
            maps = new ArrayList<>();
        } else if (set.type == LOCK_SETTING.HUMAN_DETECT) {
            maps = humanDetectList();
        } else if (set.type == LOCK_SETTING.LANGUAGE) {
            maps = languageList(set.minValue);
        } else if (set.type == LOCK_SETTING.BEEP_VOL) {
            maps = beepVolList();
        } else {
            maps = new ArrayList<>();
        }
        return maps;
    }

    /**
     * Offers four choices with raw values 0x00 to 0x03, each labelled with a localized string.
     */
    public static List<Pair<Integer, String>> humanDetectList() {
        List<Pair<Integer, String>> setMap = new ArrayList<>();
        setMap.add(new Pair<>(0x00, App.getInstance().getString(R.string.RecordSettingLanguage10)));
        setMap.add(new Pair<>(0x01, App.getInstance().getString(R.string.NewUILanguage136)));
        setMap.add(new Pair<>(0x02, App.getInstance().getString(R.string.NewUILanguage137)));
        setMap.add(new Pair<>(0x03, App.getInstance().getString(R.string.NewUILanguage138)));
        return setMap;
    }

    /**
     * Each bit is tested on its own, and the list always keeps the order simplified Chinese,
     * English, traditional Chinese. Example: a bit value of 0x05 yields ZH_HANS (0x01) and ZH_HANT
     * (0x04) and skips EN. A value of 0 yields an empty list, and bits above 0x04 are ignored.
     */
    public static List<Pair<Integer, String>> languageList(int bit) {
        List<Pair<Integer, String>> setMap = new ArrayList<>();
        if ((bit & LANGUAGE.ZH_HANS) == LANGUAGE.ZH_HANS) {
            setMap.add(new Pair<>(LANGUAGE.ZH_HANS, App.getInstance().getString(R.string.NewUILanguage140)));
        }
        if ((bit & LANGUAGE.EN) == LANGUAGE.EN) {
            setMap.add(new Pair<>(LANGUAGE.EN, App.getInstance().getString(R.string.NewUILanguage141)));
        }
        if ((bit & LANGUAGE.ZH_HANT) == LANGUAGE.ZH_HANT) {
            setMap.add(new Pair<>(LANGUAGE.ZH_HANT, App.getInstance().getString(R.string.NewUILanguage142)));
        }
        return setMap;
    }

    /**
     * Four volume choices with raw values 0x00 to 0x03. Two labels come from alarm-setting
     * strings.
     */
    public static List<Pair<Integer, String>> beepVolList() {
        List<Pair<Integer, String>> setMap = new ArrayList<>();
        setMap.add(new Pair<>(0x00, App.getInstance().getString(R.string.AlarmSettingViewLanguage15)));
        setMap.add(new Pair<>(0x01, App.getInstance().getString(R.string.NewUILanguage143)));
        setMap.add(new Pair<>(0x02, App.getInstance().getString(R.string.AlarmSettingViewLanguage4)));
        setMap.add(new Pair<>(0x03, App.getInstance().getString(R.string.NewUILanguage144)));
        return setMap;
    }

    /**
     * The three timed settings share the unit "s" through fall-through cases, and HUMAN_DETECT
     * uses "cm". Any other key gets "".
     */
    public static String funUnit(byte key) {
        switch (key) {
            case LOCK_SETTING.DWELL_DETECT:
            case LOCK_SETTING.DELAY_LOCK:
            case LOCK_SETTING.LATCH_RETURNTIME:
                return "s";
            case LOCK_SETTING.HUMAN_DETECT:
                return "cm";
        }
        return "";
    }


    /**
     * Only LATCH_RETURNTIME returns false. Every other byte, including an unknown id, returns
     * true.
     */
    public static boolean funCanClose(byte key) {
        return key != LOCK_SETTING.LATCH_RETURNTIME;
    }

    /**
     * Used together with funUnit, HUMAN_DETECT values get a factor of 10 and the unit "cm". Every
     * other key, known or not, gets 1.
     */
    public static int funScale(byte key) {
        switch (key) {
            case LOCK_SETTING.HUMAN_DETECT:
                return 10;
            default:
                return 1;
        }
    }
}
