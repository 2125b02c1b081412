/*
 * WebView that wipes its history, form data and cache on creation, then fixes its settings.
 * JavaScript and geolocation are switched on, while zoom, password and form saving, file access,
 * app cache and DOM storage are switched off. A custom user agent string is also set.
 */
package com.melrivio.carshare.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.model.StringSanitizer;
import app.model.StringUtils;

@SuppressLint("deprecated")
public final class SecureWebView extends WebView {

  @SuppressLint("SetJavaScriptEnabled")
  public SecureWebView(Context context) {
    this(context, null);
  }

  @SuppressLint("SetJavaScriptEnabled")
  public SecureWebView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // In case webview has cache with some sensitive data
    // clearing history and cache

    clearHistory();
    clearFormData();
    // Passing true also deletes the cached files on disk, not just those in memory.
    clearCache(true);

    //noinspection all
    WebSettings settings = getSettings();
    settings.setSupportZoom(false);
    settings.setSavePassword(false);
    settings.setSaveFormData(false);
    settings.setAllowFileAccess(false);
    settings.setAppCacheEnabled(false);
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(false);
    settings.setGeolocationEnabled(true);

    // Joins the capitalized app name, a sanitized version string and the fixed number 27, padded
    // to at least two digits, with the sanitized OS release, device model, build id and build
    // tags.
    String clearUserAgent = String.format("%s %s-v%02d Mozilla 5.0 (Linux; U; Android %s; %s; Build/%s; %s)",
            StringUtils.capitalizeFirst("whed"),
            StringSanitizer.sanitizeString("1.1.0"),
            27,
            StringSanitizer.sanitizeString(Build.VERSION.RELEASE),
            StringSanitizer.sanitizeString(Build.MODEL),
            StringSanitizer.sanitizeString(Build.ID),
            StringSanitizer.sanitizeString(Build.TAGS));

    settings.setUserAgentString(clearUserAgent);
  }
}
