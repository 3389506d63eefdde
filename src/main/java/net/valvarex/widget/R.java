package net.valvarex.widget;

public final class R {
    public static final class attr {
        public static int arrowHeight = 2130968678;
        public static int arrowPadding = 2130968679;
        public static int arrowType = 2130968681;
        public static int arrowWidth = 2130968682;
        public static int cbv_background = 2130968818;
        public static int cbv_left_bottom_radius = 2130968819;
        public static int cbv_left_top_radius = 2130968820;
        public static int cbv_radius = 2130968821;
        public static int cbv_right_bottom_radius = 2130968822;
        public static int cbv_right_top_radius = 2130968823;
        public static int cevBackgroundResId = 2130968825;
        public static int cevHint = 2130968826;
        public static int cevHintColor = 2130968827;
        public static int cevItemHeight = 2130968828;
        public static int cevItemSize = 2130968829;
        public static int cevItemWidth = 2130968830;
        public static int cevTextColor = 2130968831;
        public static int cevTextCursorDrawableId = 2130968832;
        public static int cevTextSelectSize = 2130968833;
        public static int cevTextSize = 2130968834;
        public static int cevType = 2130968835;
        public static int cevTypefaceNormal = 2130968836;
        public static int cevTypefaceSelect = 2130968837;
        public static int itemAssetOtfName = 2130969522;
        public static int itemPaddingBottom = 2130969533;
        public static int itemPaddingEnd = 2130969534;
        public static int itemPaddingStart = 2130969535;
        public static int itemPaddingTop = 2130969536;
        public static int itemText = 2130969548;
        public static int itemTextColor = 2130969553;
        public static int itemTextSize = 2130969554;
        public static int left_bottom_radius = 2130969672;
        public static int left_top_radius = 2130969673;
        public static int radius = 2130970685;
        public static int right_bottom_radius = 2130970723;
        public static int right_top_radius = 2130970724;
        public static int ttvAssetOtfName = 2130971195;
        public static int ttvAssetOtfNameSelected = 2130971196;
        public static int type = 2130971197;
    }

    public static final class drawable {
        public static int bg_demo_rect = 2131230845;
        public static int bg_dz_not_focusable = 2131230848;
        public static int shape_progressbar_upgrade = 2131231009;
        public static int shape_triangle_bottom = 2131231010;
        public static int shape_triangle_top = 2131231011;
    }

    public static final class id {
        public static int banner_id = 2131296379;
        public static int banner_root_id = 2131296380;
        public static int box = 2131296400;
        public static int center = 2131296433;
        public static int clipBoth = 2131296460;
        public static int dialogDropDownBottom = 2131296507;
        public static int dialog_background_id = 2131296508;
        public static int dialog_button_layout_id = 2131296510;
        public static int dialog_cancel_id = 2131296511;
        public static int dialog_cancel_layout_id = 2131296512;
        public static int dialog_close_id = 2131296513;
        public static int dialog_confirm_id = 2131296514;
        public static int dialog_confirm_layout_id = 2131296515;
        public static int dialog_content_container_id = 2131296516;
        public static int dialog_content_root_id = 2131296518;
        public static int dialog_content_scroll_id = 2131296519;
        public static int dialog_content_text_id = 2131296520;
        public static int dialog_divide2_id = 2131296521;
        public static int dialog_divide_id = 2131296522;
        public static int dialog_dropdown_arrow_id = 2131296523;
        public static int dialog_dropdown_card_id = 2131296524;
        public static int dialog_dropdown_root_id = 2131296525;
        public static int dialog_dropdown_rv_id = 2131296526;
        public static int dialog_image_id = 2131296527;
        public static int dialog_item_text_id = 2131296528;
        public static int dialog_progress_id = 2131296530;
        public static int dialog_progress_percent_id = 2131296531;
        public static int dialog_progress_root_id = 2131296532;
        public static int dialog_progress_title_id = 2131296533;
        public static int dialog_recycler_id = 2131296534;
        public static int dialog_title_id = 2131296536;
        public static int img_dialog_close_id = 2131296688;
        public static int ir_alpha_tv_id = 2131296706;
        public static int ir_code_tv_id = 2131296707;
        public static int ir_name_tv_id = 2131296708;
        public static int ir_root_id = 2131296709;
        public static int left = 2131296749;
        public static int marqueeView_custom_id = 2131296820;
        public static int marquee_announce_id = 2131296821;
        public static int marquee_bar_root_id = 2131296822;
        public static int marquee_close_id = 2131296823;
        public static int marquee_divider_id = 2131296824;
        public static int marquee_text_id = 2131296825;
        public static int none = 2131296938;
        public static int pop_region_root_id = 2131297006;
        public static int prc_cancel_tv_id = 2131297009;
        public static int prc_card_id = 2131297010;
        public static int prc_category_tv_id = 2131297011;
        public static int prc_region_rv_id = 2131297014;
        public static int prc_sidebar_id = 2131297015;
        public static int prc_title_layout_id = 2131297016;
        public static int recycler_foot_root_layout_id = 2131297046;
        public static int recycler_footer_id = 2131297047;
        public static int right = 2131297063;
        public static int shaderCircle = 2131297211;
        public static int shaderRound = 2131297212;
        public static int shape_id = 2131297213;
    }

