/*
 * Declares a fixed table of named int constants and nothing more: no methods, no mutable state, no
 * call order. Each is a compile-time constant, so javac copies its number into every class that
 * reads it, and a changed value reaches those classes only after they are recompiled. The entries
 * form two runs, each sorted by name with values rising. The second run, starting at
 * alpha_animator_id, fills numbers left open in the first, so a value's numeric neighbours may sit
 * in either run. Names and values follow the shape of Android's generated R.id resource-ID tables.
 */
package com.ralredor.tvcore;

/**
 * Final, so it cannot be subclassed. With no declared constructor Java supplies a public
 * no-argument one, and an instance would hold nothing since every member is static. A top-level
 * class named R$id has the same binary name as a member class id nested in a class R of this
 * package, so the two cannot both be compiled into one output. The table holds 576 constants
 * spread over the 1003 integers from 2131361798 to 2131362800, so roughly 57 percent of that span
 * has a name here.
 */
public final class R$id {
    /**
     * Lowest value in the table. The first 53 names, through activity_chooser_view_content, take
     * the 53 consecutive numbers 2131361798 to 2131361850 with no gap between them.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * These 32 constants take the consecutive values 2131361799 through 2131361830, but in the
     * text order of their names, not numeric order: action_0 is 2131361799, action_1 is
     * 2131361800, action_10 is 2131361801 and action_2 is 2131361811. Computing the ID for index n
     * as 2131361799 + n is right only for n of 0 or 1; for n = 2 it gives 2131361801, which is
     * action_10. An index lookup needs an explicit array built from these names.
     */
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    /**
     * action_10 through action_19 sit between action_1 and action_2 in text order, so these ten
     * names own the block 2131361801 to 2131361810.
     */
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    /**
     * action_3 is 2131361822 because it follows action_20 to action_29. action_30 and action_31
     * then come before action_4, which leaves action_9 the largest of the 32 at 2131361830.
     */
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    public static final int action_bar = 2131361831;
    public static final int action_bar_activity_content = 2131361832;
    public static final int action_bar_container = 2131361833;
    public static final int action_bar_root = 2131361834;
    public static final int action_bar_spinner = 2131361835;
    public static final int action_bar_subtitle = 2131361836;
    public static final int action_bar_title = 2131361837;
    public static final int action_container = 2131361838;
    public static final int action_context_bar = 2131361839;
    public static final int action_divider = 2131361840;
    public static final int action_image = 2131361841;
    public static final int action_menu_divider = 2131361842;
    public static final int action_menu_presenter = 2131361843;
    public static final int action_mode_bar = 2131361844;
    public static final int action_mode_bar_stub = 2131361845;
    public static final int action_mode_close_button = 2131361846;
    public static final int action_text = 2131361847;
    public static final int actions = 2131361848;
    public static final int activated = 2131361849;
    public static final int activity_chooser_view_content = 2131361850;
    /**
     * 2131361851 and 2131361852 are declared in neither run, so adding 1 to
     * activity_chooser_view_content, 2131361850, gives a number with no name here. No ID in this
     * table may be reached by arithmetic on another.
     */
    public static final int ad_hor_grid_view = 2131361853;
    public static final int ad_none = 2131361854;
    public static final int add = 2131361855;
    public static final int alertTitle = 2131361856;
    public static final int alignBounds = 2131361857;
    public static final int alignMargins = 2131361858;
    public static final int alignScroll = 2131361859;
    /**
     * always is 2131361862 while alignScroll is 2131361859. Of the two numbers between, 2131361861
     * is alpha_animator_id in the second run and 2131361860 has no name here, so finding the name
     * that owns a value means scanning both runs.
     */
    public static final int always = 2131361862;
    public static final int ani_image_id = 2131361863;
    /**
     * async follows ani_image_id at 2131361863 with 2131361875; the eleven numbers 2131361864 to
     * 2131361874 belong to no constant in either run.
     */
    public static final int async = 2131361875;
    public static final int back_image = 2131361876;
    public static final int back_info = 2131361877;
    public static final int background_color = 2131361878;
    public static final int background_dim = 2131361879;
    public static final int background_imagein = 2131361880;
    public static final int background_imageout = 2131361881;
    public static final int background_theme = 2131361882;
    public static final int beginning = 2131361883;
    public static final int bg_content = 2131361884;
    public static final int blocking = 2131361886;
    public static final int bottom = 2131361887;
    public static final int bottom_spacer = 2131361888;
    public static final int browse_badge = 2131361889;
    public static final int browse_container_dock = 2131361890;
    public static final int browse_dummy = 2131361891;
    public static final int browse_frame = 2131361892;
    public static final int browse_grid = 2131361893;
    public static final int browse_grid_dock = 2131361894;
    public static final int browse_headers = 2131361895;
    public static final int browse_headers_dock = 2131361896;
    public static final int browse_orb = 2131361897;
    public static final int browse_title = 2131361898;
    public static final int browse_title_group = 2131361899;
    /**
     * button is 2131361934 after browse_title_group at 2131361899. The second run's btn_
     * constants, from btn_ad_flow_download at 2131361902 to btn_recommend_download at 2131361929,
     * take part of the 34 numbers between. Others, such as 2131361900 and 2131361901, have no name
     * in this table.
     */
    public static final int button = 2131361934;
    public static final int buttonPanel = 2131361935;
    public static final int cast_tip_id = 2131361936;
    public static final int channel_lock_id = 2131361942;
    public static final int channel_title = 2131361943;
    public static final int checkbox = 2131361944;
    public static final int checked = 2131361945;
    public static final int chronometer = 2131361946;
    public static final int collapseActionView = 2131361950;
    public static final int container_list = 2131361951;
    public static final int content = 2131361952;
    public static final int contentPanel = 2131361953;
    public static final int content_text = 2131361954;
    public static final int control_bar = 2131361955;
    public static final int controls_card = 2131361956;
    public static final int controls_container = 2131361957;
    public static final int controls_dock = 2131361958;
    /**
     * current_time at 2131361960 is one past count_down, 2131361959, which is declared in the
     * second run. Likewise cycle_Linear below is 2131361964 because cv_splash_ad_countdown takes
     * 2131361963 after customPanel at 2131361962.
     */
    public static final int current_time = 2131361960;
    public static final int custom = 2131361961;
    public static final int customPanel = 2131361962;
    /**
     * Identifiers are case-sensitive, so this name needs its capital L. From here through
     * error_frame the first run takes every number from 2131361964 to 2131361999, 36 in a row.
     */
    public static final int cycle_Linear = 2131361964;
    public static final int cycle_center_circle = 2131361965;
    public static final int cycle_contain = 2131361966;
    public static final int cycle_current_program = 2131361967;
    public static final int cycle_grid_view = 2131361968;
    public static final int cycle_item_image = 2131361969;
    public static final int cycle_item_name = 2131361970;
    public static final int cycle_item_program = 2131361971;
    public static final int cycle_item_program_linear = 2131361972;
    public static final int cycle_item_vip = 2131361973;
    public static final int cycle_next_program = 2131361974;
    public static final int cycle_play_container = 2131361975;
    public static final int cycle_play_status = 2131361976;
    public static final int cycle_program_linear = 2131361977;
    public static final int cycle_scale_id = 2131361978;
    public static final int cycle_sub_bottom_line = 2131361979;
    public static final int cycle_sub_program = 2131361980;
    public static final int cycle_sub_title = 2131361981;
    public static final int cycle_sub_top_line = 2131361982;
    public static final int cycle_top_title = 2131361983;
    public static final int decor_content_parent = 2131361984;
    public static final int default_activity_button = 2131361985;
    public static final int description = 2131361986;
    public static final int description_dock = 2131361987;
    public static final int details_frame = 2131361988;
    public static final int details_overview = 2131361989;
    public static final int details_overview_actions = 2131361990;
    public static final int details_overview_description = 2131361991;
    public static final int details_overview_image = 2131361992;
    public static final int details_overview_right_panel = 2131361993;
    public static final int dialog_button = 2131361994;
    public static final int disableHome = 2131361995;
    public static final int dummy = 2131361996;
    public static final int edit_query = 2131361997;
    public static final int end = 2131361998;
    public static final int error_frame = 2131361999;
    /**
     * expand_activities_button is 2131362001, not 2131362000: error_frame ends the previous
     * stretch at 2131361999, and the skipped number is et_container in the second run.
     */
    public static final int expand_activities_button = 2131362001;
    public static final int expanded_menu = 2131362002;
    public static final int extra = 2131362003;
    public static final int extra_badge = 2131362004;
    public static final int fade_mask = 2131362005;
    public static final int fade_out_edge = 2131362006;
    public static final int fl_member_task_layout = 2131362014;
    public static final int fl_reloading = 2131362019;
    public static final int followScroll = 2131362025;
    public static final int forever = 2131362026;
    public static final int fragment_dock = 2131362027;
    /**
     * Around here the two runs interleave by number in name order: frame_exclusive is 2131362043,
     * the second run's frame_exclusive_qr_container is 2131362044 and frame_fail is 2131362045.
     * Merging both runs by value therefore gives one list whose names are also in order at this
     * point.
     */
    public static final int frame_container = 2131362035;
    public static final int frame_exclusive = 2131362043;
    public static final int frame_fail = 2131362045;
    public static final int frame_full_channel_lock = 2131362047;
    public static final int frame_layout_id = 2131362049;
    public static final int frame_login = 2131362050;
    public static final int frame_login_container = 2131362051;
    public static final int frame_success = 2131362063;
    public static final int glide_custom_view_target_tag = 2131362065;
    public static final int good_contain = 2131362066;
    public static final int good_cur_program = 2131362067;
    public static final int good_item_image = 2131362068;
    public static final int good_item_program = 2131362069;
    public static final int good_item_vip = 2131362070;
    public static final int good_next_program = 2131362071;
    public static final int good_play_status = 2131362072;
    public static final int good_program_linear = 2131362073;
    public static final int good_scale_id = 2131362074;
    /**
     * group_divider is 2131362076. 2131362075 is grid_view_id in the second run, and gv_exit_ad
     * takes 2131362077 just before hand_click_id at 2131362078.
     */
    public static final int group_divider = 2131362076;
    public static final int hand_click_id = 2131362078;
    public static final int home = 2131362079;
    public static final int homeAsUp = 2131362080;
    public static final int horizontal = 2131362081;
    public static final int hovercard_panel = 2131362083;
    public static final int icon = 2131362084;
    public static final int icon_group = 2131362085;
    public static final int ifRoom = 2131362086;
    public static final int image = 2131362087;
    public static final int image_main = 2131362090;
    public static final int info = 2131362091;
    public static final int infoOver = 2131362092;
    public static final int infoUnder = 2131362093;
    public static final int infoUnderWithExtra = 2131362094;
    public static final int info_field = 2131362095;
    public static final int italic = 2131362096;
    public static final int item_content_id = 2131362097;
    public static final int item_image_animator_id = 2131362098;
    /**
     * The item_ names alternate between runs. item_image_id, item_layout_animator_id and
     * item_linear_id from the second run take 2131362099 to 2131362101, and item_text_id takes
     * 2131362103 right after this constant. So item_content_id through item_view_viewholder cover
     * 2131362097 to 2131362107 without a gap.
     */
    public static final int item_text_color_animator_id = 2131362102;
    public static final int item_touch_helper_previous_elevation = 2131362104;
    public static final int item_translation_animator_id = 2131362105;
    public static final int item_view_item = 2131362106;
    public static final int item_view_viewholder = 2131362107;
    /**
     * The nine numbers just below this one, 2131362108 to 2131362116, all belong to iv_ constants
     * of the second run, from iv_ad_login_qr to iv_bg. 2131362117 has no name in either run.
     */
    public static final int iv_channel_playbill_line = 2131362118;
    public static final int iv_lock_fail = 2131362145;
    public static final int iv_lock_state = 2131362146;
    public static final int iv_member_log_icon = 2131362151;
    public static final int iv_member_task_qr = 2131362157;
    public static final int iv_qr_code = 2131362191;
    public static final int layout_lock_container = 2131362213;
    public static final int layout_member_log_tip = 2131362214;
    /**
     * The 28 lb_ constants take 2131362216 to 2131362243 in order. With left, left_linear, line1,
     * line3 and the second run's linear_ad_login_state and linear_btn, the numbers run unbroken up
     * to 2131362249.
     */
    public static final int lb_action_button = 2131362216;
    public static final int lb_control_closed_captioning = 2131362217;
    public static final int lb_control_fast_forward = 2131362218;
    public static final int lb_control_fast_rewind = 2131362219;
    public static final int lb_control_high_quality = 2131362220;
    public static final int lb_control_more_actions = 2131362221;
    public static final int lb_control_play_pause = 2131362222;
    public static final int lb_control_repeat = 2131362223;
    public static final int lb_control_shuffle = 2131362224;
    public static final int lb_control_skip_next = 2131362225;
    public static final int lb_control_skip_previous = 2131362226;
    public static final int lb_control_thumbs_down = 2131362227;
    public static final int lb_control_thumbs_up = 2131362228;
    public static final int lb_details_description_body = 2131362229;
    public static final int lb_details_description_subtitle = 2131362230;
    public static final int lb_details_description_title = 2131362231;
    public static final int lb_focus_animator = 2131362232;
    public static final int lb_results_frame = 2131362233;
    public static final int lb_row_container_header_dock = 2131362234;
    public static final int lb_search_bar = 2131362235;
    public static final int lb_search_bar_badge = 2131362236;
    public static final int lb_search_bar_items = 2131362237;
    public static final int lb_search_bar_speech_orb = 2131362238;
    public static final int lb_search_frame = 2131362239;
    public static final int lb_search_text_editor = 2131362240;
    public static final int lb_shadow_focused = 2131362241;
    public static final int lb_shadow_normal = 2131362242;
    public static final int lb_slide_transition_value = 2131362243;
    public static final int left = 2131362244;
    public static final int left_linear = 2131362245;
    public static final int line1 = 2131362246;
    public static final int line3 = 2131362247;
    /**
     * linear_event_qr at 2131362256 follows the second run's linear_channels, 2131362252, and
     * linear_content, 2131362253. 2131362250, 2131362251, 2131362254 and 2131362255 have no name
     * here.
     */
    public static final int linear_event_qr = 2131362256;
    public static final int linear_exit_tip = 2131362257;
    public static final int linear_login = 2131362262;
    public static final int linear_login_qr = 2131362263;
    public static final int linear_member_login_qr = 2131362265;
    public static final int linear_num = 2131362280;
    public static final int linear_offline_container = 2131362281;
    public static final int linear_playbill_tips = 2131362283;
    public static final int listMode = 2131362295;
    public static final int list_item = 2131362296;
    public static final int lock_ain_click = 2131362307;
    public static final int lock_ain_image = 2131362308;
    public static final int lock_info_id = 2131362309;
    public static final int look_info = 2131362310;
    public static final int main = 2131362321;
    public static final int mainOnly = 2131362322;
    public static final int main_image = 2131362323;
    public static final int menu_frame_layout_id = 2131362324;
    public static final int message = 2131362326;
    public static final int middle = 2131362327;
    public static final int more_actions_dock = 2131362328;
    public static final int multiply = 2131362329;
    public static final int never = 2131362330;
    public static final int none = 2131362332;
    public static final int normal = 2131362333;
    public static final int normalScroll = 2131362334;
    public static final int notification_background = 2131362335;
    public static final int notification_main_column = 2131362336;
    public static final int notification_main_column_container = 2131362337;
    public static final int off = 2131362338;
    public static final int on = 2131362339;
    public static final int parentPanel = 2131362340;
    public static final int pic_bg = 2131362356;
    public static final int pic_qr = 2131362357;
    public static final int playback_progress = 2131362358;
    public static final int program_rhythm = 2131362359;
    public static final int progress_circular = 2131362360;
    public static final int progress_horizontal = 2131362361;
    public static final int qContainer = 2131362362;
    public static final int qr_image = 2131362363;
    public static final int qr_tip_id = 2131362364;
    public static final int radarView = 2131362365;
    public static final int radio = 2131362366;
    /**
     * relative_btn at 2131362374 directly follows the second run's relative_ad_flow_download at
     * 2131362373. The relative_ names keep alternating: relative_collection_recommend, 2131362377,
     * comes just before relative_dialog_exit_layout at 2131362378.
     */
    public static final int relative_btn = 2131362374;
    public static final int relative_dialog_exit_layout = 2131362378;
    public static final int relative_invalid = 2131362383;
    /**
     * right is 2131362396, one past relative_tab_wx_vip_info in the second run; the six
     * relative_tab_ constants there take 2131362390 to 2131362395.
     */
    public static final int right = 2131362396;
    public static final int right_icon = 2131362397;
    public static final int right_side = 2131362398;
    public static final int row_content = 2131362403;
    public static final int row_header = 2131362404;
    public static final int scale_frame = 2131362407;
    public static final int screen = 2131362408;
    public static final int scrollIndicatorDown = 2131362409;
    public static final int scrollIndicatorUp = 2131362410;
    public static final int scrollView = 2131362411;
    /**
     * The eleven search_ names take 2131362414 to 2131362424 without a gap, and
     * secondary_controls_dock continues at 2131362425.
     */
    public static final int search_badge = 2131362414;
    public static final int search_bar = 2131362415;
    public static final int search_button = 2131362416;
    public static final int search_close_btn = 2131362417;
    public static final int search_edit_frame = 2131362418;
    public static final int search_go_btn = 2131362419;
    public static final int search_mag_icon = 2131362420;
    public static final int search_orb = 2131362421;
    public static final int search_plate = 2131362422;
    public static final int search_src_text = 2131362423;
    public static final int search_voice_btn = 2131362424;
    public static final int secondary_controls_dock = 2131362425;
    public static final int select_dialog_listview = 2131362429;
    public static final int selected = 2131362430;
    public static final int shortcut = 2131362432;
    public static final int showCustom = 2131362433;
    public static final int showHome = 2131362434;
    public static final int showTitle = 2131362435;
    public static final int spacer = 2131362436;
    public static final int split_action_bar = 2131362438;
    public static final int src_atop = 2131362439;
    public static final int src_in = 2131362440;
    public static final int src_over = 2131362441;
    /**
     * start is 2131362442 and submenuarrow 2131362447. The four step_ constants of the second run
     * fill 2131362443 to 2131362446, again in name order, so step_three_id precedes step_two_id.
     */
    public static final int start = 2131362442;
    public static final int submenuarrow = 2131362447;
    public static final int submit_area = 2131362448;
    public static final int tabMode = 2131362451;
    /**
     * Like every constant here, this is a compile-time constant, so it can serve as a case label
     * in a switch on an int. Two labels with equal values in one switch fail to compile, so
     * numbers must stay distinct among constants that are switched on together.
     */
    public static final int tag_accessibility_actions = 2131362452;
    public static final int tag_accessibility_clickable_spans = 2131362453;
    public static final int tag_accessibility_heading = 2131362454;
    public static final int tag_accessibility_pane_title = 2131362455;
    /**
     * tag_screen_reader_focusable is 2131362458 after tag_accessibility_pane_title at 2131362455.
     * 2131362456, 2131362457 and, two lines on, 2131362459 have no name in either run.
     */
    public static final int tag_screen_reader_focusable = 2131362458;
    public static final int tag_transition_group = 2131362460;
    public static final int tag_unhandled_key_event_manager = 2131362461;
    public static final int tag_unhandled_key_listeners = 2131362462;
    public static final int text = 2131362463;
    public static final int text2 = 2131362464;
    public static final int textSpacerNoButtons = 2131362465;
    public static final int textSpacerNoTitle = 2131362466;
    public static final int thumb_arrow = 2131362467;
    public static final int thumb_bg = 2131362468;
    public static final int thumb_image = 2131362469;
    public static final int time = 2131362470;
    public static final int time_text = 2131362471;
    public static final int time_text_1 = 2131362472;
    public static final int time_text_count = 2131362473;
    public static final int tipContainer = 2131362474;
    public static final int tip_id = 2131362475;
    public static final int title = 2131362476;
    public static final int titleDividerNoCustom = 2131362477;
    public static final int title_image = 2131362478;
    public static final int title_template = 2131362479;
    public static final int title_text = 2131362480;
    public static final int top = 2131362481;
    public static final int topPanel = 2131362482;
    public static final int total_time = 2131362483;
    /**
     * tv_day jumps to 2131362612 from total_time at 2131362483. The second run's tv_ constants
     * fill much of that stretch, starting at tv_ad_action, 2131362575, but the 91 numbers
     * 2131362484 to 2131362574 have no name in either run.
     */
    public static final int tv_day = 2131362612;
    public static final int tv_lock_title = 2131362651;
    public static final int tv_member_log_subtitle = 2131362658;
    public static final int tv_member_log_title = 2131362659;
    public static final int tv_member_task_action = 2131362666;
    public static final int tv_playbill_next_title = 2131362697;
    public static final int tv_playbill_now_title = 2131362700;
    public static final int tv_qrcode_title = 2131362714;
    public static final int tv_reload = 2131362718;
    public static final int tv_tab_mobile = 2131362742;
    public static final int tv_tab_wx = 2131362743;
    public static final int tv_vip = 2131362753;
    /**
     * tv_vip and the second run's tv_vip_days take 2131362753 and 2131362754. After that, each of
     * the words four, one, three and two, in that text order, owns four consecutive numbers in the
     * pattern info_mobile, info_wx, mobile, wx. So tv_vip_one_mobile + 1 is tv_vip_one_wx,
     * 2131362762, but the groups do not follow the ordinals' values.
     */
    public static final int tv_vip_four_info_mobile = 2131362755;
    public static final int tv_vip_four_info_wx = 2131362756;
    public static final int tv_vip_four_mobile = 2131362757;
    public static final int tv_vip_four_wx = 2131362758;
    public static final int tv_vip_one_info_mobile = 2131362759;
    public static final int tv_vip_one_info_wx = 2131362760;
    public static final int tv_vip_one_mobile = 2131362761;
    public static final int tv_vip_one_wx = 2131362762;
    public static final int tv_vip_three_info_mobile = 2131362763;
    public static final int tv_vip_three_info_wx = 2131362764;
    public static final int tv_vip_three_mobile = 2131362765;
    public static final int tv_vip_three_wx = 2131362766;
    /**
     * tv_vip_two_info_mobile is 2131362768 rather than 2131362767: the number after
     * tv_vip_three_wx, 2131362766, is tv_vip_tip_count_down in the second run, so adding 1 to
     * tv_vip_three_wx does not reach a tv_vip_two_ name.
     */
    public static final int tv_vip_two_info_mobile = 2131362768;
    public static final int tv_vip_two_info_wx = 2131362769;
    public static final int tv_vip_two_mobile = 2131362770;
    public static final int tv_vip_two_wx = 2131362771;
    /**
     * unchecked at 2131362778 comes after tv_vip_two_wx at 2131362771. The second run's
     * tv_wx_menu_tab and tv_wx_menu_tab_tip take 2131362776 and 2131362777, and 2131362772 to
     * 2131362775 have no name here.
     */
    public static final int unchecked = 2131362778;
    public static final int uniform = 2131362779;
    public static final int up = 2131362780;
    public static final int useLogo = 2131362781;
    public static final int vertical = 2131362788;
    public static final int view_countdown = 2131362790;
    public static final int view_rhythm = 2131362793;
    public static final int withText = 2131362799;
    /**
     * Highest value in the table. Every value is positive and at most 2131362800, which leaves
     * 2147483647 - 2131362800 = 16120847 below Integer.MAX_VALUE. Adding an offset larger than
     * that to any ID here overflows the int and wraps to a negative number.
     */
    public static final int wrap_content = 2131362800;
    /**
     * The second run begins here and is sorted by name with values rising from 2131361861 up to
     * 2131362797. It is not placed after the first run by number: alpha_animator_id, 2131361861,
     * is smaller than always and every first-run value after it, so the file as written is not in
     * value order overall.
     */
    public static final int alpha_animator_id = 2131361861;
    public static final int btn_ad_flow_download = 2131361902;
    public static final int btn_cancel = 2131361905;
    public static final int btn_cancel_id = 2131361906;
    public static final int btn_colletion_ecit_prompt = 2131361908;
    public static final int btn_continue_id = 2131361909;
    public static final int btn_drainage_cancel = 2131361914;
    public static final int btn_drainage_device = 2131361915;
    public static final int btn_drainage_ok = 2131361916;
    public static final int btn_exit_prompt = 2131361917;
    public static final int btn_full_recommend_download = 2131361919;
    public static final int btn_hot = 2131361920;
    public static final int btn_ok = 2131361923;
    public static final int btn_receive_red_enve_dialog_ok = 2131361928;
    public static final int btn_recommend_download = 2131361929;
    public static final int count_down = 2131361959;
    public static final int cv_splash_ad_countdown = 2131361963;
    public static final int et_container = 2131362000;
    public static final int frame_ad_menu_qr_container = 2131362030;
    public static final int frame_big_login_container = 2131362031;
    public static final int frame_drainage_download_container = 2131362041;
    public static final int frame_exclusive_qr_container = 2131362044;
    public static final int frame_member_login_container = 2131362054;
    public static final int frame_qr_container = 2131362060;
    public static final int frame_red = 2131362061;
    public static final int frame_sdk_container = 2131362062;
    public static final int grid_view_id = 2131362075;
    public static final int gv_exit_ad = 2131362077;
    public static final int item_image_id = 2131362099;
    public static final int item_layout_animator_id = 2131362100;
    public static final int item_linear_id = 2131362101;
    public static final int item_text_id = 2131362103;
    public static final int iv_ad_login_qr = 2131362108;
    public static final int iv_ad_login_state = 2131362109;
    public static final int iv_ad_menu_bg = 2131362110;
    public static final int iv_ad_menu_qr = 2131362111;
    public static final int iv_ad_pic = 2131362112;
    public static final int iv_ad_right = 2131362113;
    public static final int iv_ad_right_bg = 2131362114;
    public static final int iv_background = 2131362115;
    public static final int iv_bg = 2131362116;
    public static final int iv_collection_exit_bg = 2131362119;
    public static final int iv_collection_exit_icon = 2131362120;
    public static final int iv_dialog_exit_bg = 2131362121;
    public static final int iv_dialog_exit_no_add_bg = 2131362122;
    public static final int iv_drainage_bg = 2131362124;
    public static final int iv_event_bg = 2131362125;
    public static final int iv_event_qr = 2131362126;
    public static final int iv_exclusive_bg = 2131362127;
    public static final int iv_exit_prompt = 2131362128;
    /**
     * iv_flow_one is 2131362131 and iv_flow_two 2131362132 because one sorts before two. Here text
     * order and word order happen to agree, unlike the linear_ and tv_channel_ names further on.
     */
    public static final int iv_flow_one = 2131362131;
    public static final int iv_flow_two = 2131362132;
    public static final int iv_full_recommend_bg = 2131362133;
    public static final int iv_head = 2131362135;
    public static final int iv_hot_img = 2131362137;
    public static final int iv_left_right = 2131362143;
    public static final int iv_login_bg = 2131362147;
    public static final int iv_login_qr = 2131362148;
    public static final int iv_login_state = 2131362149;
    public static final int iv_member_login_qr = 2131362152;
    public static final int iv_member_login_qr_bg = 2131362153;
    public static final int iv_member_login_state = 2131362154;
    public static final int iv_member_tab_tip = 2131362156;
    public static final int iv_menu_risk_qrcode = 2131362170;
    public static final int iv_no_login_qr = 2131362176;
    public static final int iv_notification_title = 2131362178;
    public static final int iv_notification_title_holiday = 2131362179;
    public static final int iv_offline_bg = 2131362180;
    public static final int iv_offline_icon = 2131362181;
    public static final int iv_pay_qr = 2131362183;
    public static final int iv_product_tip = 2131362188;
    public static final int iv_qcode = 2131362190;
    public static final int iv_qr_scan = 2131362192;
    public static final int iv_red_info = 2131362193;
    public static final int iv_result_ic = 2131362194;
    public static final int iv_splash_image = 2131362198;
    public static final int iv_tab_mobile_icon = 2131362201;
    public static final int iv_tab_wx_icon = 2131362202;
    public static final int linear_ad_login_state = 2131362248;
    public static final int linear_btn = 2131362249;
    public static final int linear_channels = 2131362252;
    public static final int linear_content = 2131362253;
    /**
     * linear_first, linear_five and linear_four take 2131362258 to 2131362260 in text order, while
     * linear_second, linear_six and linear_three sit at 2131362286, 2131362288 and 2131362289. No
     * fixed step leads from one of these names to the next by its word.
     */
    public static final int linear_first = 2131362258;
    public static final int linear_five = 2131362259;
    public static final int linear_four = 2131362260;
    public static final int linear_login_state = 2131362264;
    public static final int linear_member_login_state = 2131362266;
    public static final int linear_mobile_tab = 2131362278;
    public static final int linear_ok = 2131362282;
    public static final int linear_red_cash = 2131362285;
    public static final int linear_second = 2131362286;
    public static final int linear_six = 2131362288;
    public static final int linear_three = 2131362289;
    public static final int linear_vip_tip_btn = 2131362293;
    public static final int linear_wx_tab = 2131362294;
    public static final int ll_layout = 2131362299;
    public static final int menu_more_channel_tip = 2131362325;
    /**
     * The pb_ constants start at 2131362341, one past parentPanel in the first run, and leave gaps
     * such as 2131362342 and 2131362349 with no name in either run.
     */
    public static final int pb_ad_flow_horizontal = 2131362341;
    public static final int pb_collection_exit_vertical = 2131362343;
    public static final int pb_drainage = 2131362346;
    public static final int pb_full_recommend_horizontal = 2131362347;
    public static final int pb_horizontal = 2131362348;
    public static final int pb_vertical = 2131362351;
    public static final int relative_ad_flow_download = 2131362373;
    public static final int relative_collection_recommend = 2131362377;
    public static final int relative_playbill_ad = 2131362385;
    public static final int relative_prompt_layout = 2131362386;
    public static final int relative_recommend = 2131362387;
    public static final int relative_tab_mobile = 2131362390;
    public static final int relative_tab_mobile_info = 2131362391;
    public static final int relative_tab_mobile_vip_info = 2131362392;
    public static final int relative_tab_wx = 2131362393;
    public static final int relative_tab_wx_info = 2131362394;
    public static final int relative_tab_wx_vip_info = 2131362395;
    public static final int sb_member_data = 2131362405;
    public static final int scale_animator_id = 2131362406;
    public static final int step_one_id = 2131362443;
    public static final int step_one_title_id = 2131362444;
    public static final int step_three_id = 2131362445;
    public static final int step_two_id = 2131362446;
    public static final int sv_layout = 2131362449;
    public static final int tv_ad_action = 2131362575;
    public static final int tv_ad_login_state_tip = 2131362576;
    public static final int tv_ad_right_countdown = 2131362577;
    public static final int tv_ad_right_rule = 2131362578;
    public static final int tv_ad_time = 2131362579;
    public static final int tv_btn_function = 2131362581;
    /**
     * tv_channel_four is 2131362583 but tv_channel_one is 2131362588, then three at 2131362589 and
     * two at 2131362590. The names sort as text, and 2131362582 and 2131362584 to 2131362587
     * belong to no constant in either run.
     */
    public static final int tv_channel_four = 2131362583;
    public static final int tv_channel_one = 2131362588;
    public static final int tv_channel_three = 2131362589;
    public static final int tv_channel_two = 2131362590;
    public static final int tv_content = 2131362601;
    public static final int tv_count_down = 2131362602;
    public static final int tv_coupons_num = 2131362605;
    public static final int tv_coupons_use_time = 2131362606;
    public static final int tv_deduct_num = 2131362613;
    public static final int tv_deduct_type = 2131362615;
    public static final int tv_deduct_unit = 2131362616;
    public static final int tv_event_content = 2131362622;
    public static final int tv_event_title = 2131362623;
    public static final int tv_hot_sub_title = 2131362630;
    public static final int tv_hot_title = 2131362631;
    public static final int tv_icon_text = 2131362632;
    public static final int tv_invalid_subtitle = 2131362635;
    public static final int tv_invalid_title = 2131362636;
    public static final int tv_left_right = 2131362644;
    public static final int tv_ll_content = 2131362645;
    public static final int tv_ll_title = 2131362646;
    public static final int tv_load_info = 2131362647;
    public static final int tv_loading_info = 2131362649;
    public static final int tv_login_content = 2131362653;
    public static final int tv_login_state_tip = 2131362654;
    public static final int tv_login_title = 2131362655;
    public static final int tv_member = 2131362656;
    public static final int tv_member_login_qr_tip = 2131362661;
    public static final int tv_member_login_state_tip = 2131362662;
    public static final int tv_member_login_title = 2131362663;
    public static final int tv_menu_risk_app_version = 2131362677;
    public static final int tv_menu_risk_description = 2131362678;
    public static final int tv_mobile_menu_tab = 2131362680;
    public static final int tv_mobile_menu_tab_tip = 2131362681;
    public static final int tv_no_login_subtitle = 2131362686;
    public static final int tv_notification_content_line_one = 2131362689;
    public static final int tv_notification_content_line_one_holiday = 2131362690;
    public static final int tv_notification_content_line_two = 2131362691;
    public static final int tv_notification_content_line_two_holiday = 2131362692;
    /**
     * tv_playbill_channel_name and tv_playbill_channel_num open a stretch of eight numbers,
     * 2131362693 to 2131362700, that is shared with the first run. next_content and next_time here
     * take 2131362695 and 2131362696, and next_title in the first run takes 2131362697.
     * now_content and now_time take 2131362698 and 2131362699, and now_title in the first run
     * takes 2131362700.
     */
    public static final int tv_playbill_channel_name = 2131362693;
    public static final int tv_playbill_channel_num = 2131362694;
    public static final int tv_playbill_next_content = 2131362695;
    public static final int tv_playbill_next_time = 2131362696;
    public static final int tv_playbill_now_content = 2131362698;
    public static final int tv_playbill_now_time = 2131362699;
    public static final int tv_product_action = 2131362701;
    public static final int tv_product_days = 2131362702;
    public static final int tv_product_tip = 2131362705;
    public static final int tv_recommend_info = 2131362715;
    public static final int tv_red_cash = 2131362716;
    public static final int tv_red_coin = 2131362717;
    public static final int tv_result_info = 2131362719;
    public static final int tv_sv_content = 2131362739;
    public static final int tv_sv_title = 2131362740;
    public static final int tv_sv_update = 2131362741;
    public static final int tv_time_shift = 2131362744;
    public static final int tv_title = 2131362746;
    public static final int tv_vip_days = 2131362754;
    /**
     * tv_vip_tip_count_down, 2131362767, is the number between the first run's tv_vip_three_wx and
     * tv_vip_two_info_mobile. tv_vip_days just above fills 2131362754 in the same way.
     */
    public static final int tv_vip_tip_count_down = 2131362767;
    public static final int tv_wx_menu_tab = 2131362776;
    public static final int tv_wx_menu_tab_tip = 2131362777;
    public static final int v_bg_playbill = 2131362782;
    public static final int view_member_line_mobile = 2131362791;
    public static final int view_member_line_wx = 2131362792;
    /**
     * Highest value of the second run. The top of the table is wrap_content at 2131362800, with
     * withText at 2131362799, and 2131362798 is declared in neither run.
     */
    public static final int warn_image_id = 2131362797;
}
