package com.fennovel.smartframe;

public final class R {

    public static final class string {
        public static final int app_name = 2131820625;
        public static final int network_not = 2131821380;
        public static final int time_hint_01 = 2131821896;
        public static final int time_hint_02 = 2131821897;
        public static final int time_hint_03 = 2131821898;
        public static final int time_hint_04 = 2131821899;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886092;
        public static final int MatchMatch = 2131886383;
        public static final int MatchMatch_Vertical = 2131886384;
        public static final int TitleBar = 2131886856;
        public static final int TitleBar_NoBack = 2131886857;
        public static final int Toolbar = 2131886858;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132017152;
        public static final int network_security_config = 2132017153;

        private xml() {
        }
    }

    private R() {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int adapter_divider_size = 2131165267;
        public static final int adapter_horizontal_margin = 2131165268;
        public static final int adapter_line_size = 2131165269;
        public static final int adapter_vertical_margin = 2131165270;
        public static final int btn_radius = 2131165274;
        public static final int divider_size = 2131165379;
        public static final int form_item_height = 2131165386;
        public static final int size_level1 = 2131166050;
        public static final int size_level10 = 2131166051;
        public static final int size_level11 = 2131166052;
        public static final int size_level12 = 2131166053;
        public static final int size_level13 = 2131166054;
        public static final int size_level14 = 2131166055;
        public static final int size_level15 = 2131166056;
        public static final int size_level16 = 2131166057;
        public static final int size_level17 = 2131166058;
        public static final int size_level18 = 2131166059;
        public static final int size_level19 = 2131166060;
        public static final int size_level2 = 2131166061;
        public static final int size_level20 = 2131166062;
        public static final int size_level3 = 2131166063;
        public static final int size_level4 = 2131166064;
        public static final int size_level5 = 2131166065;
        public static final int size_level6 = 2131166066;
        public static final int size_level7 = 2131166067;
        public static final int size_level8 = 2131166068;
        public static final int size_level9 = 2131166069;
        public static final int status_bar_view_height = 2131166071;
        public static final int textSize_10 = 2131166077;
        public static final int textSize_12 = 2131166078;
        public static final int textSize_14 = 2131166079;
        public static final int textSize_16 = 2131166080;
        public static final int textSize_18 = 2131166081;
        public static final int textSize_20 = 2131166082;
        public static final int text_android_common_margin = 2131166090;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int jimi_icon_return_n = 2131231637;
        public static final int jimi_icon_return_s = 2131231638;
        public static final int jimi_icon_return_selector = 2131231639;

        private drawable() {
        }
    }

    public static final class id {
        public static final int contentVs = 2131296720;
        public static final int ctv_title_bar_left = 2131296751;
        public static final int ctv_title_bar_right = 2131296752;
        public static final int ctv_title_bar_right_secondary = 2131296753;
        public static final int ctv_title_bar_title = 2131296754;
        public static final int divider_view = 2131297101;
        public static final int status_bar = 2131298327;
        public static final int titleBar = 2131298449;
        public static final int title_background_resources = 2131298453;
        public static final int title_bar_stub = 2131298455;
        public static final int tool_bar_title = 2131298465;
        public static final int toolbar = 2131298466;
        public static final int vsc_title_bar_title = 2131298859;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_fragment_root = 2131493228;
        public static final int layout_fragment_root_frame = 2131493229;
        public static final int locpulse_inc_title_bar = 2131493236;
        public static final int locpulse_inc_title_bar_stub_title = 2131493237;
        public static final int locpulse_inc_toolbar = 2131493238;
        public static final int locpulse_inc_view_stub_content = 2131493239;
        public static final int locpulse_inc_view_stub_title = 2131493240;
        public static final int locpulse_jm_title_bar = 2131493241;
        public static final int locpulse_layout_fragment_linear_root = 2131493242;
        public static final int locpulse_root_layout_linear = 2131493243;
        public static final int locpulse_root_layout_merge = 2131493244;
        public static final int locpulse_root_title_bar_layout_linear = 2131493245;
        public static final int locpulse_root_title_bar_layout_merge = 2131493246;

        private layout() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131099717;
        public static final int colorPrimary;
        public static final int colorPrimaryDark = 2131099723;
        public static final int leftAndRightTextColor = 2131099989;
        public static final int theme_color_background = 2131101012;
        public static final int titleTextColor = 2131101013;
        public static final int title_bar_titleDividerColor = 2131101015;

        private color() {
        }

        static {
            colorPrimary = 2131099722;
        }
    }

