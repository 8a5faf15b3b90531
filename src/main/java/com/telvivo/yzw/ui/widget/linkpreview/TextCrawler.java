/*
 * Fetches the page behind the first http or https link in a text and extracts a preview from its
 * HTML. makePreview calls onPre on the calling thread, runs crawl on a new thread and posts the
 * result back to the main looper. crawl follows redirects by hand and reads roughly the first 256
 * KB of the body. It then picks a charset from the Content-Type header or a meta tag and fills
 * title, description and image using the static regex helpers. Any failure yields null, which the
 * callback receives with isNull set.
 */
package com.telvivo.yzw.ui.widget.linkpreview;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 抓取文本中第一个链接的页面，取出标题、描述和图片，用于分享链接预览
 */
public class TextCrawler {

    /**
     * The URL ends at whitespace or at a CJK ideograph, so a link followed directly by Chinese
     * text is cut cleanly.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\u4e00-\u9fa5]+", Pattern.CASE_INSENSITIVE);
    /**
     * A soft cap: the size is checked before each read, so up to one extra 8192-byte buffer can
     * still be appended.
     */
    private static final int MAX_BYTES = 256 * 1024;

    public void makePreview(final LinkPreviewCallback callback, final String text) {
        callback.onPre();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SourceContent content = crawl(text);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // crawl returns null both for text without a link and for any failure, so
                        // isNull covers both cases.
                        callback.onPos(content, content == null);
                    }
                });
            }
        }).start();
    }

    private SourceContent crawl(String text) {
        Matcher m = URL_PATTERN.matcher(text);
        if (!m.find()) {
            return null;
        }
        try {
            String url = m.group();
            HttpURLConnection conn = null;
            // Each 3xx response with a Location header resolves that header against the current
            // URL, so a relative value such as /next works. Any other response ends the loop and
            // leaves that connection open for reading.
            for (int i = 0; i < 5; i++) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                if (code < 300 || code >= 400 || conn.getHeaderField("Location") == null) {
                    break;
                }
                url = new URL(new URL(url), conn.getHeaderField("Location")).toString();
                conn.disconnect();
                // After the fifth redirect in a row the chain is abandoned and no preview is
                // produced.
                if (i == 4) {
                    return null;
                }
            }
            // For a 4xx or 5xx status getInputStream throws, and the outer catch turns that into a
            // null result.
            InputStream in = conn.getInputStream();
            String contentType = conn.getContentType();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                // read returns -1 at end of stream, and the n > 0 test ends the loop there.
                while (out.size() < MAX_BYTES && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                conn.disconnect();
            }
            // String.valueOf turns a missing header into the text "null", which holds no charset,
            // so the search falls through to the meta tag.
            String charset = group(String.valueOf(contentType), "charset=[\"']?([A-Za-z0-9][\\w.:+-]*)");
            if (charset.length() == 0) {
                // ISO-8859-1 maps each byte to exactly one char, so the ASCII meta tag can be
                // found before the real encoding is known.
                charset = group(out.toString("ISO-8859-1"), "<meta[^>]+charset=[\"']?([A-Za-z0-9][\\w.:+-]*)");
            }
            // UTF-8 is used when no charset was found or when this device does not support the
            // named one.
            String html = out.toString(charset.length() > 0 && Charset.isSupported(charset) ? charset : "UTF-8");

            SourceContent content = new SourceContent();
            content.finalUrl = url;
            // Open Graph tags win. The title tag and the first img src are only fallbacks.
            content.title = firstNonEmpty(meta(html, "og:title"), group(html, "<title[^>]*>([^<]*)</title>"));
            content.description = firstNonEmpty(meta(html, "og:description"), meta(html, "description"));
            String image = firstNonEmpty(meta(html, "og:image"), group(html, "<img[^>]+src=[\"']([^\"']+)[\"']"));
            if (image.length() > 0) {
                // Resolving against the final URL turns a relative image path into an absolute
                // one.
                content.images.add(new URL(new URL(url), image).toString());
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String meta(String html, String name) {
        Matcher tag = Pattern.compile("<meta[^>]+(?:property|name)=[\"']" + Pattern.quote(name) + "[\"'][^>]*>",
                Pattern.CASE_INSENSITIVE).matcher(html);
        // The lookbehinds make the value end at the same kind of quote it started with, so an
        // apostrophe inside a double-quoted value stays part of the content.
        return tag.find() ? group(tag.group(), "content=[\"']((?<=\")[^\"]*|(?<=')[^']*)[\"']") : "";
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(s);
        // Html.fromHtml decodes entities such as &amp; in the captured text. No match gives an
        // empty string, never null.
        return m.find() ? Html.fromHtml(m.group(1)).toString().trim() : "";
    }

    private static String firstNonEmpty(String a, String b) {
        // Empty means not found, because meta and group return empty strings rather than null.
        return a.length() > 0 ? a : b;
    }
}
