/*
 * Keeps OkHttp cookies in memory and mirrors every change into a private SharedPreferences file,
 * so saved cookies are reloaded by the next instance. The constructor reloads the saved entries.
 * add inserts or deletes an entry by domain, path and name, and get filters by URL while pruning
 * expired cookies from both copies. add, get, getCookies and removeAll synchronize on the store,
 * so the map and the preferences change together.
 */
package com.miviren.chejia.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 Cookie 持久化：Cookie 以 Set-Cookie 文本保存在 SharedPreferences 中，
 * 键为 "域名|路径|名称"
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences mCookiePrefs;
    /**
     * LinkedHashMap keeps insertion order, so get returns matching cookies in the order they were
     * first added; putting an existing key keeps its original position.
     */
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        mCookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mCookiePrefs.getAll().entrySet()) {
            String key = entry.getKey();
            // Keys written by add always contain '|'. Only the domain before the first '|' is used
            // to build a URL to parse against; Cookie.parse then restores path, expiry and flags
            // from the saved Set-Cookie text.
            HttpUrl url = HttpUrl.parse("http://" + key.substring(0, key.indexOf('|')) + "/");
            // A value that no longer parses, or a domain that gives no valid URL, is skipped
            // instead of loaded.
            Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(entry.getValue()));
            if (cookie != null) {
                mCookies.put(key, cookie);
            }
        }
    }

    private static String keyOf(Cookie cookie) {
        // Cookies with the same domain, path and name share a key, so a newer one replaces the
        // older one in both the map and the preferences.
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String key = keyOf(cookie);
        // A cookie whose expiry is already past deletes any stored entry with its key instead of
        // being saved.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            mCookies.remove(key);
            mCookiePrefs.edit().remove(key).apply();
        } else {
            mCookies.put(key, cookie);
            // toString gives Set-Cookie text, which the constructor later feeds back to
            // Cookie.parse.
            mCookiePrefs.edit().putString(key, cookie.toString()).apply();
        }
    }

    /**
     * 发往 url 的请求应带的 Cookie（已过期的会被删除）
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // One editor collects all removals, so the preferences are written once per call, through
        // apply, without blocking.
        SharedPreferences.Editor editor = mCookiePrefs.edit();
        Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            // Expiry is checked before matching, so an expired cookie is removed even when this
            // URL would not have used it.
            if (entry.getValue().expiresAt() < System.currentTimeMillis()) {
                it.remove();
                editor.remove(entry.getKey());
            } else if (entry.getValue().matches(url)) {
                result.add(entry.getValue());
            }
        }
        editor.apply();
        return result;
    }

    public synchronized List<Cookie> getCookies() {
        // The list is a new one, so callers who change it do not change the store's map.
        return new ArrayList<>(mCookies.values());
    }

    public synchronized boolean removeAll() {
        mCookies.clear();
        // commit writes synchronously, unlike the apply calls elsewhere, and its result tells the
        // caller whether the file was cleared; the in-memory map is cleared either way.
        return mCookiePrefs.edit().clear().commit();
    }
}
