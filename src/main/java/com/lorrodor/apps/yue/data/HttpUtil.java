/*
 * Sends HTTP GET requests and returns the response body as text. Each public method rewrites the
 * URL through toServer, appends URL-encoded map entries as a query string, takes a fresh client
 * from createHttpClient, sets a Cookie header from stored cookies and a yuemeVersion header from
 * the app's version name, and on status 200 joins the body lines. Connect timeouts and refused
 * connections return Global.RESULT_TIMEOUT and Global.RESULT_CONNECT_FAILED, and other failures
 * return null. The finally block shuts down any client that was created. Each call puts its
 * context in a static field, which saveCookies reads when httpGetWithCookies stores new cookies.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorrodor.apps.yue.util.BaseLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP访问库
 */
public class HttpUtil {

    /**
     * Host prefixes that toServer replaces with Config.server(); none of them is a prefix of
     * another, so at most one can match a URL.
     */
    private static final String[] HOSTS = {"http://api.app.example", "http://api.app.yueme.ren", "http://api.example"};

    /** Points a request literal at the configured server (Config.server()). */
    private static String toServer(String url) {
        for (String host : HOSTS) {
            if (url.startsWith(host)) {
                // Keeps everything after the matched prefix, so a listed host followed by /a/b.do
                // becomes Config.server() + "/a/b.do".
                return Config.server() + url.substring(host.length());
            }
        }
        // A URL that starts with none of the hosts is used unchanged.
        return url;
    }

