/*
 * A single shared holder for a room id and a device id, both starting as empty strings. The first
 * getInstance call creates it, and later calls return the same object until the public field is
 * reassigned.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.Helper;

public class Getset {
    public static Getset instance = null;
    public String Roomid = "";
    private String androidid = "";
    public static Getset getInstance() {
        if (instance == null)
            instance = new Getset();
        return instance;
    }

    public String getRoomid() {
        return Roomid;
    }

    public void setRoomid(String roomid) {
        Roomid = roomid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
}
