package com.renvovio.iviewssample;

public final class R {

    public static final class anim {
        public static int anim_flush = 2130771980;
        public static int bottom_in = 2130771981;
        public static int bottom_out = 2130771982;
        public static int fragment_fade_in = 2130772013;
        public static int fragment_fade_out = 2130772014;
        public static int fragment_slide_in = 2130772016;
        public static int fragment_slide_out = 2130772017;

        private anim() {
        }
    }

    public static final class attr {
        public static int lcv_clockwise = 2130903585;
        public static int lcv_color_background = 2130903586;
        public static int lcv_color_cancel = 2130903587;
        public static int lcv_color_failed = 2130903588;
        public static int lcv_color_progress = 2130903589;
        public static int lcv_color_success = 2130903590;
        public static int lcv_cur = 2130903591;
        public static int lcv_max = 2130903592;
        public static int lcv_progress_width = 2130903593;
        public static int lcv_status = 2130903594;
        public static int loading_view_size = 2130903616;

        private attr() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034167;
        public static int colorBgDialog = 2131034168;
        public static int colorBgLightGray = 2131034169;
        public static int colorBlack = 2131034170;
        public static int colorButtonPressed = 2131034171;
        public static int colorGainsboro = 2131034172;
        public static int colorGray = 2131034173;
        public static int colorLightBlue = 2131034174;
        public static int colorTranslate = 2131034175;
        public static int colorTransparent = 2131034176;
        public static int colorWhite = 2131034177;
        public static int gray = 2131034232;

        private color() {
        }
    }

    public static final class dimen {
        public static int dimen_login_button_corners_radius = 2131099793;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_back_button = 2131165274;
        public static int bg_button = 2131165275;
        public static int bg_button_normal = 2131165276;
        public static int bg_button_pressed = 2131165277;
        public static int bg_camera_plus = 2131165278;
        public static int bg_dialog_white = 2131165279;
        public static int bg_edit_text_key_set = 2131165280;
        public static int bg_item_ap = 2131165281;
        public static int bg_item_ap_normal = 2131165282;
        public static int bg_item_ap_pressed = 2131165283;
        public static int bg_item_fillet_corner_16 = 2131165284;
        public static int bg_item_fillet_corner_16_bottom = 2131165285;
        public static int bg_item_fillet_corner_16_none = 2131165286;
        public static int bg_item_fillet_corner_16_top = 2131165287;
        public static int bg_layout = 2131165288;
        public static int bg_lock_shadow = 2131165289;
        public static int bg_login_button = 2131165290;
        public static int bg_login_button_normal = 2131165291;
        public static int bg_login_button_pressed = 2131165292;
        public static int bg_login_layout = 2131165293;
        public static int bg_shared_psd_button = 2131165294;
        public static int bg_theme_button = 2131165295;
        public static int bg_top_radius_16_white = 2131165296;
        public static int bg_wifi_config_info = 2131165297;
        public static int button_left_bottom_corner = 2131165306;
        public static int button_left_bottom_corner_normal = 2131165307;
        public static int button_left_bottom_corner_pressed = 2131165308;
        public static int button_right_bottom_corner = 2131165309;
        public static int button_right_bottom_corner_normal = 2131165310;
        public static int button_right_bottom_corner_pressed = 2131165311;
        public static int cb_choose_wifi = 2131165312;
        public static int editbox_dialogx_ios_light = 2131165435;
        public static int femal_button = 2131165436;
        public static int full_button_bg = 2131165437;
        public static int full_button_left = 2131165438;
        public static int ic_camera_plus = 2131165445;
        public static int ic_setting = 2131165452;
        public static int left_lock = 2131165461;
        public static int left_lock_p = 2131165462;
        public static int male_button = 2131165463;
        public static int photo_button = 2131165501;
        public static int progressbar_loading = 2131165502;
        public static int record_button = 2131165505;
        public static int recording_button = 2131165506;
        public static int right_open = 2131165507;
        public static int talk_checkbox_selector = 2131165523;
        public static int tone_button = 2131165527;

        private drawable() {
        }
    }

