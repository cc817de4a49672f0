/*
 * Turns a string with HTML into a Spanned for a TextView, letting through only a few formatting
 * tags. An unfinished tag at the end is cut first. Each tag the HTML_TAG pattern finds is then
 * rewritten to a canonical form or dropped. Text between tags is HTML-encoded, so any other markup
 * shows as literal characters before Html.fromHtml parses the result.
 */
package com.lansator.queopAppSurveyDisplayTablet.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SafeHtmlText {
    private static final Pattern HTML_TAG = Pattern.compile(
            "<(/?)([a-zA-Z][a-zA-Z0-9]*)\\b[^>]*(/?)\\s*>");
    /**
     * This matches only at the end of the string because of the $ anchor, for example "abc <b
     * class" loses "<b class".
     */
    private static final Pattern MALFORMED_OPENING_TAG = Pattern.compile(
            "</?[a-zA-Z][a-zA-Z0-9]*(?:\\s+[^<>]*)?$");

    private SafeHtmlText() {
    }

    public static void setText(TextView textView, String value) {
        textView.setText(fromHtml(value));
    }

    public static Spanned fromHtml(String value) {
        // Both null and "" give an empty Spanned.
        if (TextUtils.isEmpty(value)) {
            return fromSafeHtml("");
        }
        // The malformed trailing tag is stripped before encoding, so "Hi <b" becomes "Hi " instead
        // of showing "&lt;b".
        return fromSafeHtml(sanitize(removeMalformedTags(value)));
    }

    private static String removeMalformedTags(String value) {
        return MALFORMED_OPENING_TAG.matcher(value).replaceAll("");
    }

    private static String sanitize(String value) {
        Matcher matcher = HTML_TAG.matcher(value);
        StringBuilder result = new StringBuilder(value.length());
        int lastIndex = 0;

        // Text between tags is encoded and the tags themselves are normalized, so
        // "a<STRONG>x</strong>&" becomes "a<b>x</b>&amp;".
        while (matcher.find()) {
            result.append(TextUtils.htmlEncode(value.substring(lastIndex, matcher.start())));
            result.append(normalizeAllowedTag(matcher.group(1), matcher.group(2), matcher.group(3)));
            lastIndex = matcher.end();
        }

        // The text after the last tag, or the whole string if there are no tags, is encoded as
        // well.
        result.append(TextUtils.htmlEncode(value.substring(lastIndex)));
        return result.toString();
    }

    private static String normalizeAllowedTag(String closeMarker, String rawName, String selfClosingMarker) {
        String name = rawName.toLowerCase(Locale.US);
        // The closing marker group matches empty rather than null when there is no slash, so the
        // length is checked.
        boolean closing = closeMarker != null && closeMarker.length() > 0;
        boolean selfClosing = selfClosingMarker != null && selfClosingMarker.length() > 0;

        if ("b".equals(name) || "strong".equals(name)) {
            return closing ? "</b>" : "<b>";
        }
        if ("i".equals(name) || "em".equals(name)) {
            return closing ? "</i>" : "<i>";
        }
        if ("u".equals(name)) {
            return closing ? "</u>" : "<u>";
        }
        // A br tag always becomes "<br>", even when it is written as a closing tag.
        if ("br".equals(name)) {
            return "<br>";
        }
        if ("p".equals(name)) {
            return closing ? "</p>" : "<p>";
        }
        // Any other tag is dropped along with its attributes while the text around it is kept, so
        // "<a href=x>link</a>" becomes "link".
        return "";
    }

    @SuppressWarnings("deprecation")
    private static Spanned fromSafeHtml(String value) {
        return Html.fromHtml(value);
    }
}