    /**
     * Returns null when the lookup throws; callers read versionName from the result directly, so a
     * null here leads to a NullPointerException that their generic catch turns into a null return.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Merges several maps into one query string, and every pair, the last one included, is
     * followed by &, so [{a=1},{b=2}] gives ?a=1&b=2&. Only the connection timeout is set here,
     * not the socket timeout.
     */
    public static String httpGetList(String urlStr, List<Map<String, String>> mapList, Context context) {
        // Overwrites the shared static context on every call; saveCookies reads that field.
        HttpUtil.context = context;
        DefaultHttpClient httpClient = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(toServer(urlStr));

            if (mapList != null) {
                // The ? depends on the list size, not on the pair count, so a list of empty maps
                // yields a bare trailing ?.
                if (mapList.size() > 0)//第一个加入问号
                    sb.append("?");

                for (int j = 0; j < mapList.size(); j++) {
                    for (Map.Entry<String, String> param : mapList.get(j).entrySet()) {
                        // A null key or value makes URLEncoder.encode throw NullPointerException,
                        // which the generic catch turns into a null return.
                        sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        sb.append("&");
                    }
                }
            }

            httpClient = HttpUtil.createHttpClient();
            HttpConnectionParams
                    .setConnectionTimeout(httpClient.getParams(), Global.CONNECTION_TIMEOUT);
            HttpGet httpGet = new HttpGet(sb.toString());
            BaseLog.log("==接口地址====" + sb.toString());
            // The header carries whatever string Cookie_Util stores under the name cookie, which
            // saveCookies writes after a cookie-saving call.
            httpGet.setHeader("Cookie", Cookie_Util.getCookie("cookie", context));
            httpGet.setHeader("yuemeVersion", getPackageInfo2(context).versionName);
            BaseLog.log("httputil--cookie==" + Cookie_Util.getCookie("cookie", context));
            BaseLog.log("httputil--cookie==" + Cookie_Util.getCookie("cookie", context));
            HttpResponse response = httpClient.execute(httpGet);
            int res = response.getStatusLine().getStatusCode();
            BaseLog.log("httputil--res==" + res);
            // Any status other than 200 skips the body and ends in the final null return.
            if (res == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined with no separator, so a two-line body "a" and "b" returns "ab";
                // the reader decodes with the platform default charset.
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                return builder.toString();

            }
        } catch (ConnectTimeoutException e) {
            // A connect timeout maps to Global.RESULT_TIMEOUT and a refused connection to
            // RESULT_CONNECT_FAILED; these catches must stay above the general Exception catch, or
            // the code no longer compiles.
            return Global.RESULT_TIMEOUT;
        } catch (HttpHostConnectException e) {
            return Global.RESULT_CONNECT_FAILED;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs after the return value is computed and shuts down the per-call connection
            // manager, so no client is reused between calls.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * 网络访问,成功后保存返回的cookie
     *
     * @param urlStr
     * @param map    参数键值对（没有就是null）
     * @return null:访问失败
     */
    public static String httpGetWithCookies(String urlStr, Map<String, String> map, Context context) {
        HttpUtil.context = context;
        DefaultHttpClient httpClient = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(toServer(urlStr));

            // A non-null map always adds ?, even when it is empty, and & goes only between pairs,
            // so {a=1} gives ?a=1; the pair order follows the map's iteration order. Both the
            // connection and socket timeouts are set below.
            if (map != null) {
                sb.append("?");
                Iterator<Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> param = it.next();
                    sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    if (it.hasNext()) {
                        sb.append("&");
                    }
                }
            }

            httpClient = HttpUtil.createHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Global.CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), Global.CONNECTION_TIMEOUT);
            HttpGet httpGet = new HttpGet(sb.toString());
            BaseLog.log("login cokie==" + Cookie_Util.getCookie("cookie", context));
            BaseLog.log("==接口地址====" + sb.toString());
            // syncCookie runs before the header is read, so the Cookie header uses whatever value
            // it leaves stored under cookie.
            Cookie_Util.syncCookie("cookie", context);
            BaseLog.log("==cokie==header=" + Cookie_Util.getCookie("cookie", context));
            httpGet.setHeader("Cookie", Cookie_Util.getCookie("cookie", context));
            httpGet.setHeader("yuemeVersion", getPackageInfo2(context).versionName);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Cookies are saved only on status 200 and before the body is read, so a failing
                // body read still leaves them stored.
                saveCookies(httpClient);
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2.readLine()) {
                    builder.append(s);
                }
                return builder.toString();

            }
        } catch (ConnectTimeoutException e) {
            return Global.RESULT_TIMEOUT;
        } catch (HttpHostConnectException e) {
            return Global.RESULT_CONNECT_FAILED;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * 可访问https网站的httpClient
     */
    public static DefaultHttpClient createHttpClient() {
        // Registers plain sockets on port 80 and the default SSL socket factory on port 443 behind
        // a thread-safe connection manager, with HTTP/1.1 and UTF-8 content charset; if any step
        // throws, a DefaultHttpClient with default settings is returned instead.
        DefaultHttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params,
                    "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }
        return client;

    }

    /**
     * Set by each public GET method and read by saveCookies; every call overwrites it.
     */
    private static Context context;

    private static void saveCookies(DefaultHttpClient httpClient) {
        // Joins non-empty cookie name=value pairs with "; ", so sid=1 and lang=en give "sid=1;
        // lang=en"; cookies with an empty name or value are skipped, and when no pair remains
        // nothing is saved, so the stored cookie stays as it was.
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        StringBuffer cookiestr = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {

            Cookie cookie = cookies.get(i);
            String name = cookie.getName();
            String value = cookie.getValue();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (cookiestr.length() > 0) {
                    cookiestr.append("; ");
                }
                cookiestr.append(name + "=");
                cookiestr.append(value);
            }

        }
        BaseLog.log("cookie===" + cookiestr.toString());
        if (cookiestr.length() > 0) {
            Cookie_Util.saveCookie("cookie", cookiestr.toString(), context);
        }

    }

    /**
     * 网络访问
     *
     * @param urlStr
     * @param map    参数键值对（没有就是null）
     * @return null:访问失败
     */
    public static String httpGet(String urlStr, Map<String, String> map, Context context) {
        HttpUtil.context = context;
        DefaultHttpClient httpClient = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(toServer(urlStr));

            if (map != null) {
                // Unlike httpGetWithCookies, an empty map adds no ?, and unlike httpGetList there
                // is no trailing &: {a=1,b=2} gives ?a=1&b=2 in the map's iteration order.
                if (map.size() > 0) {
                    sb.append("?");
                }
                Iterator<Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> param = it.next();
                    sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    if (it.hasNext()) {
                        sb.append("&");
                    }
                }
            }

            httpClient = HttpUtil.createHttpClient();
            // Only the connection timeout is set; no socket timeout for reads is configured here.
            HttpConnectionParams
                    .setConnectionTimeout(httpClient.getParams(), Global.CONNECTION_TIMEOUT);
            HttpGet httpGet = new HttpGet(sb.toString());
            BaseLog.log("==接口地址====" + sb.toString());
            httpGet.setHeader("Cookie", Cookie_Util.getCookie("cookie", context));
            httpGet.setHeader("yuemeVersion", getPackageInfo2(context).versionName);
            BaseLog.log("httputil--cookie" + Cookie_Util.getCookie("cookie", context));
            HttpResponse response = httpClient.execute(httpGet);
            int res = response.getStatusLine().getStatusCode();
            BaseLog.log("httputil--res==" + res);
            if (res == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                return builder.toString();

            }
        } catch (ConnectTimeoutException e) {
            return Global.RESULT_TIMEOUT;
        } catch (HttpHostConnectException e) {
            return Global.RESULT_CONNECT_FAILED;
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Reached on a non-200 status or on any exception other than the two mapped ones.
        return null;
    }


}
