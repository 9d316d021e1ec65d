/*
 * Holds the string codes that name SDK events: VIEW_OPEN constants mark a screen or dialog being
 * shown, ACTION_CLICK constants mark a tap, and SDK_START marks startup. Each numeric code is a
 * distinct multiple of ten from 10 to 670, with 600 unused. A new code must avoid every value
 * already taken, wherever that value is declared. The class has only constants and is used through
 * its static fields.
 */
package com.zennolio.logreport.action;

public class ReportAction {

    /**
     * Declaration order does not follow the numbers: SDK_START is 10 yet comes after the codes 20
     * to 40, so look at values, not positions, when picking a free code.
     */
    public final static String SDK_VIEW_OPEN_REGISTER = "20";
    public final static String SDK_VIEW_OPEN_LOGIN = "30";
    public final static String SDK_VIEW_CLOSE_LOGIN = "40";
    public final static String SDK_START = "10";

    /**
     * Login and registration taps take the codes 50 to 120 in steps of ten.
     */
    public final static String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";
    public final static String SDK_ACTION_CLICK_REGISTER = "60";
    public final static String SDK_ACTION_CLICK_LOGIN_PHONE = "70";
    public final static String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";
    public final static String SDK_ACTION_CLICK_LOGIN = "90";
    public final static String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";
    public final static String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";
    public final static String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "120";


    /**
     * Codes 130 to 190 cover the forced real-name and phone-binding screens and the floating
     * entry; 180 is declared further down, next to the recharge record click.
     */
    public final static String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";
    public final static String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";
    public final static String SDK_ACTION_CLICK_FLOAT = "150";
    public final static String SDK_VIEW_OPEN_INFO_DIALOG = "160";
    public final static String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";
    public final static String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";

    /**
     * The 200 to 290 block covers the account screen, the account upgrade flow and the password
     * change flow.
     */
    public final static String SDK_VIEW_OPEN_ACCOUNT = "200";
    public final static String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";
    public final static String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";
    public final static String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";
    public final static String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";
    public final static String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";
    public final static String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";
    public final static String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";


    /**
     * The confirm click (290) is declared above its screen code (280); the pair is ordered by
     * value, not by position.
     */
    public final static String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";
    public final static String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";




    public final static String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";
    /**
     * Codes 400 to 670 cover gift bags, announcements, the game hub, customer service and the exit
     * dialog; 600 is the one value in this range left unassigned.
     */
    public final static String SDK_ACTION_CLICK_GIFT_BAG = "400";
    public final static String SDK_VIEW_OPEN_GIFT_BAG = "410";
    public final static String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";
    public final static String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";
    public final static String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";
    public final static String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";
    public final static String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";
    public final static String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";
    public final static String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";
    public final static String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";
    public final static String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";
    public final static String SDK_ACTION_CLICK_GAME_HUB = "510";
    public final static String SDK_VIEW_OPEN_GAME_HUB = "520";
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";
    public final static String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";
    public final static String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";
    public final static String SDK_ACTION_CLICK_EXIT_SDK = "630";
    public final static String SDK_VIEW_OPEN_EXIT_SDK = "640";
    public final static String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";
    public final static String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";
    public final static String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";

    /**
     * The real-name codes sit out of order: the screen is 350 and the related click is 340, while
     * the confirm click 360 is declared further down.
     */
    public final static String SDK_VIEW_OPEN_REALNAME = "350";
    public final static String SDK_ACTION_CLICK_REALNAME = "340";

    /**
     * These three constants differ from the rest: each value is the constant's own name rather
     * than a number, so none can clash with a numeric event code.
     */
    public final static String SDK_SESSION_TIME = "SDK_SESSION_TIME";
    public final static String SDK_SESSION_SWITCH = "SDK_SESSION_SWITCH";
    public final static String SDK_DES_DATA = "SDK_DES_DATA";


    /**
     * Codes 300 to 390, for phone binding, logout and the official website, are declared last,
     * after the 600s.
     */
    public final static String SDK_ACTION_CLICK_BIND_PHONE = "300";
    public final static String SDK_VIEW_OPEN_BIND_PHONE = "310";
    public final static String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";
    public final static String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";
    public final static String SDK_ACTION_CLICK_OK_REALNAME = "360";
    public final static String SDK_ACTION_CLICK_LOGOUT = "370";
    public final static String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";
    public final static String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";
}
