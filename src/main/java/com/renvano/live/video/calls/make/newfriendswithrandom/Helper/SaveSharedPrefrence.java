/*
 * Stores and reads the user's profile values as strings in one private preferences file named
 * MyPref, with one key per value. Every call opens the file again from the given context, so
 * callers need no setup and no particular order of calls. Each save writes its value with commit,
 * which finishes writing to disk before it returns; the boolean result is ignored. All saves
 * except saveLoginType also set the KEY_PREFS flag to true, marking that some profile data has
 * been stored. Each getter returns an empty string when its key was never written.
 */
package com.renvano.live.video.calls.make.newfriendswithrandom.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveSharedPrefrence {
    /**
     * Reassigned by every method and only holds the most recently opened handle; no method reads
     * it before setting it.
     */
    SharedPreferences sharedPreferences;
    public static final String PREFS_NAME = "MyPref";
    /**
     * A boolean flag that the save methods set to true; nothing in this class reads it or clears
     * it.
     */
    public static final String KEY_PREFS = "key_pref";
    public static final String KEY_GENDER = "key_gender";
    public static final String KEY_DATE = "key_date";

    public static final String KEY_LOGINTYPE = "key_logintype";
    public static final String KEY_IMAGE = "key_image";
    public static final String KEY_fbname = "key_fbname";
    public static final String KEY_emailid = "key_emailid";
    public static final String KEY_name = "key_name";

    /**
     * The value passed as age is stored under KEY_DATE, so getKeyDate returns exactly what was
     * passed here.
     */
    public void savedate(Context context, String age) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_DATE,age);
        ed.putBoolean(KEY_PREFS, true);
        ed.commit();
    }

    /**
     * Unlike the other saves, this leaves KEY_PREFS untouched, so storing only the login type does
     * not set the flag.
     */
    public void saveLoginType(Context context, String logintype) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_LOGINTYPE,logintype);
        ed.commit();
    }

    public void saveGender(Context context, String gender) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_GENDER,gender);
        ed.putBoolean(KEY_PREFS, true);
        ed.commit();
    }

    public void saveimage(Context context, String image) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_IMAGE,image);
        ed.putBoolean(KEY_PREFS, true);
        ed.commit();
    }

    public void saveusername(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_name,name);
        ed.putBoolean(KEY_PREFS, true);
        ed.commit();
    }

    public void savefbname(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_fbname,name);
        ed.putBoolean(KEY_PREFS, true);
        ed.commit();
    }

    public void saveemail(Context context, String email) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(KEY_emailid,email);
        ed.putBoolean(KEY_PREFS, true);
        ed.commit();
    }

    /**
     * The getters share the same pattern: they open the file again and return the stored string,
     * or an empty string when it is absent.
     */
    public String getKeyGender(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String gender=sharedPreferences.getString(KEY_GENDER, "");
        return gender;
    }

    public String getKeyDate(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String date=sharedPreferences.getString(KEY_DATE, "");
        return date;
    }

    public String getKeyLogintype(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String logintype=sharedPreferences.getString(KEY_LOGINTYPE, "");
        return logintype;
    }

    public String getKeyimage(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String image=sharedPreferences.getString(KEY_IMAGE, "");
        return image;
    }

    public String getKeyfbName(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String fbname=sharedPreferences.getString(KEY_fbname, "");
        return fbname;
    }

    public String getKeyName(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String name=sharedPreferences.getString(KEY_name, "");
        return name;
    }

    public String getKeyEmailid(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String emailid=sharedPreferences.getString(KEY_emailid, "");
        return emailid;
    }
}
