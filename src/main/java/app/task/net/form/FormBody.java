/*
 * Builds an application/x-www-form-urlencoded request body from parallel name and value lists. The
 * constructor encodes the query into bytes once and records a media type naming the charset;
 * writeTo only copies those bytes. Builder collects pairs and defers validation to the
 * constructor.
 */
package app.task.net.form;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class FormBody extends RequestBody {
    public final byte[] encodedBytes;
    public final MediaType contentType;

    public FormBody(List<String> names, List<String> values, @Nullable String contentType) throws IOException {
        // The argument is treated as a charset name: empty means utf-8, and anything else is
        // lowercased before use.
        String enc = TextUtils.isEmpty(contentType) ? "utf-8" : contentType.toLowerCase();
        String url = buildQuery(names, values, enc);
        this.encodedBytes = url.getBytes();
        this.contentType = MediaType.parse(String.format("application/x-www-form-urlencoded; charset=%s", enc));
    }

    @Override
    public MediaType getContentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.encodedBytes);
    }

    /**
     * Throws IOException for null or empty names, a null or mismatched values list, any empty name
     * or null value, and, through URLEncoder, an unsupported charset.
     */
    public final String buildQuery(List<String> names, List<String> values, String charset) throws IOException {
        if (names == null || names.isEmpty()) {
            throw new IOException("invalid names");
        }
        if (values == null || values.size() != names.size()) {
            throw new IOException("invalid values");
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            final String name = names.get(i);
            if (TextUtils.isEmpty(name)) {
                String message = String.format("invalid name at %d", i);
                throw new IOException(message);
            }
            final String value = values.get(i);
            if (value == null) {
                String message = String.format("invalid value at %d", i);
                throw new IOException(message);
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            // Names and values are URL-encoded, so names [a, b c] and values [1, x&y] give
            // a=1&b+c=x%26y.
            builder.append(String.format("%s=%s", URLEncoder.encode(name, charset), URLEncoder.encode(value, charset)));
        }
        return builder.toString();
    }

    public static class Builder {
        public List<String> names = new LinkedList<>();
        public List<String> values= new LinkedList<>();
        public String charset = "utf-8";

        public Builder add(String name, String value) {
            // Empty names are dropped and null values become empty strings, so builder input can
            // only fail buildQuery's name and value checks when no pairs were added.
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
                values.add(value == null ? "" : value);
            }
            return this;
        }

        public Builder setCharset(String charset) {
            if (!TextUtils.isEmpty(charset)) {
                this.charset = charset;
            }
            return this;
        }

        public FormBody build() throws IOException {
            return new FormBody(names, values, charset);
        }
    }
}
