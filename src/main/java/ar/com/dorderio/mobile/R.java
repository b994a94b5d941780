package ar.com.dorderio.mobile;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int aspect_ratio_height = 2130968633;
        public static int aspect_ratio_width = 2130968634;
        public static int iconColor = 2130969165;
        public static int metaButtonBarButtonStyle = 2130969401;
        public static int metaButtonBarStyle = 2130969402;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int black_alpha_40 = 2131099682;
        public static int black_overlay = 2131099683;
        public static int colorAccent = 2131099721;
        public static int colorNavigationItem = 2131099722;
        public static int colorPrimary = 2131099723;
        public static int colorPrimaryDark = 2131099724;
        public static int darkGray = 2131099736;
        public static int day_button_text = 2131099737;
        public static int ic_launcher_background = 2131099788;
        public static int ligthGray = 2131099789;
        public static int midGray = 2131100358;
        public static int nav_state_list = 2131100431;
        public static int white = 2131100457;
        public static int white_40 = 2131100458;

        private color() {
        }
    }

    public static final class dimen {
        public static int action_button_margin = 2131165265;
        public static int action_button_margin_top = 2131165266;
        public static int activity_horizontal_margin = 2131165267;
        public static int activity_vertical_margin = 2131165268;
        public static int app_bar_height = 2131165269;
        public static int content_error_size = 2131165322;
        public static int exoplayer_images = 2131165378;
        public static int fab_margin = 2131165379;
        public static int header_view_end_margin_left = 2131165383;
        public static int header_view_end_margin_right = 2131165384;
        public static int header_view_start_margin_bottom = 2131165385;
        public static int header_view_start_margin_left = 2131165386;
        public static int large = 2131165397;
        public static int line = 2131165398;
        public static int live_now_container_size = 2131165399;
        public static int medium = 2131165803;
        public static int menu_image_width = 2131165804;
        public static int nav_header_height = 2131166018;
        public static int nav_header_vertical_spacing = 2131166019;
        public static int news_body_text_size = 2131166020;
        public static int news_item_size = 2131166021;
        public static int pip_button = 2131166038;
        public static int scroll_footer_size = 2131166039;
        public static int small = 2131166040;
        public static int spacing = 2131166041;
        public static int text_margin = 2131166042;
        public static int toolbar_logo_padding_bottom = 2131166043;
        public static int toolbar_logo_padding_top = 2131166044;
        public static int xlarge = 2131166053;
        public static int xsmall = 2131166054;
        public static int xxlarge = 2131166055;
        public static int xxxlarge = 2131166056;
        public static int xxxxlarge = 2131166057;
        public static int xxxxxlarge = 2131166058;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int alert_message = 2131230839;
        public static int arrow_back = 2131230840;
        public static int baseline_picture_in_picture_alt_black_24 = 2131230843;
        public static int baseline_picture_in_picture_alt_black_36 = 2131230844;
        public static int baseline_picture_in_picture_alt_black_48 = 2131230845;
        public static int bg_gray_border = 2131230846;
        public static int bg_rounded = 2131230847;
        public static int day_button_background = 2131230933;
        public static int header_background = 2131230969;
        public static int ic_chromecast = 2131230974;
        public static int ic_fullscreen = 2131230980;
        public static int ic_fullscreen_exit = 2131230981;
        public static int ic_information = 2131231014;
        public static int ic_launcher_foreground = 2131231016;
        public static int ic_menu_calendar = 2131231026;
        public static int ic_menu_logo = 2131231027;
        public static int ic_menu_news = 2131231028;
        public static int ic_menu_play = 2131231029;
        public static int ic_menu_tv = 2131231030;
        public static int ic_notification = 2131231164;
        public static int ic_pause = 2131231165;
        public static int ic_play = 2131231166;
        public static int ic_stat_onesignal_default = 2131231169;
        public static int line_divider = 2131231181;
        public static int logo = 2131231182;
        public static int play_circle_outline = 2131231282;
        public static int round = 2131231324;
        public static int share = 2131231326;
        public static int side_nav_bar = 2131231327;
        public static int text_protection = 2131231329;
        public static int toolbar_logo = 2131231330;

        private drawable() {
        }
    }

    public static final class font {
        public static int montserrat_bold = 2131296256;
        public static int montserrat_light = 2131296257;
        public static int montserrat_regular = 2131296258;
        public static int source_sans_pro_light = 2131296259;

        private font() {
        }
    }

    public static final class id {
        public static int about_icon = 2131361806;
        public static int about_legal_button = 2131361807;
        public static int about_version_name = 2131361808;
        public static int action_share = 2131361860;
        public static int activity_coordinator = 2131361864;
        public static int ad_container = 2131361866;
        public static int app_name_version = 2131361881;
        public static int bodyContainer = 2131361903;
        public static int bufferingProgressBar = 2131361912;
        public static int build_number_build_date = 2131361913;
        public static int castMiniController = 2131361926;
        public static int chromecastLabel = 2131361960;
        public static int content_error = 2131361976;
        public static int drawer_layout = 2131362012;
        public static int error = 2131362028;
        public static int exo_duration = 2131362035;
        public static int exo_pause = 2131362040;
        public static int exo_position = 2131362042;
        public static int exo_progress = 2131362044;
        public static int fullscreen = 2131362073;
        public static int guide_button_0 = 2131362083;
        public static int guide_button_1 = 2131362084;
        public static int guide_button_2 = 2131362085;
        public static int guide_button_3 = 2131362086;
        public static int guide_button_4 = 2131362087;
        public static int guide_button_5 = 2131362088;
        public static int guide_button_6 = 2131362089;
        public static int guide_item_hour = 2131362090;
        public static int guide_item_title = 2131362091;
        public static int guide_recycler_view = 2131362092;
        public static int id_button_copy_id = 2131362103;
        public static int id_button_ok = 2131362104;
        public static int imageView = 2131362109;
        public static int live_now_cover_progress = 2131362135;
        public static int live_now_cover_title = 2131362136;
        public static int live_now_cover_title_container = 2131362137;
        public static int live_now_news_list_progress = 2131362138;
        public static int live_now_news_progress = 2131362139;
        public static int live_now_news_swipe_layout = 2131362140;
        public static int live_now_player_container = 2131362141;
        public static int live_now_section = 2131362142;
        public static int main_container = 2131362145;
        public static int media_item_image = 2131362172;
        public static int media_item_video = 2131362173;
        public static int media_route_menu_item = 2131362174;
        public static int nav_about = 2131362266;
        public static int nav_footer = 2131362267;
        public static int nav_guide = 2131362268;
        public static int nav_live_now = 2131362269;
        public static int nav_view = 2131362270;
        public static int news_detail = 2131362279;
        public static int news_detail_container = 2131362280;
        public static int news_detail_coordinator_layout = 2131362281;
        public static int news_detail_date = 2131362282;
        public static int news_detail_pager = 2131362283;
        public static int news_detail_pager_container = 2131362284;
        public static int news_detail_pager_indicator = 2131362285;
        public static int news_detail_program = 2131362286;
        public static int news_detail_progress = 2131362287;
        public static int news_detail_scroll_view = 2131362288;
        public static int news_detail_subtitle = 2131362289;
        public static int news_detail_title = 2131362290;
        public static int news_item_image = 2131362291;
        public static int news_item_program = 2131362292;
        public static int news_item_share_button = 2131362293;
        public static int news_item_subtitle = 2131362294;
        public static int news_item_time = 2131362295;
        public static int news_item_title = 2131362296;
        public static int news_item_video_badge = 2131362297;
        public static int news_list_progress = 2131362298;
        public static int news_progress = 2131362299;
        public static int news_recycler_view = 2131362300;
        public static int news_swipe_layout = 2131362301;
        public static int pipButton = 2131362325;
        public static int playButton = 2131362326;
        public static int playerContainer = 2131362327;
        public static int player_view = 2131362328;
        public static int playingInChromecast = 2131362329;
        public static int playing_pip_container = 2131362330;
        public static int program_cover_container = 2131362335;
        public static int program_cover_hour = 2131362336;
        public static int program_cover_subtitle = 2131362337;
        public static int program_cover_title = 2131362338;
        public static int program_detail_image = 2131362339;
        public static int program_news_list_progress = 2131362340;
        public static int program_news_progress = 2131362341;
        public static int program_news_recycler_view = 2131362342;
        public static int program_news_swipe_layout = 2131362343;
        public static int programs_grid_item_image = 2131362344;
        public static int programs_grid_item_title = 2131362345;
        public static int programs_progress = 2131362346;
        public static int programs_recycler_view = 2131362347;
        public static int root = 2131362359;
        public static int stillImageView = 2131362434;
        public static int toolbar = 2131362481;
        public static int user_id = 2131362500;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_images = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_news_detail = 2131558430;
        public static int activity_pip = 2131558431;
        public static int activity_program = 2131558432;
        public static int app_bar_main = 2131558433;
        public static int content_main = 2131558447;
        public static int content_news_detail = 2131558448;
        public static int content_program = 2131558449;
        public static int exo_playback_control_view = 2131558467;
        public static int fragment_dialog_about = 2131558472;
        public static int fragment_dialog_hidden_debug_info = 2131558473;
        public static int fragment_guide = 2131558474;
        public static int fragment_live_now = 2131558475;
        public static int fragment_news = 2131558476;
        public static int fragment_programs = 2131558477;
        public static int nav_header_main = 2131558547;
        public static int view_app_bar = 2131558567;
        public static int view_content_error = 2131558568;
        public static int view_exo_player = 2131558569;
        public static int view_guide_item = 2131558570;
        public static int view_media_item = 2131558571;
        public static int view_media_video = 2131558572;
        public static int view_news_detail_image = 2131558573;
        public static int view_news_detail_script = 2131558574;
        public static int view_news_detail_text = 2131558575;
        public static int view_news_header = 2131558576;
        public static int view_news_item = 2131558577;
        public static int view_news_item_large = 2131558578;
        public static int view_programs_grid_item = 2131558579;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131689472;
        public static int menu = 2131689473;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int about = 2131951643;
        public static int about_legal = 2131951644;
        public static int about_text = 2131951645;
        public static int about_version = 2131951646;
        public static int accept = 2131951647;
        public static int action_settings = 2131951648;
        public static int action_share = 2131951649;
        public static int actualizacion_disponible = 2131951650;
        public static int actualizar = 2131951651;
        public static int analytics_app_name = 2131951652;
        public static int app_id = 2131951654;
        public static int app_info = 2131951655;
        public static int app_name = 2131951656;
        public static int app_name_no_accent = 2131951657;
        public static int build = 2131951675;
        public static int cancel = 2131951676;
        public static int cerrar_app = 2131951730;
        public static int change_setting = 2131951731;
        public static int channel_description = 2131951732;
        public static int channel_name = 2131951733;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951738;
        public static int copy_id = 2131951757;
        public static int default_notification_channel_id = 2131951759;
        public static int default_web_client_id = 2131951760;
        public static int dummy_button = 2131951762;
        public static int dummy_content = 2131951763;
        public static int error_instantiating_decoder = 2131951766;
        public static int error_no_decoder = 2131951767;
        public static int error_no_secure_decoder = 2131951768;
        public static int error_querying_decoders = 2131951769;
        public static int error_streaming_message = 2131951770;
        public static int firebase_database_url = 2131951810;
        public static int gcm_defaultSenderId = 2131951811;
        public static int google_api_key = 2131951813;
        public static int google_app_id = 2131951814;
        public static int google_crash_reporting_api_key = 2131951815;
        public static int google_storage_bucket = 2131951816;
        public static int hello_blank_fragment = 2131951817;
        public static int introduction_cast = 2131951820;
        public static int latest_news_title = 2131951822;
        public static int live_now = 2131951831;
        public static int media_route_menu_title = 2131951870;
        public static int message_content_error = 2131951871;
        public static int nav_guide = 2131951961;
        public static int nav_live_now = 2131951962;
        public static int nav_news = 2131951963;
        public static int nav_programs = 2131951964;
        public static int navigation_drawer_close = 2131951965;
        public static int navigation_drawer_open = 2131951966;
        public static int notSuscribed = 2131951967;
        public static int ok = 2131951968;
        public static int on = 2131951969;
        public static int os_version_name = 2131951970;
        public static int paue = 2131951976;
        public static int pip_disabled = 2131951977;
        public static int play = 2131951978;
        public static int player_not_ready = 2131951979;
        public static int pref_ad_timestamp = 2131951980;
        public static int program_time_label = 2131951981;
        public static int project_id = 2131951982;
        public static int share = 2131951987;
        public static int streaming_app_name = 2131951991;
        public static int streaming_not_found = 2131951992;
        public static int una_nueva_version = 2131951993;
        public static int userId = 2131951994;
        public static int versionCodeTopic = 2131951995;
        public static int versionNameTopic = 2131951996;

        private string() {
        }
    }

    public static final class style {
        public static int AppAlertDialogStyle = 2132017161;
        public static int AppTheme = 2132017162;
        public static int AppTheme_AppBarOverlay = 2132017163;
        public static int AppTheme_CustomFont = 2132017164;
        public static int AppTheme_DayButton = 2132017165;
        public static int AppTheme_DrawerArrowToggle = 2132017166;
        public static int AppTheme_NoActionBar = 2132017167;
        public static int AppTheme_PopupOverlay = 2132017168;
        public static int AppTheme_Section1 = 2132017169;
        public static int AppTheme_Section2 = 2132017170;
        public static int CustomCastExpandedController = 2132017450;
        public static int FullscreenActionBarStyle = 2132017475;
        public static int FullscreenTheme = 2132017476;
        public static int NoAnimStyle = 2132017497;
        public static int Widget_MediaRouter_MediaRouteButton = 2132018323;
        public static int Widget_MediaRouter_MediaRouteButton_Section1 = 2132018324;
        public static int Widget_MediaRouter_MediaRouteButton_Section2 = 2132018325;

        private style() {
        }
    }

    public static final class styleable {
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int FixedAspectRatioFrameLayout_aspect_ratio_height = 0;
        public static int FixedAspectRatioFrameLayout_aspect_ratio_width = 1;
        public static int ThemeableMediaRouteButton_iconColor = 0;
        public static int[] ButtonBarContainerTheme = {2130969401, 2130969402};
        public static int[] FixedAspectRatioFrameLayout = {2130968633, 2130968634};
        public static int[] ThemeableMediaRouteButton = {2130969165};

        private styleable() {
        }
    }
}