    public static final class id {
        public static int bt_add_key = 2131230830;
        public static int bt_delete = 2131230831;
        public static int bt_edit = 2131230832;
        public static int bt_lock_manager = 2131230833;
        public static int bt_ok = 2131230834;
        public static int bt_password = 2131230835;
        public static int bt_scan = 2131230836;
        public static int bt_update = 2131230837;
        public static int btn_add = 2131230838;
        public static int btn_answer = 2131230839;
        public static int btn_back = 2131230840;
        public static int btn_cancel = 2131230841;
        public static int btn_captcha = 2131230842;
        public static int btn_confirm = 2131230844;
        public static int btn_exit = 2131230848;
        public static int btn_finish = 2131230849;
        public static int btn_hand_up = 2131230850;
        public static int btn_login = 2131230851;
        public static int btn_next = 2131230852;
        public static int btn_record = 2131230853;
        public static int btn_refresh = 2131230854;
        public static int btn_register = 2131230855;
        public static int btn_scan = 2131230858;
        public static int btn_setting = 2131230859;
        public static int btn_take_photo = 2131230860;
        public static int btn_tone = 2131230862;
        public static int btn_unlock = 2131230864;
        public static int cancel = 2131230868;
        public static int cb_encrypt = 2131230875;
        public static int cb_fri = 2131230876;
        public static int cb_mon = 2131230877;
        public static int cb_sat = 2131230879;
        public static int cb_speak = 2131230880;
        public static int cb_sun = 2131230881;
        public static int cb_thur = 2131230882;
        public static int cb_tue = 2131230883;
        public static int cb_wed = 2131230884;
        public static int cb_wifi = 2131230885;
        public static int countdown = 2131230925;
        public static int cv_unlimited = 2131230934;
        public static int dp_timing = 2131230995;
        public static int et_captcha = 2131231017;
        public static int et_count = 2131231019;
        public static int et_device_name = 2131231020;
        public static int et_email = 2131231021;
        public static int et_input = 2131231022;
        public static int et_name_info = 2131231023;
        public static int et_nick_name = 2131231024;
        public static int et_password = 2131231025;
        public static int et_times = 2131231027;
        public static int et_wifi_name = 2131231028;
        public static int et_wifi_pwd = 2131231029;
        public static int failed = 2131231034;
        public static int fragment_container_view = 2131231055;
        public static int gsv_live = 2131231120;
        public static int gv = 2131231123;
        public static int item_root = 2131231154;
        public static int iv_close = 2131231157;
        public static int iv_empty = 2131231159;
        public static int iv_head = 2131231161;
        public static int iv_lock_type = 2131231163;
        public static int iv_more_wifi = 2131231164;
        public static int iv_pic = 2131231166;
        public static int iv_play = 2131231167;
        public static int iv_preview = 2131231170;
        public static int iv_rssi = 2131231171;
        public static int iv_setting = 2131231173;
        public static int iv_top_image = 2131231175;
        public static int iv_user_type = 2131231176;
        public static int lcv_count_down = 2131231183;
        public static int ll_begin_time = 2131231196;
        public static int ll_empty = 2131231201;
        public static int ll_end_time = 2131231202;
        public static int ll_fri = 2131231203;
        public static int ll_key_manager = 2131231204;
        public static int ll_lock_set = 2131231205;
        public static int ll_lock_type = 2131231206;
        public static int ll_mon = 2131231207;
        public static int ll_repeat_time = 2131231208;
        public static int ll_sat = 2131231209;
        public static int ll_sb = 2131231210;
        public static int ll_start_time = 2131231211;
        public static int ll_stop_time = 2131231212;
        public static int ll_sun = 2131231213;
        public static int ll_thur = 2131231214;
        public static int ll_times = 2131231215;
        public static int ll_tue = 2131231217;
        public static int ll_usage_count = 2131231218;
        public static int ll_user_type = 2131231219;
        public static int ll_wed = 2131231220;
        public static int lt_control = 2131231226;
        public static int lt_loading = 2131231227;
        public static int lt_new_version = 2131231228;
        public static int lt_no_more = 2131231229;
        public static int lt_title = 2131231230;
        public static int lv_ap = 2131231231;
        public static int lv_device = 2131231232;
        public static int lv_load = 2131231233;
        public static int lv_wifi = 2131231234;
        public static int pb_loading = 2131231323;
        public static int rl_title = 2131231373;
        public static int rv = 2131231378;
        public static int rv_keys = 2131231380;
        public static int sl_progress = 2131231424;
        public static int srl_ap = 2131231440;
        public static int srl_refresh = 2131231441;
        public static int success = 2131231456;
        public static int sv_check = 2131231458;
        public static int tp_timing = 2131231516;
        public static int tv_add = 2131231524;
        public static int tv_area = 2131231526;
        public static int tv_begin_time_info = 2131231527;
        public static int tv_ble = 2131231528;
        public static int tv_cancel = 2131231530;
        public static int tv_confirm = 2131231532;
        public static int tv_content = 2131231533;
        public static int tv_count_down = 2131231534;
        public static int tv_current_version = 2131231536;
        public static int tv_delete = 2131231538;
        public static int tv_desc = 2131231539;
        public static int tv_end_time_info = 2131231542;
        public static int tv_info = 2131231545;
        public static int tv_input_length = 2131231546;
        public static int tv_load_tip = 2131231547;
        public static int tv_local = 2131231548;
        public static int tv_lock_type = 2131231549;
        public static int tv_max = 2131231550;
        public static int tv_min = 2131231551;
        public static int tv_name = 2131231552;
        public static int tv_name_info = 2131231553;
        public static int tv_new_version = 2131231554;
        public static int tv_nick_name = 2131231555;
        public static int tv_ok = 2131231556;
        public static int tv_password = 2131231558;
        public static int tv_psd = 2131231561;
        public static int tv_repeat_time_info = 2131231564;
        public static int tv_ssid = 2131231568;
        public static int tv_start_time_info = 2131231569;
        public static int tv_status = 2131231570;
        public static int tv_stop_time_info = 2131231571;
        public static int tv_time_title = 2131231573;
        public static int tv_tip = 2131231574;
        public static int tv_title = 2131231575;
        public static int tv_type = 2131231576;
        public static int tv_type_name = 2131231577;
        public static int tv_uid = 2131231578;
        public static int tv_usage_count_info = 2131231579;
        public static int tv_user_type = 2131231580;
        public static int tv_version = 2131231581;
        public static int tv_wifi = 2131231583;
        public static int xpopup_divider1 = 2131231614;
        public static int xpopup_divider2 = 2131231615;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_password = 2131427373;
        public static int activity_ap_list = 2131427374;
        public static int activity_ble_config_first = 2131427375;
        public static int activity_ble_config_second = 2131427376;
        public static int activity_ble_config_third = 2131427377;
        public static int activity_call_ringing = 2131427378;
        public static int activity_config_wi_fi = 2131427379;
        public static int activity_email_register = 2131427380;
        public static int activity_live = 2131427382;
        public static int activity_local = 2131427383;
        public static int activity_lock_set = 2131427384;
        public static int activity_login = 2131427385;
        public static int activity_main = 2131427386;
        public static int activity_manual_connect_ap = 2131427387;
        public static int activity_password_list = 2131427388;
        public static int activity_repeat_time = 2131427389;
        public static int activity_setting = 2131427390;
        public static int activity_show_password = 2131427391;
        public static int activity_update = 2131427392;
        public static int activity_usage_count = 2131427393;
        public static int activity_wi_fi_config_first = 2131427394;
        public static int custom_xpopup_center_confirm = 2131427398;
        public static int custom_xpopup_share_psd = 2131427399;
        public static int dialog_activity_config_wifi_wifi_list = 2131427452;
        public static int dialog_choose = 2131427453;
        public static int dialog_control_selection = 2131427454;
        public static int dialog_login_normal = 2131427455;
        public static int dialog_login_normal2 = 2131427456;
        public static int dialog_text_view_tip = 2131427457;
        public static int dialog_time_date_picker = 2131427458;
        public static int dialog_tip_with_confirm_cancel = 2131427459;
        public static int fragment_lock_add_key = 2131427460;
        public static int fragment_lock_add_key_set = 2131427461;
        public static int fragment_lock_keys = 2131427462;
        public static int fragment_lock_manager = 2131427463;
        public static int fragment_lock_set = 2131427464;
        public static int item_activity_ap_list_ap = 2131427481;
        public static int item_activity_main_device = 2131427482;
        public static int item_ble = 2131427483;
        public static int item_control_selection = 2131427484;
        public static int item_custom_listview_footer_view = 2131427485;
        public static int item_local = 2131427486;
        public static int item_lock_key_list = 2131427487;
        public static int item_lock_set_empty = 2131427488;
        public static int item_lock_set_type_1 = 2131427489;
        public static int item_lock_set_type_2 = 2131427490;
        public static int item_lock_set_type_3 = 2131427491;
        public static int item_password = 2131427492;
        public static int item_title_bar = 2131427493;
        public static int item_title_bar_normal = 2131427494;
        public static int xpopup_admin_psd = 2131427597;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int bg_back_button = 2131558400;
        public static int female = 2131558410;
        public static int female_p = 2131558411;
        public static int ic_arrow_down = 2131558412;
        public static int ic_arrow_right_black = 2131558413;
        public static int ic_arrow_up = 2131558414;
        public static int ic_back_normal = 2131558415;
        public static int ic_back_pressed = 2131558416;
        public static int ic_close_x = 2131558417;
        public static int ic_launcher = 2131558418;
        public static int ic_net_tip = 2131558419;
        public static int ic_no_data = 2131558420;
        public static int ic_page_bg_2 = 2131558421;
        public static int ic_play_normal = 2131558422;
        public static int ic_refresh = 2131558423;
        public static int ic_right_arrows_light_grey = 2131558424;
        public static int ic_right_normal = 2131558425;
        public static int ic_rssi_1 = 2131558426;
        public static int ic_rssi_2 = 2131558427;
        public static int ic_rssi_3 = 2131558428;
        public static int ic_rssi_4 = 2131558429;
        public static int ic_user_head_normal = 2131558430;
        public static int icon_add_key_card = 2131558431;
        public static int icon_add_key_ctrl = 2131558432;
        public static int icon_add_key_face = 2131558433;
        public static int icon_add_key_finger_vein = 2131558434;
        public static int icon_add_key_fingerprint = 2131558435;
        public static int icon_add_key_palm_vein = 2131558436;
        public static int icon_add_key_plamprint = 2131558437;
        public static int icon_add_key_pupil = 2131558438;
        public static int icon_add_key_pwd = 2131558439;
        public static int icon_key_card = 2131558440;
        public static int icon_key_control = 2131558441;
        public static int icon_key_default = 2131558442;
        public static int icon_key_face = 2131558443;
        public static int icon_key_finger_vein = 2131558444;
        public static int icon_key_fingerprint = 2131558445;
        public static int icon_key_palm_vein = 2131558446;
        public static int icon_key_plamprint = 2131558447;
        public static int icon_key_pupil = 2131558448;
        public static int icon_key_pwd = 2131558449;
        public static int lightgrey = 2131558454;
        public static int lock = 2131558455;
        public static int lock_p = 2131558456;
        public static int male = 2131558457;
        public static int male_p = 2131558458;
        public static int open = 2131558459;
        public static int opendoor = 2131558460;
        public static int opendoor_p = 2131558461;
        public static int photo = 2131558462;
        public static int photo_p = 2131558463;
        public static int record = 2131558464;
        public static int record_p = 2131558465;
        public static int recording = 2131558466;
        public static int recording_p = 2131558467;
        public static int talk_checkbox_checked = 2131558468;
        public static int talk_checkbox_unchecked = 2131558469;
        public static int tone = 2131558470;
        public static int tone_p = 2131558471;
        public static int white = 2131558472;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int door = 2131689472;
        public static int lock_add_cancel = 2131689474;
        public static int lock_add_failed = 2131689475;
        public static int lock_add_success = 2131689476;
        public static int lock_add_tip = 2131689477;

