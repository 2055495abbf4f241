package com.valvatec.commonview;

public final class R {
    public static final class color {
        public static final int abc_background_cache_hint_selector_material_dark = 2131034302;
        public static final int abc_background_cache_hint_selector_material_light = 2131034303;
        public static final int abc_color_highlight_material = 2131034304;
        public static final int abc_input_method_navigation_guard = 2131034151;
        public static final int abc_primary_text_disable_only_material_dark = 2131034305;
        public static final int abc_primary_text_disable_only_material_light = 2131034306;
        public static final int abc_primary_text_material_dark = 2131034307;
        public static final int abc_primary_text_material_light = 2131034308;
        public static final int abc_search_url_text = 2131034309;
        public static final int abc_search_url_text_normal = 2131034152;
        public static final int abc_search_url_text_pressed = 2131034153;
        public static final int abc_search_url_text_selected = 2131034154;
        public static final int abc_secondary_text_material_dark = 2131034310;
        public static final int abc_secondary_text_material_light = 2131034311;
        public static final int accent_material_dark = 2131034155;
        public static final int accent_material_light = 2131034156;
        
        public static final int background_floating_material_dark = 2131034160;
        
        public static final int background_floating_material_light = 2131034161;
        public static final int background_material_dark = 2131034162;
        public static final int background_material_light = 2131034163;
        
        public static final int bright_foreground_disabled_material_dark = 2131034174;
        public static final int bright_foreground_disabled_material_light = 2131034175;
        public static final int bright_foreground_inverse_material_dark = 2131034176;
        public static final int bright_foreground_inverse_material_light = 2131034177;
        public static final int bright_foreground_material_dark = 2131034178;
        public static final int bright_foreground_material_light = 2131034179;
        
        public static final int button_material_dark = 2131034181;
        public static final int button_material_light = 2131034182;
        public static final int dim_foreground_disabled_material_dark = 2131034200;
        public static final int dim_foreground_disabled_material_light = 2131034201;
        public static final int dim_foreground_material_dark = 2131034202;
        public static final int dim_foreground_material_light = 2131034203;
        
        public static final int foreground_material_dark = 2131034214;
        public static final int foreground_material_light = 2131034215;
        
        public static final int highlighted_text_material_dark = 2131034219;
        public static final int highlighted_text_material_light = 2131034220;
        public static final int hint_foreground_material_dark = 2131034221;
        public static final int hint_foreground_material_light = 2131034222;
        
        public static final int material_blue_grey_800 = 2131034228;
        public static final int material_blue_grey_900 = 2131034229;
        public static final int material_blue_grey_950 = 2131034230;
        public static final int material_deep_teal_200 = 2131034231;
        public static final int material_deep_teal_500 = 2131034232;
        public static final int material_grey_100 = 2131034233;
        public static final int material_grey_300 = 2131034234;
        public static final int material_grey_50 = 2131034235;
        public static final int material_grey_600 = 2131034236;
        public static final int material_grey_800 = 2131034237;
        public static final int material_grey_850 = 2131034238;
        public static final int material_grey_900 = 2131034239;
        
        public static final int primary_dark_material_dark = 2131034256;
        public static final int primary_dark_material_light = 2131034257;
        public static final int primary_material_dark = 2131034258;
        public static final int primary_material_light = 2131034259;
        public static final int primary_text_default_material_dark = 2131034260;
        public static final int primary_text_default_material_light = 2131034261;
        public static final int primary_text_disabled_material_dark = 2131034262;
        public static final int primary_text_disabled_material_light = 2131034263;
        
        public static final int ripple_material_dark = 2131034268;
        public static final int ripple_material_light = 2131034269;
        public static final int secondary_text_default_material_dark = 2131034272;
        public static final int secondary_text_default_material_light = 2131034273;
        public static final int secondary_text_disabled_material_dark = 2131034274;
        public static final int secondary_text_disabled_material_light = 2131034275;
        
        public static final int switch_thumb_disabled_material_dark = 2131034279;
        public static final int switch_thumb_disabled_material_light = 2131034280;
        
        public static final int switch_thumb_material_dark = 2131034314;
        public static final int switch_thumb_material_light = 2131034315;
        public static final int switch_thumb_normal_material_dark = 2131034281;
        public static final int switch_thumb_normal_material_light = 2131034282;
    }

    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837537;
        public static final int abc_action_bar_item_background_material = 2130837538;
        public static final int abc_btn_borderless_material = 2130837539;
        public static final int abc_btn_check_material = 2130837541;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837542;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837543;
        public static final int abc_btn_colored_material = 2130837544;
        public static final int abc_btn_default_mtrl_shape = 2130837545;
        
        public static final int abc_btn_radio_material = 2130837548;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837549;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837550;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837551;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837552;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837553;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837554;
        public static final int abc_cab_background_internal_bg = 2130837555;
        public static final int abc_cab_background_top_material = 2130837556;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837557;
        public static final int abc_control_background_material = 2130837558;
        public static final int abc_dialog_material_background_dark = 2130837559;
        public static final int abc_dialog_material_background_light = 2130837560;
        public static final int abc_edit_text_material = 2130837561;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837562;
        public static final int abc_ic_clear_mtrl_alpha = 2130837563;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837564;
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837565;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837566;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837567;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837568;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837569;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837570;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837571;
        public static final int abc_ic_search_api_mtrl_alpha = 2130837572;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837573;
        public static final int abc_item_background_holo_dark = 2130837574;
        public static final int abc_item_background_holo_light = 2130837575;
        public static final int abc_list_divider_mtrl_alpha = 2130837576;
        public static final int abc_list_focused_holo = 2130837577;
        public static final int abc_list_longpressed_holo = 2130837578;
        public static final int abc_list_pressed_holo_dark = 2130837579;
        public static final int abc_list_pressed_holo_light = 2130837580;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837581;
        public static final int abc_list_selector_background_transition_holo_light = 2130837582;
        public static final int abc_list_selector_disabled_holo_dark = 2130837583;
        public static final int abc_list_selector_disabled_holo_light = 2130837584;
        public static final int abc_list_selector_holo_dark = 2130837585;
        public static final int abc_list_selector_holo_light = 2130837586;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837587;
        public static final int abc_popup_background_mtrl_mult = 2130837588;
        public static final int abc_ratingbar_full_material = 2130837589;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2130837590;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837591;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837592;
        public static final int abc_scrubber_primary_mtrl_alpha = 2130837593;
        public static final int abc_scrubber_track_mtrl_alpha = 2130837594;
        public static final int abc_seekbar_thumb_material = 2130837595;
        public static final int abc_seekbar_track_material = 2130837596;
        public static final int abc_spinner_mtrl_am_alpha = 2130837597;
        public static final int abc_spinner_textfield_background_material = 2130837598;
        public static final int abc_switch_thumb_material = 2130837599;
        public static final int abc_switch_track_mtrl_alpha = 2130837600;
        public static final int abc_tab_indicator_material = 2130837601;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837602;
        public static final int abc_text_cursor_material = 2130837603;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837604;
        public static final int abc_textfield_default_mtrl_alpha = 2130837605;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837606;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837607;
        public static final int abc_textfield_search_material = 2130837608;
        public static final int notification_template_icon_bg = 2130837839;
    }

}
