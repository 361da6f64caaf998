package com.renvano.live.video.calls.make.newfriendswithrandom.Helper;

public class UrlCollection {

    public static String Admobkey = "http://app-server.example/LiveTalky/Admobserverkeysapi";
    public static String SocialLogin = "http://app-server.example/LiveTalky/SocialLogin";
    public static String RoomIdGet = "http://app-server.example/LiveTalky/UpdateRoomDataToDbNew";
    public static String CancelUser = "http://app-server.example/LiveTalky/UpdateCancelledRoomData";
    public static String BlockUser = "http://app-server.example/LiveTalky/BlockUserApi";
    public static String ReportUser = "http://app-server.example/LiveTalky/ReportUserApi";
    public static String Callconnect = "http://app-server.example/LiveTalky/Callconnect";
    public static String AppLinkUrl = "http://app-server.example/LiveTalky/CrossAdsUrlList";
    public static String AdmobKeyFlag = "http://203.0.113.10/LiveTalky/AdmobServerStatusApi";
}
