/*
 * Wraps URLs, emails and phone-like numbers in Unicode left-to-right isolate marks so they keep
 * their order inside right-to-left text.
 */
package com.raltanex.mymedicine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SponsorPresentation {
    /**
     * The phone branch needs seven or more characters, starting and ending with a digit.
     */
    public static final Pattern LTR_RUNS = Pattern.compile(
            "https?://[^\\s\\u2066\\u2069]+|www\\.[^\\s\\u2066\\u2069]+|[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}|\\+?[0-9][0-9 ()-]{5,}[0-9]");

    public static String isolateLtr(String value) {
        if (value == null || value.isEmpty()) return "";
        String clean = value.replace("\u2066", "").replace("\u2069", "");
        Matcher matcher = LTR_RUNS.matcher(clean);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps $ or backslash in matches from being read as group
            // references.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(ltr(matcher.group())));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public static String ltr(String value) {
        if (value == null || value.isEmpty()) return "";
        return "\u2066" + value.replace("\u2066", "").replace("\u2069", "") + "\u2069";
    }
}
