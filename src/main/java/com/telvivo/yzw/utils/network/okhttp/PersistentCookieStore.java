/*
 * Implements java.net.CookieStore on a private SharedPreferences file. Each cookie is wrapped in
 * SerializableHttpCookie, Java-serialized, Base64-encoded and stored under a key built from its
 * name, domain and path, so a later cookie with the same key replaces the earlier one. Reads
 * deserialize every stored entry and remove expired or unreadable entries from the file as they
 * go. Calls to the synchronized methods are serialized on the store instance.
 */
package com.telvivo.yzw.utils.network.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * OkHttpManager's cookies, kept in SharedPreferences (each cookie as a serialized
 * SerializableHttpCookie) so that they outlive the process.
 */
public class PersistentCookieStore implements CookieStore {

    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    private static String name(HttpCookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // The domain and path defaults are filled in before the key is built, so the same cookie
        // always gets the same key; a null uri leaves a null domain in place.
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        // An already-expired cookie works as a delete for its key.
        if (cookie.hasExpired()) {
            preferences.edit().remove(name(cookie)).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(new SerializableHttpCookie(cookie));
            // commit writes synchronously, so the entry is on disk when add returns.
            preferences.edit().putString(name(cookie), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        for (HttpCookie cookie : getCookies()) {
            // A cookie matches when the host falls under its domain and the request path starts
            // with its path; a URI without a path matches any path.
            if (HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())
                    && (uri.getPath() == null || uri.getPath().startsWith(cookie.getPath()))) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                // Each value is expected to be a String written by add; anything else fails here
                // and is removed in the catch.
                byte[] bytes = Base64.decode((String) entry.getValue(), Base64.NO_WRAP);
                HttpCookie cookie = ((SerializableHttpCookie) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getCookie();
                if (cookie.hasExpired()) {
                    preferences.edit().remove(entry.getKey()).commit();
                } else {
                    cookies.add(cookie);
                }
            } catch (Exception e) {
                preferences.edit().remove(entry.getKey()).commit();
            }
        }
        return cookies;
    }

    @Override
    public List<URI> getURIs() {
        // URIs are not stored, so this is always an empty list.
        return new ArrayList<URI>();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // Removal uses only the derived key; the uri argument is not consulted.
        boolean had = preferences.contains(name(cookie));
        preferences.edit().remove(name(cookie)).commit();
        return had;
    }

    @Override
    public synchronized boolean removeAll() {
        preferences.edit().clear().commit();
        return true;
    }
}
