package app.task.io;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class HttpConnection {

    public final String url;

    public HttpURLConnection connection = null;

    public HttpConnection(@NonNull String url) {
        this.url = url;
    }

    public static void trustAllCertificates(HttpsURLConnection connection) {
        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            public void checkClientTrusted(
                    X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(
                    X509Certificate[] certs, String authType) {
            }
        }};
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            connection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpConnection open(boolean ignoreCertificate) throws IOException {
        if (this.connection != null) {
            throw new IOException("already open");
        }
        URL url = new URL(this.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (url.getProtocol().equalsIgnoreCase("https")) {
            // hostname verification by the platform's default verifier
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
            if (ignoreCertificate) {
                trustAllCertificates(httpsURLConnection);
            }
        }
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        this.connection = connection;
        return this;
    }

    public HttpConnection setMethod(HttpClient.HttpMethod method) throws IOException {
        if (this.connection == null) {
            throw new IOException("connection not open");
        }
        if (method == HttpClient.HttpMethod.GET) {
            this.connection.setRequestMethod("GET");
        } else {
            this.connection.setRequestMethod("POST");
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
        }
        this.connection.setUseCaches(false);
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setConnectTimeout(30000);
        return this;
    }

    public HttpConnection setHeaders(@Nullable Map<String, String> headers) throws IOException {
        if (this.connection == null) {
            throw new IOException("connection not open");
        }
        if (headers != null && !headers.isEmpty()) {
            for (String key: headers.keySet()) {
                if (!key.isEmpty()) {
                    this.connection.addRequestProperty(key, headers.get(key));
                }
            }
        }
        return this;
    }

    public HttpConnection writeBody(byte[] body) throws IOException {
        if (this.connection == null) {
            throw new IOException("connection not open");
        }
        OutputStream outputStream = null;
        try {
            if (body != null && body.length != 0) {
                outputStream = this.connection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
            }
        } finally {
            StreamUtils.closeQuietly(outputStream);
        }
        return this;
    }

    public HttpResponse<InputStream> getResponse(HttpClient.ContentEncoding encoding) throws IOException {
        if (this.connection == null) {
            throw new IOException("connection not open");
        }
        int status = this.connection.getResponseCode();

        if (status != HttpURLConnection.HTTP_OK) {
            return HttpResponse.create(this.url, status, readErrorBody(this.connection));
        }

        InputStream inputStream = this.connection.getInputStream();
        if (encoding == HttpClient.ContentEncoding.GZIP) {
            String headEnc = this.connection.getContentEncoding();
            if (!TextUtils.isEmpty(headEnc) && headEnc.equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }
        }
        return HttpResponse.create(url, status, inputStream);
    }

    @NonNull
    public static byte[] readErrorBody(@NonNull HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        return errorStream == null ? new byte[0] : StreamUtils.readBytesAndClose(errorStream);
    }
}
