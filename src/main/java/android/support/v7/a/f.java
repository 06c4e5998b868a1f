package android.support.v7.a;

/**
 * Drawable resource IDs, one public int per name. No two names share a value. The values run from
 * 2130837505 to 2130837563, plus one more at 2130837585.
 */
public final class f
{
    /**
     * This is a blank final, assigned in the static block below. It is not a compile-time
     * constant, so other classes read its value from this class at run time. Each such field must
     * be assigned exactly once in that block, or the class does not compile.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    /**
     * A field with a constant initializer like this one is a compile-time constant. Every class
     * compiled against it keeps its own copy of the number, so changing the value here means
     * recompiling those classes too.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837512;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837513;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837514;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837516;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837517;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_dialog_material_background_dark = 2130837521;
    public static final int abc_dialog_material_background_light = 2130837522;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_mtrl_am_alpha;
    public static final int abc_ic_clear_mtrl_alpha;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_mtrl_alpha;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_mtrl_alpha;
    public static final int abc_ic_voice_search_api_mtrl_alpha;
    public static final int abc_item_background_holo_dark = 2130837536;
    public static final int abc_item_background_holo_light = 2130837537;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2130837539;
    public static final int abc_list_longpressed_holo = 2130837540;
    public static final int abc_list_pressed_holo_dark = 2130837541;
    public static final int abc_list_pressed_holo_light = 2130837542;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837543;
    public static final int abc_list_selector_background_transition_holo_light = 2130837544;
    public static final int abc_list_selector_disabled_holo_dark = 2130837545;
    public static final int abc_list_selector_disabled_holo_light = 2130837546;
    public static final int abc_list_selector_holo_dark = 2130837547;
    public static final int abc_list_selector_holo_light = 2130837548;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_full_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837557;
    public static final int abc_text_cursor_mtrl_alpha;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * The values jump from 2130837563 to 2130837585, so the 21 numbers in between belong to no
     * name in this class.
     */
    public static final int notification_template_icon_bg = 2130837585;

    /**
     * Assigns the blank finals declared above. Their values fill the gaps between the inline ones.
     * For example, 2130837505 to 2130837507 are set here, then 2130837508 and 2130837509 are
     * inline. Keep every number unique across both places.
     */
    static
    {
        abc_ab_share_pack_mtrl_alpha = 2130837505;
        abc_btn_borderless_material = 2130837506;
        abc_btn_check_material = 2130837507;
        abc_btn_default_mtrl_shape = 2130837510;
        abc_btn_radio_material = 2130837511;
        abc_cab_background_internal_bg = 2130837518;
        abc_cab_background_top_material = 2130837519;
        abc_cab_background_top_mtrl_alpha = 2130837520;
        abc_edit_text_material = 2130837523;
        abc_ic_ab_back_mtrl_am_alpha = 2130837524;
        abc_ic_clear_mtrl_alpha = 2130837525;
        abc_ic_commit_search_api_mtrl_alpha = 2130837526;
        abc_ic_go_search_api_mtrl_alpha = 2130837527;
        abc_ic_menu_copy_mtrl_am_alpha = 2130837528;
        abc_ic_menu_cut_mtrl_alpha = 2130837529;
        abc_ic_menu_moreoverflow_mtrl_alpha = 2130837530;
        abc_ic_menu_paste_mtrl_am_alpha = 2130837531;
        abc_ic_menu_selectall_mtrl_alpha = 2130837532;
        abc_ic_menu_share_mtrl_alpha = 2130837533;
        abc_ic_search_api_mtrl_alpha = 2130837534;
        abc_ic_voice_search_api_mtrl_alpha = 2130837535;
        abc_list_divider_mtrl_alpha = 2130837538;
        abc_menu_hardkey_panel_mtrl_mult = 2130837549;
        abc_popup_background_mtrl_mult = 2130837550;
        abc_ratingbar_full_material = 2130837551;
        abc_spinner_mtrl_am_alpha = 2130837552;
        abc_spinner_textfield_background_material = 2130837553;
        abc_switch_thumb_material = 2130837554;
        abc_switch_track_mtrl_alpha = 2130837555;
        abc_tab_indicator_material = 2130837556;
        abc_text_cursor_mtrl_alpha = 2130837558;
        abc_textfield_activated_mtrl_alpha = 2130837559;
        abc_textfield_default_mtrl_alpha = 2130837560;
        abc_textfield_search_activated_mtrl_alpha = 2130837561;
        abc_textfield_search_default_mtrl_alpha = 2130837562;
        abc_textfield_search_material = 2130837563;
    }
}
