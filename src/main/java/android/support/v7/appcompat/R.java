package android.support.v7.appcompat;

/**
 * Resource IDs of the appcompat library, one nested class per resource type.
 */
public final class R
{
    /**
     * Drawable resource IDs, one public int per name. No two names share a value. The values run from
     * 2130837505 to 2130837563, plus one more at 2130837585.
     */
    public static final class drawable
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

    /**
     * View and value IDs, one public int per name, all distinct. The values run from 2131558400 to
     * 2131558478, then from 2131558514 to 2131558526.
     */
    public static final class id
    {
        /**
         * This starts the second run of values. The numbers 2131558479 to 2131558513 are used by no
         * name in this class.
         */
        public static final int action0 = 2131558514;
        /**
         * This is a blank final set in the static block below. Unlike the inline fields, it is read
         * from this class at run time instead of being copied into callers, so changing it there needs
         * no recompiling of other classes.
         */
        public static final int action_bar;
        public static final int action_bar_activity_content;
        public static final int action_bar_container;
        /**
         * An inline constant: every class compiled against it holds its own copy of 2131558459.
         */
        public static final int action_bar_root = 2131558459;
        public static final int action_bar_spinner = 2131558401;
        public static final int action_bar_subtitle;
        public static final int action_bar_title;
        public static final int action_context_bar;
        public static final int action_divider = 2131558518;
        public static final int action_menu_divider = 2131558402;
        public static final int action_menu_presenter;
        public static final int action_mode_bar = 2131558461;
        public static final int action_mode_bar_stub;
        public static final int action_mode_close_button;
        public static final int activity_chooser_view_content = 2131558438;
        public static final int alertTitle;
        public static final int always = 2131558422;
        public static final int beginning = 2131558419;
        public static final int buttonPanel;
        public static final int cancel_action = 2131558515;
        public static final int checkbox = 2131558456;
        public static final int chronometer = 2131558521;
        public static final int collapseActionView = 2131558423;
        public static final int contentPanel;
        public static final int custom;
        public static final int customPanel;
        public static final int decor_content_parent;
        public static final int default_activity_button = 2131558441;
        public static final int dialog = 2131558427;
        public static final int disableHome = 2131558412;
        public static final int dropdown = 2131558428;
        public static final int edit_query;
        public static final int end = 2131558420;
        public static final int end_padder = 2131558526;
        public static final int expand_activities_button = 2131558439;
        public static final int expanded_menu = 2131558455;
        public static final int home = 2131558404;
        public static final int homeAsUp = 2131558413;
        public static final int icon;
        public static final int ifRoom = 2131558424;
        public static final int image = 2131558440;
        public static final int info = 2131558525;
        public static final int line1 = 2131558519;
        public static final int line3 = 2131558523;
        public static final int listMode = 2131558409;
        public static final int list_item;
        public static final int media_actions = 2131558517;
        public static final int middle = 2131558421;
        public static final int multiply = 2131558430;
        public static final int never = 2131558425;
        public static final int none = 2131558414;
        public static final int normal = 2131558410;
        public static final int parentPanel = 2131558445;
        public static final int progress_circular = 2131558405;
        public static final int progress_horizontal = 2131558406;
        public static final int radio = 2131558458;
        public static final int screen = 2131558431;
        public static final int scrollView;
        public static final int search_badge = 2131558468;
        public static final int search_bar = 2131558467;
        public static final int search_button = 2131558469;
        public static final int search_close_btn = 2131558474;
        public static final int search_edit_frame = 2131558470;
        public static final int search_go_btn = 2131558476;
        public static final int search_mag_icon = 2131558471;
        public static final int search_plate = 2131558472;
        public static final int search_src_text = 2131558473;
        public static final int search_voice_btn = 2131558477;
        public static final int select_dialog_listview = 2131558478;
        public static final int shortcut;
        public static final int showCustom = 2131558415;
        public static final int showHome = 2131558416;
        public static final int showTitle = 2131558417;
        public static final int split_action_bar;
        public static final int src_atop = 2131558432;
        public static final int src_in = 2131558433;
        public static final int src_over = 2131558434;
        public static final int status_bar_latest_event_content = 2131558516;
        public static final int submit_area = 2131558475;
        public static final int tabMode = 2131558411;
        public static final int text = 2131558524;
        public static final int text2 = 2131558522;
        public static final int textSpacerNoButtons;
        public static final int time = 2131558520;
        public static final int title;
        public static final int title_template;
        public static final int topPanel;
        public static final int up = 2131558408;
        public static final int useLogo = 2131558418;
        public static final int withText = 2131558426;
        public static final int wrap_content = 2131558429;

        /**
         * Each blank final above gets exactly one value here. For example, action_bar_activity_content
         * gets 2131558400, the lowest value in the class. Any new number must not repeat one already
         * used inline or in this block.
         */
        static
        {
            action_bar = 2131558464;
            action_bar_activity_content = 2131558400;
            action_bar_container = 2131558463;
            action_bar_subtitle = 2131558436;
            action_bar_title = 2131558435;
            action_context_bar = 2131558465;
            action_menu_presenter = 2131558403;
            action_mode_bar_stub = 2131558460;
            action_mode_close_button = 2131558437;
            alertTitle = 2131558448;
            buttonPanel = 2131558454;
            contentPanel = 2131558449;
            custom = 2131558453;
            customPanel = 2131558452;
            decor_content_parent = 2131558462;
            edit_query = 2131558466;
            icon = 2131558443;
            list_item = 2131558442;
            scrollView = 2131558450;
            shortcut = 2131558457;
            split_action_bar = 2131558407;
            textSpacerNoButtons = 2131558451;
            title = 2131558444;
            title_template = 2131558447;
            topPanel = 2131558446;
        }
    }

    /**
     * String resource IDs. The three blank finals get 2131165185, 2131165188 and 2131165189 in the
     * static block, which fills the gaps in the run starting at 2131165184.
     */
    public static final class string
    {
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165197;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165198;
        public static final int abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = 2131165186;
        public static final int abc_action_mode_done = 2131165187;
        public static final int abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application;
        public static final int abc_search_hint = 2131165199;
        public static final int abc_searchview_description_clear = 2131165190;
        public static final int abc_searchview_description_query = 2131165191;
        public static final int abc_searchview_description_search = 2131165192;
        public static final int abc_searchview_description_submit = 2131165193;
        public static final int abc_searchview_description_voice = 2131165194;
        public static final int abc_shareactionprovider_share_with = 2131165195;
        public static final int abc_shareactionprovider_share_with_application = 2131165196;
        public static final int abc_toolbar_collapse_description = 2131165200;
        /**
         * This value stands apart at 2131165225, which is 25 above the next highest, 2131165200.
         */
        public static final int status_bar_notification_info_overflow = 2131165225;

        static
        {
            abc_action_bar_up_description = 2131165185;
            abc_activity_chooser_view_see_all = 2131165188;
            abc_activitychooserview_choose_application = 2131165189;
        }
    }
}