    public static final class styleable {
        public static final int TitleBar_title_bar_backgroundResources = 0;
        public static final int TitleBar_title_bar_isLeftTextBold = 1;
        public static final int TitleBar_title_bar_isRightTextBold = 2;
        public static final int TitleBar_title_bar_isShowDividerView = 3;
        public static final int TitleBar_title_bar_isTitleTextBold = 4;
        public static final int TitleBar_title_bar_leftAndRightPadding = 5;
        public static final int TitleBar_title_bar_leftAndRightTextColor = 6;
        public static final int TitleBar_title_bar_leftAndRightTextSize = 7;
        public static final int TitleBar_title_bar_leftDrawable = 8;
        public static final int TitleBar_title_bar_leftDrawablePadding = 9;
        public static final int TitleBar_title_bar_leftFontFamily = 10;
        public static final int TitleBar_title_bar_leftMaxWidth = 11;
        public static final int TitleBar_title_bar_leftText = 12;
        public static final int TitleBar_title_bar_rightDrawable = 13;
        public static final int TitleBar_title_bar_rightDrawablePadding = 14;
        public static final int TitleBar_title_bar_rightFontFamily = 15;
        public static final int TitleBar_title_bar_rightMaxWidth = 16;
        public static final int TitleBar_title_bar_rightSecondaryDrawable = 17;
        public static final int TitleBar_title_bar_rightSecondaryText = 18;
        public static final int TitleBar_title_bar_rightText = 19;
        public static final int TitleBar_title_bar_show_left_text = 20;
        public static final int TitleBar_title_bar_show_right_SecondaryText = 21;
        public static final int TitleBar_title_bar_show_right_text = 22;
        public static final int TitleBar_title_bar_show_title_text = 23;
        public static final int TitleBar_title_bar_titleDividerColor = 24;
        public static final int TitleBar_title_bar_titleDrawable = 25;
        public static final int TitleBar_title_bar_titleDrawablePadding = 26;
        public static final int TitleBar_title_bar_titleFontFamily = 27;
        public static final int TitleBar_title_bar_titleMaxWidth = 28;
        public static final int TitleBar_title_bar_titleText = 29;
        public static final int TitleBar_title_bar_titleTextColor = 30;
        public static final int TitleBar_title_bar_titleTextSize = 31;
        public static final int[] TitleBar = {2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310, 2130970311, 2130970312, 2130970313, 2130970314, 2130970315, 2130970316, 2130970317, 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324, 2130970325, 2130970326, 2130970327, 2130970328, 2130970329, 2130970330, 2130970331, 2130970332, 2130970333, 2130970334, 2130970335, 2130970336};

        private styleable() {
        }
    }

    public static final class attr {
        public static final int title_bar_backgroundResources = 2130970305;
        public static final int title_bar_isLeftTextBold = 2130970306;
        public static final int title_bar_isRightTextBold = 2130970307;
        public static final int title_bar_isShowDividerView = 2130970308;
        public static final int title_bar_isTitleTextBold = 2130970309;
        public static final int title_bar_leftAndRightPadding = 2130970310;
        public static final int title_bar_leftAndRightTextColor = 2130970311;
        public static final int title_bar_leftAndRightTextSize = 2130970312;
        public static final int title_bar_leftDrawable = 2130970313;
        public static final int title_bar_leftDrawablePadding = 2130970314;
        public static final int title_bar_leftFontFamily = 2130970315;
        public static final int title_bar_leftMaxWidth = 2130970316;
        public static final int title_bar_leftText = 2130970317;
        public static final int title_bar_rightDrawable = 2130970318;
        public static final int title_bar_rightDrawablePadding = 2130970319;
        public static final int title_bar_rightFontFamily = 2130970320;
        public static final int title_bar_rightMaxWidth = 2130970321;
        public static final int title_bar_rightSecondaryDrawable = 2130970322;
        public static final int title_bar_rightSecondaryText = 2130970323;
        public static final int title_bar_rightText = 2130970324;
        public static final int title_bar_show_left_text = 2130970325;
        public static final int title_bar_show_right_SecondaryText = 2130970326;
        public static final int title_bar_show_right_text = 2130970327;
        public static final int title_bar_show_title_text = 2130970328;
        public static final int title_bar_titleDividerColor = 2130970329;
        public static final int title_bar_titleDrawable = 2130970330;
        public static final int title_bar_titleDrawablePadding = 2130970331;
        public static final int title_bar_titleFontFamily = 2130970332;
        public static final int title_bar_titleMaxWidth = 2130970333;
        public static final int title_bar_titleText = 2130970334;
        public static final int title_bar_titleTextColor = 2130970335;
        public static final int title_bar_titleTextSize = 2130970336;

        private attr() {
        }
    }
}
