package com.bramenix.cutmusic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage for sign-in data in a single private SharedPreferences file, "SIGNIN_DATA".
 * LAST_SIGN_DATE and SIGN_TASK_LIST are the key constants for it.
 */
public class SignInSharedPreferencesUtil {

    /**
     * SharedPreferences的名字
     */
    private static final String PREF_NAME = "SIGNIN_DATA";
    public static final String LAST_SIGN_DATE = "LAST_SIGN_DATE";
    public static final String SIGN_TASK_LIST = "SIGN_TASK_LIST";

    /**
     * @param context 上下文
     * @param key     键名
     * @param value   值
     */
    public static void writeString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the
        // background, so a read right after sees the new value.
        SharedPreferences mSp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mSp.edit();
        mEdit.putString(key, value);
        mEdit.apply();
    }

    /**
     * @param context      上下文
     * @param key          键名
     * @param defaultValue 默认值
     * @return 获取保存的值
     */
    public static String readString(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key is missing. A key stored with another type throws
        // ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * @param context 上下文
     * @param key     键名
     * @param value   值
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences mSp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mSp.edit();
        mEdit.putBoolean(key, value);
        mEdit.apply();
    }

    /**
     * @param context      上下文
     * @param key          键名
     * @param defaultValue 默认值
     * @return 获取保存的值
     */
    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * @param context 上下文
     * @param key     要删除的键名
     */
    public static void removeKey(Context context, String key) {
        // Removing a key that is not there does nothing.
        SharedPreferences mSp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mSp.edit();
        mEdit.remove(key);
        mEdit.apply();
    }
}
