package com.quavafen.webview.util;

/**
 * Builds the "javascript:" URL that calls a page function, for WebView.loadUrl.
 */
public class JsCallFormatter {
    private static final String SCHEME = "javascript:";

    /**
     * @param method a bare name such as "onWatch", or a call form such as
     *               "javascript:handleMessage()"
     * @param args   strings are quoted and escaped; numbers, booleans and null go as they are
     * @return e.g. javascript:handleMessage('refresh') or javascript:onWatch(2,1)
     */
    public static String format(String method, Object... args) {
        String name = method.trim();
        if (name.startsWith(SCHEME)) {
            name = name.substring(SCHEME.length()).trim();
        }
        int paren = name.indexOf('(');
        if (paren >= 0) {
            name = name.substring(0, paren).trim();
        }
        StringBuilder url = new StringBuilder(SCHEME).append(name).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            if (i > 0) {
                url.append(',');
            }
            Object arg = args[i];
            if (arg == null || arg instanceof Number || arg instanceof Boolean) {
                url.append(arg);
            } else {
                quote(url, arg.toString());
            }
        }
        return url.append(')').toString();
    }

    private static void quote(StringBuilder url, String text) {
        url.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\'':
                case '\\':
                    url.append('\\').append(c);
                    break;
                case '\n':
                    url.append("\\n");
                    break;
                case '\r':
                    url.append("\\r");
                    break;
                default:
                    url.append(c);
            }
        }
        url.append('\'');
    }
}
