/*
 * Holds integer identifiers in two nested holders named StringIds and DimenIds, so other code can
 * refer to them by name. Most fields are compile-time constants whose value is given where they
 * are declared. The error-code fields, NO_ERROR, the five TXT_MULTI_ACCOUNT fields and three
 * DimenIds fields are instead blank finals, filled in by static initializer blocks. The two kinds
 * behave differently for callers: constant values are copied into the code that reads them, while
 * blank finals are read from this class at run time and trigger its initialization on first
 * access. Beyond these fixed values there is no state.
 */
package app.model;

/**
 * A final class that serves only as a namespace for its nested holders; it declares no fields or
 * methods of its own, so nothing here needs an instance.
 */
public final class AppResources {

    /**
     * Every field is a public static final int, so no value can change after class initialization.
     * Across the whole holder the values rise with the field names in ASCII order, from
     * ERROR_CODE_1001 = 2131820544 up to status_bar_notification_info_overflow = 2131820970.
     */
    public static final class StringIds {
        /**
         * Declared without a value and assigned in the static block, right after ERROR_CODE_9999.
         * As a blank final it is read from this class at run time rather than copied into callers.
         */
        public static final int NO_ERROR;

        /**
         * The numeric suffixes skip ahead (1003 to 1101, 2006 to 2230), but the values assigned in
         * the static block do not. Each is one more than the previous, for example ERROR_CODE_1001
         * = 2131820544 and ERROR_CODE_1002 = 2131820545, running through NO_ERROR = 2131820573.
         */
        public static final int ERROR_CODE_1001;
        public static final int ERROR_CODE_1002;
        public static final int ERROR_CODE_1003;
        public static final int ERROR_CODE_1101;
        public static final int ERROR_CODE_1102;
        public static final int ERROR_CODE_1103;
        public static final int ERROR_CODE_1210;
        public static final int ERROR_CODE_1220;
        public static final int ERROR_CODE_1230;
        public static final int ERROR_CODE_1240;
        public static final int ERROR_CODE_1250;
        public static final int ERROR_CODE_1260;
        public static final int ERROR_CODE_1270;
        public static final int ERROR_CODE_1280;
        public static final int ERROR_CODE_1290;
        public static final int ERROR_CODE_2001;
        public static final int ERROR_CODE_2002;
        public static final int ERROR_CODE_2003;
        public static final int ERROR_CODE_2004;
        public static final int ERROR_CODE_2005;
        public static final int ERROR_CODE_2006;
        public static final int ERROR_CODE_2230;
        public static final int ERROR_CODE_2240;
        public static final int ERROR_CODE_2250;
        public static final int ERROR_CODE_2260;
        public static final int ERROR_CODE_2270;
        public static final int ERROR_CODE_3001;
        public static final int ERROR_CODE_8001;
        public static final int ERROR_CODE_9999;

        /**
         * These five are set in the static block like the error codes, but their values are not
         * consecutive (2131820728, then 2131820731 to 2131820733, then 2131820739). A new entry
         * therefore cannot be placed by adding one to a neighbour.
         */
        public static final int TXT_MULTI_ACCOUNT_BUSINESS;
        public static final int TXT_MULTI_ACCOUNT_CUSTOMER;
        public static final int TXT_MULTI_ACCOUNT_GUEST;
        public static final int TXT_MULTI_ACCOUNT_PERSONAL;
        public static final int TXT_MULTI_ACCOUNT_UNKNOWN;

        /**
         * From here on, values are given inline and so are constant expressions. The compiler
         * copies them into any class that reads them, so a changed value reaches those classes
         * only when they are recompiled too.
         */
        public static final int abc_action_bar_home_description = 2131820829;
        public static final int abc_action_bar_up_description = 2131820830;
        public static final int abc_action_menu_overflow_description = 2131820831;
        public static final int abc_action_mode_done = 2131820832;
        public static final int abc_activity_chooser_view_see_all = 2131820833;
        public static final int abc_activitychooserview_choose_application = 2131820834;
        public static final int abc_capital_off = 2131820835;
        public static final int abc_capital_on = 2131820836;
        public static final int abc_font_family_body_1_material = 2131820837;
        public static final int abc_font_family_body_2_material = 2131820838;
        public static final int abc_font_family_button_material = 2131820839;
        public static final int abc_font_family_caption_material = 2131820840;
        public static final int abc_font_family_display_1_material = 2131820841;
        public static final int abc_font_family_display_2_material = 2131820842;
        public static final int abc_font_family_display_3_material = 2131820843;
        public static final int abc_font_family_display_4_material = 2131820844;
        public static final int abc_font_family_headline_material = 2131820845;
        public static final int abc_font_family_menu_material = 2131820846;
        public static final int abc_font_family_subhead_material = 2131820847;
        public static final int abc_font_family_title_material = 2131820848;

        /**
         * The values keep rising after the font-family group, from 2131820849 here up to
         * 2131820862 for character_counter_pattern, following the alphabetical order of the names.
         */
        public static final int abc_search_hint = 2131820849;
        public static final int abc_searchview_description_clear = 2131820850;
        public static final int abc_searchview_description_query = 2131820851;
        public static final int abc_searchview_description_search = 2131820852;
        public static final int abc_searchview_description_submit = 2131820853;
        public static final int abc_searchview_description_voice = 2131820854;
        public static final int abc_shareactionprovider_share_with = 2131820855;
        public static final int abc_shareactionprovider_share_with_application = 2131820856;
        public static final int abc_toolbar_collapse_description = 2131820857;
        public static final int appbar_scrolling_view_behavior = 2131820859;
        public static final int bottom_sheet_behavior = 2131820860;
        public static final int character_counter_pattern = 2131820862;