        private raw() {
        }
    }

    public static final class string {
        public static int AlarmSettingViewLanguage15 = 2131755008;
        public static int AlarmSettingViewLanguage16 = 2131755009;
        public static int AlarmSettingViewLanguage4 = 2131755010;
        public static int FriendManagerViewLanguage26 = 2131755011;
        public static int NewLanguage147 = 2131755012;
        public static int NewLanguage247 = 2131755013;
        public static int NewLanguage276 = 2131755014;
        public static int NewLanguage279 = 2131755015;
        public static int NewLanguage383 = 2131755016;
        public static int NewLanguage91 = 2131755017;
        public static int NewLanguage92 = 2131755018;
        public static int NewLanguage94 = 2131755019;
        public static int NewUILanguage101 = 2131755020;
        public static int NewUILanguage102 = 2131755021;
        public static int NewUILanguage103 = 2131755022;
        public static int NewUILanguage104 = 2131755023;
        public static int NewUILanguage105 = 2131755024;
        public static int NewUILanguage106 = 2131755025;
        public static int NewUILanguage107 = 2131755026;
        public static int NewUILanguage108 = 2131755027;
        public static int NewUILanguage109 = 2131755028;
        public static int NewUILanguage110 = 2131755029;
        public static int NewUILanguage111 = 2131755030;
        public static int NewUILanguage112 = 2131755031;
        public static int NewUILanguage113 = 2131755032;
        public static int NewUILanguage114 = 2131755033;
        public static int NewUILanguage115 = 2131755034;
        public static int NewUILanguage116 = 2131755035;
        public static int NewUILanguage117 = 2131755036;
        public static int NewUILanguage118 = 2131755037;
        public static int NewUILanguage119 = 2131755038;
        public static int NewUILanguage120 = 2131755039;
        public static int NewUILanguage121 = 2131755040;
        public static int NewUILanguage122 = 2131755041;
        public static int NewUILanguage123 = 2131755042;
        public static int NewUILanguage124 = 2131755043;
        public static int NewUILanguage125 = 2131755044;
        public static int NewUILanguage126 = 2131755045;
        public static int NewUILanguage127 = 2131755046;
        public static int NewUILanguage128 = 2131755047;
        public static int NewUILanguage129 = 2131755048;
        public static int NewUILanguage130 = 2131755049;
        public static int NewUILanguage131 = 2131755050;
        public static int NewUILanguage132 = 2131755051;
        public static int NewUILanguage133 = 2131755052;
        public static int NewUILanguage134 = 2131755053;
        public static int NewUILanguage135 = 2131755054;
        public static int NewUILanguage136 = 2131755055;
        public static int NewUILanguage137 = 2131755056;
        public static int NewUILanguage138 = 2131755057;
        public static int NewUILanguage139 = 2131755058;
        public static int NewUILanguage140 = 2131755059;
        public static int NewUILanguage141 = 2131755060;
        public static int NewUILanguage142 = 2131755061;
        public static int NewUILanguage143 = 2131755062;
        public static int NewUILanguage144 = 2131755063;
        public static int NewUILanguage145 = 2131755064;
        public static int NewUILanguage146 = 2131755065;
        public static int NewUILanguage147 = 2131755066;
        public static int NewUILanguage148 = 2131755067;
        public static int NewUILanguage149 = 2131755068;
        public static int NewUILanguage150 = 2131755069;
        public static int NewUILanguage151 = 2131755070;
        public static int NewUILanguage152 = 2131755071;
        public static int NewUILanguage153 = 2131755072;
        public static int NewUILanguage154 = 2131755073;
        public static int NewUILanguage155 = 2131755074;
        public static int NewUILanguage156 = 2131755075;
        public static int NewUILanguage157 = 2131755076;
        public static int NewUILanguage158 = 2131755077;
        public static int NewUILanguage159 = 2131755078;
        public static int NewUILanguage160 = 2131755079;
        public static int NewUILanguage161 = 2131755080;
        public static int NewUILanguage162 = 2131755081;
        public static int NewUILanguage163 = 2131755082;
        public static int NewUILanguage164 = 2131755083;
        public static int NewUILanguage165 = 2131755084;
        public static int NewUILanguage166 = 2131755085;
        public static int NewUILanguage167 = 2131755086;
        public static int NewUILanguage168 = 2131755087;
        public static int NewUILanguage169 = 2131755088;
        public static int NewUILanguage170 = 2131755089;
        public static int NewUILanguage171 = 2131755090;
        public static int NewUILanguage172 = 2131755091;
        public static int NewUILanguage173 = 2131755092;
        public static int NewUILanguage174 = 2131755093;
        public static int NewUILanguage175 = 2131755094;
        public static int NewUILanguage176 = 2131755095;
        public static int NewUILanguage177 = 2131755096;
        public static int NewUILanguage178 = 2131755097;
        public static int NewUILanguage179 = 2131755098;
        public static int NewUILanguage180 = 2131755099;
        public static int NewUILanguage181 = 2131755100;
        public static int NewUILanguage184 = 2131755101;
        public static int NewUILanguage185 = 2131755102;
        public static int NewUILanguage190 = 2131755103;
        public static int NewUILanguage84 = 2131755104;
        public static int RecordSettingLanguage10 = 2131755105;
        public static int RecordSettingLanguage6 = 2131755106;
        public static int RegisterViewLanguage3 = 2131755107;
        public static int ShareManagerLanguage10 = 2131755108;
        public static int ShareManagerLanguage2 = 2131755109;
        public static int ShareManagerLanguage9 = 2131755110;
        public static int app_name = 2131755255;
        public static int client_area = 2131755271;
        public static int client_cn = 2131755272;
        public static int client_eur = 2131755273;
        public static int client_test = 2131755274;
        public static int client_usa = 2131755275;
        public static int tv_add_device_failed = 2131755680;
        public static int tv_cancel = 2131755681;
        public static int tv_confirm = 2131755682;
        public static int tv_device_name = 2131755683;
        public static int tv_encrypt = 2131755684;
        public static int tv_go_setting = 2131755685;
        public static int tv_net_config = 2131755686;
        public static int tv_next_step = 2131755687;
        public static int tv_smart_doorbell = 2131755688;
        public static int tv_tip_ap_configuring = 2131755689;
        public static int tv_tip_binding_device = 2131755690;
        public static int tv_tip_choose_wifi = 2131755691;
        public static int tv_tip_config_failed = 2131755692;
        public static int tv_tip_connecting_ap = 2131755693;
        public static int tv_tip_device_connecting_net = 2131755694;
        public static int tv_tip_enter_wifi_name = 2131755695;
        public static int tv_tip_enter_wifi_password = 2131755696;
        public static int tv_tip_find_new_device = 2131755697;
        public static int tv_tip_get_uid = 2131755698;
        public static int tv_tip_how_to_connect_ap = 2131755699;
        public static int tv_tip_manual_connect_ap = 2131755700;
        public static int tv_tip_open_dw = 2131755701;
        public static int tv_tip_open_wifi = 2131755702;
        public static int tv_tip_return_app = 2131755703;
        public static int tv_tip_searching_ap = 2131755704;
        public static int tv_tip_wifi_config_first = 2131755705;
        public static int tv_tip_wifi_config_info = 2131755706;
        public static int tv_tip_wifi_config_success = 2131755707;
        public static int tv_verification_failed = 2131755708;
        public static int tv_wifi_name = 2131755709;
        public static int tv_wifi_passwrod = 2131755710;

