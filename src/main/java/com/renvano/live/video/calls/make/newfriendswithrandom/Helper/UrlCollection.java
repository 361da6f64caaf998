/*
 * Holds the server endpoint addresses that other classes read statically. Only constant strings
 * are shown. The fields are public and not final, so any class can reassign them at runtime and
 * change them for every caller.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.Helper;

public class UrlCollection {

    public static String Admobkey = "https://app-server.example/LiveTalky/Admobserverkeysapi";
    public static String SocialLogin = "https://app-server.example/LiveTalky/SocialLogin";
    public static String RoomIdGet = "https://app-server.example/LiveTalky/UpdateRoomDataToDbNew";
    public static String CancelUser = "https://app-server.example/LiveTalky/UpdateCancelledRoomData";
    public static String BlockUser = "https://app-server.example/LiveTalky/BlockUserApi";
    public static String ReportUser = "https://app-server.example/LiveTalky/ReportUserApi";
    public static String Callconnect = "https://app-server.example/LiveTalky/Callconnect";
    public static String AppLinkUrl = "https://app-server.example/LiveTalky/CrossAdsUrlList";
    /**
     * This endpoint uses a numeric IP host instead of the named host shared by the other entries.
     */
    public static String AdmobKeyFlag = "https://203.0.113.10/LiveTalky/AdmobServerStatusApi";
}
