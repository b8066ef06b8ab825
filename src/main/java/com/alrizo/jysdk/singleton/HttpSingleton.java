/*
 * Sends the SDK's HTTP requests through one shared instance, and each method opens a fresh
 * HttpURLConnection with getHttpURLConnection and disconnects it when done. sendJSONGet can write
 * a UTF-8 JSON body and returns the response text; sendBytePostCrypt AES-encrypts the body with
 * JYSDK.APP_KEY and decrypts the raw response with the same key; sendCallbackRequest only fires a
 * request and drops the outcome. All three requests carry the JYSDK.UA_KEY user agent and a 5000
 * ms read timeout. The instance has no fields, so calls share no connection state.
 */
package com.alrizo.jysdk.singleton;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.util.AESUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSingleton {

    /**
     * Returns the instance built by SingletonHolder's static initializer, which the JVM runs once,
     * on the first call, so concurrent callers get the same object without any locking.
     */
    public static HttpSingleton getSingleton() {
        return HttpSingleton.SingletonHolder.mInstance;
    }


    /**
     * 发送get请求
     *
     * @param urlString 后台api地址
     * @param json      json格式的请求数据
     */
    public String sendJSONGet(String urlString, String json) throws IOException {
        JyLog.v("------------------");
        JyLog.v(urlString);
        JyLog.v(json);
        JyLog.v("------------------");

        HttpURLConnection httpConn = getHttpURLConnection(urlString);

        httpConn.setRequestMethod("GET");
        httpConn.setDoInput(true);
        httpConn.setDoOutput(true);
        httpConn.setRequestProperty("Content-Type", "application/json");

        httpConn.setRequestMethod("GET");
        httpConn.setReadTimeout(5000);
        httpConn.setRequestProperty("User-agent", JYSDK.UA_KEY);
        try {
            // The body is written only for a non-empty json. Opening the output stream commits the
            // request, so every header and timeout must already be set above.
            if (!StringUtils.isEmpty(json)) {
                OutputStream os = httpConn.getOutputStream();

                OutputStreamWriter outPut = new OutputStreamWriter(os, "UTF-8");
                // 设置请求体参数
                outPut.write(json);
                outPut.flush();
                outPut.close();
            }

            // For an error status, getInputStream throws an IOException, which reaches the caller
            // after the finally block disconnects.
            InputStream inputStream = httpConn.getInputStream();

            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line terminators, so a two-line response "{" and "}" comes back as
            // "{}".
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
            inputStream.close();
            JyLog.i(Constant.TAG.JY_NET + result.toString());
            return result.toString();
        } finally {
            httpConn.disconnect();
        }
    }





    /**
     * post json格式 AES加密 返回AES解密后的结果
     *
     * @param urlStr 后台api地址
     */
    public String sendBytePostCrypt(String urlStr, String json) throws IOException {
        JyLog.v("------------------");
        JyLog.v(urlStr);
        JyLog.v(json);
        JyLog.v("------------------");

        // The UTF-8 bytes are encrypted before the connection is opened. content stays null when
        // json is null.
        byte[] content = null;
        if (json != null) {
            content = AESUtils.encrypt(JYSDK.APP_KEY, json.getBytes("utf-8"));
        }

        HttpURLConnection httpConn = getHttpURLConnection(urlStr);
        httpConn.setRequestMethod("POST");
        httpConn.setConnectTimeout(5000);
        httpConn.setDoInput(true);
        httpConn.setDoOutput(true);
        httpConn.setRequestProperty("Content-Type", "application/json");

        httpConn.setRequestMethod("GET");
        httpConn.setReadTimeout(5000);
        httpConn.setRequestProperty("User-agent", JYSDK.UA_KEY);
        if (!StringUtils.isEmpty(json)) {
            OutputStream os = httpConn.getOutputStream();

            DataOutputStream dataOutputStream = new DataOutputStream(os);
            // 设置请求体参数
            dataOutputStream.write(content);
            dataOutputStream.flush();
            dataOutputStream.close();
        }

        // Reading the status sends the request. The code is only logged and is not checked before
        // the body is read.
        int responseCode = httpConn.getResponseCode();
        String data;
        JyLog.v("responseCode:" + responseCode);
        InputStream inputStream = httpConn.getInputStream();
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The response is collected as raw bytes in 16 KB chunks rather than as lines, because
        // decryption needs the whole ciphertext intact in one array.
        byte[] buffer = new byte[16 * 1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
            httpConn.disconnect();
        }
        byte[] bytesContent = outStream.toByteArray();
        // Decryption uses the same APP_KEY as the request body, so the server must use that key
        // both ways.
        data = AESUtils.decrypt(JYSDK.APP_KEY, bytesContent);
        JyLog.v("data:" + data);
        JyLog.v("------------------");
        return data;
    }


    /**
     * 发送结果上传请求
     *
     * @param urlString 请求的地址
     */
    public void sendCallbackRequest(String urlString) {
        // Any exception, a malformed URL included, is caught and logged, so callers never see a
        // failure from this method.
        try {
            HttpURLConnection httpConn = getHttpURLConnection(urlString);

            httpConn.setRequestMethod("GET");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestProperty("Content-Type", "application/json");

            httpConn.setRequestMethod("GET");
            httpConn.setReadTimeout(5000);
            httpConn.setRequestProperty("User-agent", JYSDK.UA_KEY);
            httpConn.connect();
            // The status is read only to make the request complete. Its value and any body are
            // ignored.
            httpConn.getResponseCode();
            httpConn.disconnect();
        } catch (Exception e) {
            JyLog.e("sendCallbackRequest:" + e);
        }
    }


    /**
     * Opening does not contact the server. A malformed address makes new URL throw
     * MalformedURLException, which is an IOException.
     */
    private HttpURLConnection getHttpURLConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        return (HttpURLConnection) url.openConnection();
    }

    // 基于类初始化的延迟初始化方案
    private static final class SingletonHolder {
        private static final HttpSingleton mInstance = new HttpSingleton();
    }

    /**
     * Private, so getSingleton is the only way to get an instance.
     */
    private HttpSingleton() {
    }
}
