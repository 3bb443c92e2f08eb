/*
 * Holds a fixed set of string values, each a read-only instance property with no behavior or
 * shared state. Two forms appear: snake_case keys such as file_type or action_uninstall_app, and
 * Title Case labels such as Quick Scan or View All Apps. Because the properties are not in a
 * companion object, callers need an instance to read them.
 */
package com.sybero.phone.cleaner.util

/**
 * Every instance holds identical values, since each property is set from a literal and none can be
 * reassigned.
 */
class AnalyticsPreference {


    /**
     * For the key-style entries the property name and its string match exactly, so renaming one
     * without the other breaks that one-to-one match.
     */
    val file_type = "file_type"
    val filter_type = "filter_type"
    val action_file_manager_delete = "action_file_manager_delete"
    val action_app_manager_filter_reset = "action_app_manager_filter_reset"
    val app_manager_apply_filter = "app_manager_apply_filter"
    val action_uninstall_app = "action_uninstall_app"


    val clean_guide_item_click = "clean_guide_item_click"
    val action_type = "action_type"


    /**
     * These values contain spaces and capitals, so comparing them against keys such as file_type
     * or action_type never matches.
     */
    val quick_scan = "Quick Scan"
    val junk_file = "Junk File"

    //File Manager
    val action_file_manager_filter_reset = "action_file_manager_filter_reset"
    val file_manager_apply_filter = "file_manager_apply_filter"

    //Settings Action
    val action_open_term_of_usages = "action_open_term_of_usages"
    val action_open_privacy_policy = "action_open_privacy_policy"

    val action_click_clean_guide = "action_click_clean_guide"
    val action_click_quick_scan = "action_click_quick_scan"
    val action_click_file_manager = "action_click_file_manager"
    val action_click_app_manager = "action_click_app_manager"
    val action_click_whatsapp_manager = "action_click_whatsapp_manager"

    val action_purchase_lifetime_product = "action_purchase_lifetime_product"
    val app_type = "app_type"
    /**
     * Most labels from here come in pairs, a plain name and a View-prefixed form, as in All Apps
     * and View All Apps; storage_drainer instead pairs with View Storage Drainer Info.
     */
    val all_apps = "All Apps"
    val view_all_apps = "View All Apps"
    /**
     * This value is lowercase with spaces, matching neither the snake_case keys nor the Title Case
     * labels, so any comparison must use this exact text.
     */
    val clicked_unlock_lifetime_access_promo = "clicked unlock lifetime access promo"
    val app_manager_item_click = "app_manager_item_click"
    val referral_promo_click = "referral_promo_click"
    val installed_apps = "Installed Apps"
    val view_installed_apps = "View Installed Apps"
    val system_apps = "System Apps"
    val view_system_apps = "View System Apps"
    val storage_drainer_apps = "Storage Drainer Apps"
    val view_storage_drainer_apps = "View Storage Drainer Apps"
    val data_drainer_apps = "Data Drainer Apps"
    val view_data_drainer_apps = "View Data Drainer Apps"
    val times_opened_apps = "Times Opened Apps"
    val view_times_opened_apps = "View Times Opened Apps"
    val screen_time_apps = "Screen Time Apps"
    val view_screen_time_apps = "View Screen Time Apps"
    val unused_apps = "Unused Apps"
    val view_unused_apps = "View Unused Apps"
    val storage_drainer = "Storage Drainer"
    val view_storage_drainer_info = "View Storage Drainer Info"
    val view_data_drainer_info = "View Data Drainer Info"
    val usages_apps = "Usages Apps"
    val view_usages_apps_info = "View Usages Apps Info"
    val view_last_7_days_usages = "View Last 7 Days Usages"
    val view_last_24_hour_usages = "View Last 24 Hour Usages"

    /**
     * The granted and denied values for each of the three permissions share one prefix and differ
     * only in their last word.
     */
    val notification_permission_granted = "notification_permission_granted"
    val notification_permission_denied = "notification_permission_denied"

    val storage_permission_granted = "storage_permission_granted"
    val storage_permission_denied = "storage_permission_denied"

    val usage_access_permission_granted = "usage_access_permission_granted"
    val usage_access_permission_denied = "usage_access_permission_denied"

    val action_purchase_yearly_product = "action_purchase_yearly_product"
    val action_purchase_monthly_product = "action_purchase_monthly_product"

    val action_click_delete_junk = "action_click_delete_junk"



    /**
     * selected_language and new_language are key-style while language_changed is a label;
     * selected_theme, new_color and theme_color split the same way.
     */
    val selected_language = "selected_language"
    val language_changed = "Language Changed"
    val new_language = "new_language"
    val selected_theme = "selected_theme"
    val new_color = "new_color"
    val theme_color = "Theme Color"
    
    // Setting Screen Actions
    val action_click_sticky_toolbar_on = "action_click_sticky_toolbar_on"
    val action_click_sticky_toolbar_off = "action_click_sticky_toolbar_off"
    val action_click_setting_lifetime_product = "action_click_setting_lifetime_product"
    val action_click_setting_subscription = "action_click_setting_subscription"
    val action_click_notification_on = "action_click_notification_on"
    val action_click_notification_off = "action_click_notification_off"
    val action_open_faqs = "action_open_faqs"
    val action_click_contact_us = "action_click_contact_us"
    val action_click_share_app = "action_click_share_app"
    val action_click_bug_report = "action_click_bug_report"
    
    // WhatsApp Manager Actions
    val action_whatsapp_manager_filter_reset = "action_whatsapp_manager_filter_reset"
    val whatsapp_manager_apply_filter = "whatsapp_manager_apply_filter"
    val action_whatsapp_manager_delete = "action_whatsapp_manager_delete"
    
    // User Survey Actions
    val action_start_user_survey = "action_start_user_survey"
    val action_end_user_survey = "action_end_user_survey"

    //App Info Actions
    val action_show_app_info = "action_show_app_info"
    val action_force_stop_app = "action_force_stop_app"

    
}
