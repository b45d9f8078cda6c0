/*
 * Builds URL-encoded key=value text from a collection of key/value pairs, encoding each key and
 * value with URLEncoder in the given charset, or UTF-8 in the Utf8 variants. appendQuery adds the
 * pairs to a URL after ? and joined by &, while writeForm writes the same &-joined text to a
 * stream and then closes it. Pairs appear in the collection's iteration order.
 */
package jp.co.bradetix.android.golf.base;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;

import jp.co.bradetix.android.golf.base.http.light.Pair2;

public class QueryEncoder {

    public static final String CHARSET = "utf-8";

    public static String appendQuery(String base,
                                     Collection<Pair2<String, String>> pairs,
                                     String charset) throws UnsupportedEncodingException {
        // An empty collection returns base unchanged with no trailing ?, and a null collection
        // throws.
        if (pairs.isEmpty()) {
            return base;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(base);

        boolean isFirst = true;
        for (Pair2<String, String> pair : pairs) {
            if (isFirst) {
                // Only the first pair gets ?, so base must not already hold a query; e.g. base /a
                // with (x,1) and (y,2 3) gives /a?x=1&y=2+3.
                builder.append("?");
            } else {
                builder.append("&");
            }
            isFirst = false;

            builder.append(encodePair(pair.key, pair.value, charset));
        }

        return builder.toString();
    }

    public static String appendQueryUtf8(String base, Collection<Pair2<String, String>> pairs)
            throws UnsupportedEncodingException {
        return appendQuery(base, pairs, CHARSET);
    }

    public static String encodePair(String left, String right,
            String charset) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, which turns a space into +, and an unknown charset name
        // throws UnsupportedEncodingException.
        return URLEncoder.encode(left, charset) + "=" +
                URLEncoder.encode(right, charset);
    }

    public static void writeForm(OutputStream output,
                                 Collection<Pair2<String, String>> pairs,
                                 String charset) throws IOException {
        // Nothing is written for an empty collection, and the stream stays open.
        if (pairs.isEmpty()) {
            return;
        }

        boolean first = true;

        BufferedWriter writer = null;
        try {
            // The writer uses the platform default charset, which does not change the bytes
            // because URLEncoder output is plain ASCII.
            writer = new BufferedWriter(new OutputStreamWriter(output));

            for (Pair2<String, String> pair : pairs) {
                if (!first) {
                    writer.write("&");
                }
                first = false;

                writer.write(encodePair(pair.key, pair.value, charset));
            }

            writer.flush();
        } finally {
            // Closing the writer also closes the caller's output stream; errors on close are
            // swallowed so they cannot replace an exception from the write.
            try {
                if (null != writer) {
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void writeFormUtf8(OutputStream output,
                                     Collection<Pair2<String, String>> pairs) throws IOException {
        writeForm(output, pairs, CHARSET);
    }

    public static String encodePairUtf8(String left, String right)
            throws UnsupportedEncodingException {
        return encodePair(left, right, CHARSET);
    }

}