        private string() {
        }
    }

    public static final class style {
        public static int Anim_bottom_dialog = 2131820549;
        public static int AppTheme = 2131820556;
        public static int AppTheme_FullScreen = 2131820557;
        public static int MySliderStyle = 2131820803;
        public static int StyleButtonNormal = 2131820861;
        public static int StyleDimDialog = 2131820862;
        public static int StyleSettingItemTextContent = 2131820863;
        public static int StyleSettingItemTextTitle = 2131820864;
        public static int StyleTextViewTipContent = 2131820865;
        public static int StyleTitleBarText = 2131820866;
        public static int StyleUnDimDialog = 2131820867;

        private style() {
        }
    }

    public static final class styleable {
        public static int CustomSwitchViewStyle_android_color = 0;
        public static int LoadingViewStyle_android_color = 0;
        public static int LoadingViewStyle_loading_view_size = 1;
        public static int LockCountdownView_lcv_clockwise = 0;
        public static int LockCountdownView_lcv_color_background = 1;
        public static int LockCountdownView_lcv_color_cancel = 2;
        public static int LockCountdownView_lcv_color_failed = 3;
        public static int LockCountdownView_lcv_color_progress = 4;
        public static int LockCountdownView_lcv_color_success = 5;
        public static int LockCountdownView_lcv_cur = 6;
        public static int LockCountdownView_lcv_max = 7;
        public static int LockCountdownView_lcv_progress_width = 8;
        public static int LockCountdownView_lcv_status = 9;
        public static int[] CustomSwitchViewStyle = {16843173};
        public static int[] LoadingViewStyle = {16843173, 2130903616};
        public static int[] LockCountdownView = {2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594};

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131951618;
        public static int network_security_config = 2131951619;

        private xml() {
        }
    }

    private R() {
    }
}
