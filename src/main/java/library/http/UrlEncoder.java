/*
 * Thin wrapper over java.net.URLEncoder form encoding: spaces become "+", and an unknown charset
 * name throws.
 */
package library.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes the sign input.
 */
public class UrlEncoder {
    public static String encode(String s, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, charset);
    }
}