        /**
         * The five password and path fields take the consecutive values 2131820943 to 2131820947.
         */
        public static final int password_toggle_content_description = 2131820943;
        public static final int path_password_eye = 2131820944;
        public static final int path_password_eye_mask_strike_through = 2131820945;
        public static final int path_password_eye_mask_visible = 2131820946;
        public static final int path_password_strike_through = 2131820947;

        /**
         * There are twenty-one realm_browser_ fields with consecutive values, from 2131820948 here
         * to 2131820968 for realm_browser_wrap_text.
         */
        public static final int realm_browser_action_about = 2131820948;
        public static final int realm_browser_action_delete = 2131820949;
        public static final int realm_browser_action_file_information = 2131820950;
        public static final int realm_browser_action_filter = 2131820951;
        public static final int realm_browser_action_model_information = 2131820952;
        public static final int realm_browser_action_save = 2131820953;
        public static final int realm_browser_action_share_file = 2131820954;
        public static final int realm_browser_action_sort = 2131820955;
        public static final int realm_browser_close_navigation_drawer = 2131820956;
        public static final int realm_browser_drawer_fields_title = 2131820957;
        public static final int realm_browser_drawer_settings_title = 2131820958;
        public static final int realm_browser_enable_text_wrapping = 2131820959;
        public static final int realm_browser_error_migration = 2131820960;
        public static final int realm_browser_error_openinstances = 2131820961;
        public static final int realm_browser_git = 2131820962;
        public static final int realm_browser_open_error = 2131820963;
        public static final int realm_browser_open_navigation_drawer = 2131820964;
        public static final int realm_browser_test_text_small = 2131820965;
        public static final int realm_browser_title = 2131820966;
        public static final int realm_browser_version = 2131820967;
        public static final int realm_browser_wrap_text = 2131820968;

        public static final int search_menu_title = 2131820969;
        public static final int status_bar_notification_info_overflow = 2131820970;

        static {
            // These assignments run once, when StringIds is first initialized. Each blank final
            // must be assigned exactly once here or the class does not compile, and the order
            // follows the ASCII order of the names.
            ERROR_CODE_1001 = 2131820544;
            ERROR_CODE_1002 = 2131820545;
            ERROR_CODE_1003 = 2131820546;
            ERROR_CODE_1101 = 2131820547;
            ERROR_CODE_1102 = 2131820548;
            ERROR_CODE_1103 = 2131820549;
            ERROR_CODE_1210 = 2131820550;
            ERROR_CODE_1220 = 2131820551;
            ERROR_CODE_1230 = 2131820552;
            ERROR_CODE_1240 = 2131820553;
            ERROR_CODE_1250 = 2131820554;
            ERROR_CODE_1260 = 2131820555;
            ERROR_CODE_1270 = 2131820556;
            ERROR_CODE_1280 = 2131820557;
            ERROR_CODE_1290 = 2131820558;
            ERROR_CODE_2001 = 2131820559;
            ERROR_CODE_2002 = 2131820560;
            ERROR_CODE_2003 = 2131820561;
            ERROR_CODE_2004 = 2131820562;
            ERROR_CODE_2005 = 2131820563;
            ERROR_CODE_2006 = 2131820564;
            ERROR_CODE_2230 = 2131820565;
            ERROR_CODE_2240 = 2131820566;
            ERROR_CODE_2250 = 2131820567;
            ERROR_CODE_2260 = 2131820568;
            ERROR_CODE_2270 = 2131820569;
            ERROR_CODE_3001 = 2131820570;
            ERROR_CODE_8001 = 2131820571;
            ERROR_CODE_9999 = 2131820572;
            NO_ERROR = 2131820573;
            TXT_MULTI_ACCOUNT_BUSINESS = 2131820728;
            TXT_MULTI_ACCOUNT_CUSTOMER = 2131820731;
            TXT_MULTI_ACCOUNT_GUEST = 2131820732;
            TXT_MULTI_ACCOUNT_PERSONAL = 2131820733;
            TXT_MULTI_ACCOUNT_UNKNOWN = 2131820739;
        }
    }

    /**
     * Uses the same pattern as StringIds: inline constants plus three blank finals set in its own
     * static block. Its values also rise with the field names, from 2131427328 to 2131427343.
     */
    public static final class DimenIds {
        public static final int abc_config_activityDefaultDur = 2131427328;
        public static final int abc_config_activityShortDur = 2131427329;
        public static final int app_bar_elevation_anim_duration = 2131427330;
        public static final int bottom_sheet_slide_duration = 2131427331;
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int config_tooltipAnimTime = 2131427333;
        public static final int design_snackbar_text_max_lines = 2131427335;
        public static final int hide_password_duration = 2131427337;
        /**
         * These three are blank finals, so any class reading them gets the value at run time. The
         * first such read initializes DimenIds and runs the block below.
         */
        public static final int internet_retry_duration_ms;
        public static final int pooling_booked_duration_ms;
        public static final int pooling_duration_ms;
        public static final int show_password_duration = 2131427342;
        public static final int status_bar_notification_info_maxnum = 2131427343;

        static {
            // The values assigned here fall between the inline neighbours hide_password_duration
            // (2131427337) and show_password_duration (2131427342).
            internet_retry_duration_ms = 2131427338;
            pooling_booked_duration_ms = 2131427340;
            pooling_duration_ms = 2131427341;
        }
    }
}