    public static final class layout {
        public static int dz_dialog_common = 2131492922;
        public static int dz_dialog_download_progress = 2131492923;
        public static int dz_dialog_image = 2131492924;
        public static int dz_dropdown_menu = 2131492926;
        public static int dz_item_dropdown_menu = 2131492930;
        public static int dz_item_foot_list_no_more = 2131492931;
        public static int dz_item_marquee = 2131492932;
        public static int dz_item_region = 2131492934;
        public static int dz_layout_banner = 2131492935;
        public static int dz_pop_region_choose = 2131492936;
    }

    public static final class mipmap {
        public static int bg_popup = 2131623940;
        public static int ic_dz_announce = 2131623989;
        public static int ic_dz_announce_close = 2131623990;
        public static int ic_dz_dialog_close = 2131623991;
        public static int ic_dz_img_dialog_close = 2131623992;
    }

    public static final class string {
        public static int def_dialog_cancel = 2131820688;
        public static int def_dialog_confirm = 2131820689;
        public static int def_download_title = 2131820690;
        public static int invalid_link_address = 2131820809;
        public static int loading_more = 2131820823;
        public static int loading_more_continue = 2131820824;
        public static int loading_more_done = 2131820825;
        public static int loading_no_more = 2131820827;
        public static int permission_go = 2131821021;
        public static int permission_install_tip = 2131821022;
        public static int permission_title = 2131821023;
    }

    public static final class styleable {
        public static int[] CornerBackgroundView = {R.attr.arrowHeight, R.attr.arrowPadding, R.attr.arrowType, R.attr.arrowWidth, R.attr.cbv_background, R.attr.cbv_left_bottom_radius, R.attr.cbv_left_top_radius, R.attr.cbv_radius, R.attr.cbv_right_bottom_radius, R.attr.cbv_right_top_radius};
        public static int CornerBackgroundView_arrowHeight = 0;
        public static int CornerBackgroundView_arrowPadding = 1;
        public static int CornerBackgroundView_arrowType = 2;
        public static int CornerBackgroundView_arrowWidth = 3;
        public static int CornerBackgroundView_cbv_background = 4;
        public static int CornerBackgroundView_cbv_left_bottom_radius = 5;
        public static int CornerBackgroundView_cbv_left_top_radius = 6;
        public static int CornerBackgroundView_cbv_radius = 7;
        public static int CornerBackgroundView_cbv_right_bottom_radius = 8;
        public static int CornerBackgroundView_cbv_right_top_radius = 9;
        public static int[] CustomEditView = {R.attr.cevBackgroundResId, R.attr.cevHint, R.attr.cevHintColor, R.attr.cevItemHeight, R.attr.cevItemSize, R.attr.cevItemWidth, R.attr.cevTextColor, R.attr.cevTextCursorDrawableId, R.attr.cevTextSelectSize, R.attr.cevTextSize, R.attr.cevType, R.attr.cevTypefaceNormal, R.attr.cevTypefaceSelect};
        public static int CustomEditView_cevBackgroundResId = 0;
        public static int CustomEditView_cevHint = 1;
        public static int CustomEditView_cevHintColor = 2;
        public static int CustomEditView_cevItemHeight = 3;
        public static int CustomEditView_cevItemSize = 4;
        public static int CustomEditView_cevItemWidth = 5;
        public static int CustomEditView_cevTextColor = 6;
        public static int CustomEditView_cevTextCursorDrawableId = 7;
        public static int CustomEditView_cevTextSelectSize = 8;
        public static int CustomEditView_cevTextSize = 9;
        public static int CustomEditView_cevType = 10;
        public static int CustomEditView_cevTypefaceNormal = 11;
        public static int CustomEditView_cevTypefaceSelect = 12;
        public static int[] ItemCardView = {R.attr.itemAssetOtfName, R.attr.itemPaddingBottom, R.attr.itemPaddingEnd, R.attr.itemPaddingStart, R.attr.itemPaddingTop, R.attr.itemText, R.attr.itemTextColor, R.attr.itemTextSize};
        public static int ItemCardView_itemAssetOtfName = 0;
        public static int ItemCardView_itemPaddingBottom = 1;
        public static int ItemCardView_itemPaddingEnd = 2;
        public static int ItemCardView_itemPaddingStart = 3;
        public static int ItemCardView_itemPaddingTop = 4;
        public static int ItemCardView_itemText = 5;
        public static int ItemCardView_itemTextColor = 6;
        public static int ItemCardView_itemTextSize = 7;
        public static int[] RoundCornerImageView = {R.attr.left_bottom_radius, R.attr.left_top_radius, R.attr.radius, R.attr.right_bottom_radius, R.attr.right_top_radius, R.attr.type};
        public static int RoundCornerImageView_left_bottom_radius = 0;
        public static int RoundCornerImageView_left_top_radius = 1;
        public static int RoundCornerImageView_radius = 2;
        public static int RoundCornerImageView_right_bottom_radius = 3;
        public static int RoundCornerImageView_right_top_radius = 4;
        public static int RoundCornerImageView_type = 5;
        public static int[] TypefaceTextView = {R.attr.ttvAssetOtfName, R.attr.ttvAssetOtfNameSelected};
        public static int TypefaceTextView_ttvAssetOtfName = 0;
        public static int TypefaceTextView_ttvAssetOtfNameSelected = 1;
    }

}
