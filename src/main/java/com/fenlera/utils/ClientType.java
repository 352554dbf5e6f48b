/*
 * Classifies a URL string: http or https with a host is WEB, then the javascript: and about:blank
 * prefixes are checked, and anything else is APP.
 */
package com.fenlera.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ClientType {
    WEB, JAVASCRIPT, BLANK, APP;
    public static ClientType getClientType(String url) {
        // http(s)://host 로 시작하면 WEB으로 처리
        Pattern pattern = Pattern.compile("^(https?):\\/\\/([^:\\/\\s]+)(/?)");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return WEB;
        } else if (url.startsWith("javascript:")) {
            return JAVASCRIPT;
        } else if (url.startsWith("about:blank")) {
            return BLANK;
        } else {
            return APP;
        }
    }
}
