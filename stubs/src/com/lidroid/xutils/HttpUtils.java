// Stand-in for the xUtils 2 HTTP client: send (GET, and POST as a url-encoded form or, when a
// file part is present, as multipart/form-data) and download to a file. Requests go over
// HttpURLConnection on a background thread; the callbacks run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each request runs as a task on a pool of three daemon threads. The count of started, unfinished
 * requests is kept in running, guarded by LOCK, so awaitIdle can wait for it to fall to zero.
 * execute opens the connection and writes any POST body. It then reads the reply as a String or
 * into the target file and posts onLoading, onSuccess or onFailure to the main looper. Any status
 * of 300 or more fails with an HttpException carrying that code. Unlike the library, this stub
 * caches no GET responses.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;
    /** Progress is reported at most once per this many bytes (and once at the end). */
    private static final int PROGRESS_STEP = 64 * 1024;
    private static final String UTF_8 = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "HttpUtils");
                    t.setDaemon(true);
                    return t;
                }
            });

    private static final Object LOCK = new Object();
    private static int running;

    private final int timeout;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** connTimeout in milliseconds, used for connecting and for reading. */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing, as download does too, so a started request cannot be cancelled. The
     * library's send returns an HttpHandler that can cancel it.
     */
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        start(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, null, callBack);
            }
        });
    }

    /** GETs url into the file at target; onSuccess gets that File. */
    public void download(final String url, final String target,
                         final RequestCallBack<File> callBack) {
        start(new Runnable() {
            @Override
            public void run() {
                execute(HttpMethod.GET, url, null, new File(target), callBack);
            }
        });
    }

    /**
     * Test hook: waits until every request started so far has finished and posted its last
     * callback to the main looper (which the caller then runs). False on timeout.
     */
    public static boolean awaitIdle(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (LOCK) {
            while (running > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return true;
    }

    private static void start(final Runnable request) {
        synchronized (LOCK) {
            running++;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.run();
                } finally {
                    synchronized (LOCK) {
                        running--;
                        LOCK.notifyAll();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(HttpMethod method, String url, RequestParams params, File target,
                             final RequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            boolean post = method == HttpMethod.POST;
            if (!post && params != null && !params.getParts().isEmpty()) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + formBody(params);
            }
            conn = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (post) {
                writeBody(conn, params, callBack);
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                String reason = conn.getResponseMessage();
                drain(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                postFailure(callBack, new HttpException(code, reason), reason);
                return;
            }
            Object result;
            if (target != null) {
                result = readToFile(conn, target, callBack);
            } else {
                result = new String(readAll(conn.getInputStream()), charsetOf(conn));
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (Exception e) {
            postFailure(callBack, new HttpException(e.toString(), e), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection conn, RequestParams params,
                           RequestCallBack<?> callBack) throws IOException {
        conn.setDoOutput(true);
        if (params != null && params.hasFile()) {
            writeMultipart(conn, params, callBack);
            return;
        }
        byte[] body = params == null ? new byte[0] : formBody(params).getBytes(UTF_8);
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        postLoading(callBack, body.length, body.length, true);
    }

    private void writeMultipart(HttpURLConnection conn, RequestParams params,
                                RequestCallBack<?> callBack) throws IOException {
        String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
        List<byte[]> heads = new ArrayList<byte[]>();
        long total = 0;
        for (RequestParams.Part part : params.getParts()) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (part.file != null) {
                head.append("; filename=\"").append(part.file.getName()).append('"');
                head.append("\r\nContent-Type: ").append(part.mimeType != null
                        ? part.mimeType : "application/octet-stream");
                if (!part.file.isFile()) {
                    throw new IOException(part.file + " is not a file");
                }
                total += part.file.length();
            } else {
                head.append("\r\nContent-Type: text/plain; charset=UTF-8");
                total += valueBytes(part).length;
            }
            head.append("\r\n\r\n");
            byte[] bytes = head.toString().getBytes(UTF_8);
            heads.add(bytes);
            total += bytes.length + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(UTF_8);
        total += tail.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        long sent = 0;
        long reported = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        List<RequestParams.Part> parts = params.getParts();
        for (int i = 0; i < parts.size(); i++) {
            RequestParams.Part part = parts.get(i);
            out.write(heads.get(i));
            sent += heads.get(i).length;
            if (part.file != null) {
                InputStream in = new FileInputStream(part.file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // Progress here is throttled by bytes sent. The library instead throttles
                        // onLoading by the callback's rate in milliseconds, 1000 by default.
                        if (sent - reported >= PROGRESS_STEP) {
                            reported = sent;
                            postLoading(callBack, total, sent, true);
                        }
                    }
                } finally {
                    in.close();
                }
            } else {
                byte[] value = valueBytes(part);
                out.write(value);
                sent += value.length;
            }
            out.write('\r');
            out.write('\n');
            sent += 2;
        }
        out.write(tail);
        out.close();
        postLoading(callBack, total, total, true);
    }

    private File readToFile(HttpURLConnection conn, File target, RequestCallBack<?> callBack)
            throws IOException {
        long total = conn.getContentLengthLong();
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(target);
        long current = 0;
        long reported = 0;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (current - reported >= PROGRESS_STEP) {
                    reported = current;
                    postLoading(callBack, total, current, false);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        postLoading(callBack, total < 0 ? current : total, current, false);
        return target;
    }

    private static String formBody(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Part part : params.getParts()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(part.name, UTF_8)).append('=')
                    .append(URLEncoder.encode(part.value == null ? "" : part.value, UTF_8));
        }
        return sb.toString();
    }

    private static byte[] valueBytes(RequestParams.Part part) throws IOException {
        return (part.value == null ? "" : part.value).getBytes(UTF_8);
    }

    /** Percent-encodes (as UTF-8) the characters a URL may not carry raw, e.g. spaces and Chinese. */
    static String escapeUrl(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append(c);
                continue;
            }
            int end = i + 1;
            if (Character.isHighSurrogate(c) && end < url.length()) {
                end++;
            }
            for (byte b : url.substring(i, end).getBytes(UTF_8)) {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
            i = end - 1;
        }
        return sb.toString();
    }

    private static Charset charsetOf(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String param : type.split(";")) {
                param = param.trim();
                if (param.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(param.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName(UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static void drain(InputStream in) {
        if (in != null) {
            try {
                readAll(in);
            } catch (IOException ignored) {
                // the failure is reported from the status code
            }
        }
    }

    private static void postLoading(final RequestCallBack<?> callBack, final long total,
                                    final long current, final boolean isUploading) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private static void postFailure(final RequestCallBack<?> callBack, final HttpException error,
                                    final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
