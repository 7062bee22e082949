package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Sends one request to the lock web service: request.method to request.url with the JSON body
 * (getBody()) as UTF-8. A request whose body is form text only (getBody() null, body set, as the
 * type 3 and 8 GETs) carries it in the query string. The answer, whatever its HTTP status, is
 * parsed by request.createResponse; execute() returns null when the server can't be reached.
 */
public class HttpExecutor {

    private static final String TAG = HttpExecutor.class.getSimpleName();

    private ApiRequest request;

    /** How long the last execute() took, in milliseconds, answered or not. */
    public long elapsedMillis;

    public HttpExecutor(ApiRequest request) {
        this.request = request;
    }

    public BaseApiResponse execute() {
        long start = System.currentTimeMillis();
        String answer = null;
        try {
            answer = send();
        } catch (Exception e) {
            DebugLog.warning(TAG, "No response from " + request.method + " " + request.url + ": " + e);
        }
        elapsedMillis = System.currentTimeMillis() - start;
        return answer == null ? null : request.createResponse(answer);
    }

    private String send() throws Exception {
        String body = request.getBody();
        String url = request.url;
        if (body == null && request.body != null) {
            StringBuilder query = new StringBuilder();
            for (String field : request.body.split("&")) {
                int i = field.indexOf('=');
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(field.substring(0, i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.substring(i + 1), "UTF-8"));
            }
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[] { new DefaultTrustManager() }, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
        }
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(request.method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                in.close();
            }
            return new String(answer.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
