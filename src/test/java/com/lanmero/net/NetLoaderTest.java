/*
 * Runs NetLoader requests against a local HttpServer with two paths. /echo answers a SUCCEED JSON
 * that echoes the method, raw query, Content-Type, Connection and X-Tag headers and the body;
 * /fail answers a FAILED status with code E_42. Recorder (an INetCallBack) and Wrapper (a
 * NetCallbackWrapper) log each callback as a string, so the tests check the order of the callbacks
 * as well as the parsed Echo data. A new server on a free port is started before each test and
 * stopped after it.
 */
package com.lanmero.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.net.retrofit.RetrofitClient;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.converter.IConverter;
import com.lanmero.shuttlebus.net.loader.LoginLoader;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.net.response.LoginResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetLoaderTest {

    /**
     * The fields match the keys of /echo's data object. A missing header is concatenated as the
     * text "null", so, for example, tag reads "null" when no X-Tag was sent.
     */
    public static class Echo {
        String method;
        String query;
        String contentType;
        String body;
        String connection;
        String tag;
    }

    public static class EchoResp extends BaseResponse {
        Echo data;
    }

    /** Records what reaches an INetCallBack; its type argument gives the data class. */
    static class Recorder implements INetCallBack<EchoResp> {
        final List<String> events = new ArrayList<>();
        EchoResp response;
        Throwable error;
        /**
         * The thread that onNetSuccess ran on, compared with the main looper's thread.
         */
        Thread thread;

        @Override public void onStart() { events.add("start"); }
        @Override public void onNetSuccess(EchoResp r) { response = r; thread = Thread.currentThread(); events.add("success"); }
        @Override public void onSuccessError(String errNo, String errMsg) { events.add("successError"); }
        @Override public void onError(Throwable e) { error = e; events.add("error"); }
        @Override public void onFinished(boolean ok) { events.add("finished " + ok); }
    }

    private HttpServer server;
    private String host;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Quotes are escaped so that the body fits inside a JSON string: a JSON body
                // {"a":"1"} is sent as {\"a\":\"1\"} and parses back to {"a":"1"}, as
                // postSendsFormOrJson expects.
                String body = read(ex.getRequestBody()).replace("\"", "\\\"");
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                // getRawQuery keeps the percent-encoding, so a value "x y" shows up as x%20y.
                answer(ex, "{\"status\":\"SUCCEED\",\"data\":{\"method\":\"" + ex.getRequestMethod()
                        + "\",\"query\":\"" + ex.getRequestURI().getRawQuery() + "\",\"contentType\":\"" + type
                        + "\",\"connection\":\"" + ex.getRequestHeaders().getFirst("Connection")
                        + "\",\"tag\":\"" + ex.getRequestHeaders().getFirst("X-Tag")
                        + "\",\"body\":\"" + body + "\"}}");
            }
        });
        server.createContext("/fail", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex, "{\"status\":\"FAILED\",\"errorCode\":\"E_42\",\"errorMessage\":\"refused\"}");
            }
        });
        server.start();
        // Port 0 at bind time picks a free port, and the URL is built from the port actually
        // bound.
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The arguments alternate key and value; an odd count makes kv[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static NetParam params(final String... kv) {
        return new NetParam() {
            @Override
            public Map<String, String> generateParams() {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < kv.length; i += 2) {
                    map.put(kv[i], kv[i + 1]);
                }
                return map;
            }
        };
    }

    @Test
    public void getSendsQueryAndParsesOnMainThread() {
        final Recorder recorder = new Recorder();
        // The space in "x y" checks that the query is encoded.
        NetLoader.getInstance().buildRequest(host, "echo").addParams(params("a", "1", "b", "x y"))
                .addCallBack(recorder).request();
        AppTestSupport.waitUntil("GET answer", () -> recorder.events.contains("finished true"));
        // The callbacks must come in exactly this order: start, success, finished true.
        assertEquals("[start, success, finished true]", recorder.events.toString());
        assertEquals("GET", recorder.response.data.method);
        assertTrue(recorder.response.data.query, recorder.response.data.query.contains("a=1"));
        assertTrue(recorder.response.data.query, recorder.response.data.query.contains("b=x%20y"));
        // onNetSuccess is expected to run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void postSendsFormOrJson() {
        final Recorder form = new Recorder();
        // Without withJson() the POST is sent as a form. The two POSTs run at the same time, and
        // the wait below covers both.
        NetLoader.getInstance().buildRequest(host, "echo").addParams(params("a", "1")).addCallBack(form).post();
        final Recorder json = new Recorder();
        NetLoader.getInstance().buildRequest(host, "echo").withJson().addParams(params("a", "1"))
                .addCallBack(json).post();
        AppTestSupport.waitUntil("POST answers", () -> form.response != null && json.response != null);
        assertEquals("POST", form.response.data.method);
        assertTrue(form.response.data.contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("a=1", form.response.data.body);
        assertTrue(json.response.data.contentType.startsWith("application/json"));
        assertEquals("{\"a\":\"1\"}", json.response.data.body);
    }

    @Test
    public void timeoutsKeepBaseHeaderAndAddedInterceptor() {
        // This builder is only configured and never sent; the test expects its interceptor to
        // apply to the later request to the same host.
        NetLoader.getInstance().buildRequest(host, "echo").addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("X-Tag", "added").build());
            }
        }).connectionTime(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS);
        final Recorder recorder = new Recorder();
        NetLoader.getInstance().buildRequest(host, "echo").addCallBack(recorder).request();
        AppTestSupport.waitUntil("GET answer", () -> recorder.events.contains("finished true"));
        // The Connection header is expected to say keep-alive.
        assertEquals("keep-alive", recorder.response.data.connection);
        assertEquals("added", recorder.response.data.tag);
    }

    @Test
    public void destroyInstanceAndDestroyAfterDestroy() {
        // Destroying twice, and destroying an instance after destroy(), must leave a later request
        // working normally.
        RetrofitClient.getInstance(host);
        RetrofitClient.destroy();
        RetrofitClient.destroyInstance(host);
        RetrofitClient.destroy();
        final Recorder recorder = new Recorder();
        NetLoader.getInstance().buildRequest(host, "echo").addCallBack(recorder).request();
        AppTestSupport.waitUntil("GET answer", () -> recorder.events.contains("finished true"));
        assertEquals("[start, success, finished true]", recorder.events.toString());
    }

    /**
     * Logs onSuccessInternal, onErrorInternal with its code and message, and onFinish, in the
     * order they arrive.
     */
    static class Wrapper extends NetCallbackWrapper<EchoResp> {
        final List<String> events = new ArrayList<>();
        Throwable error;

        @Override public void onSuccessInternal(@NonNull EchoResp response) { events.add("success"); }
        @Override public void onErrorInternal(@Nullable Throwable t, @Nullable String code, @Nullable String msg) {
            error = t;
            events.add("error " + code + " " + msg);
        }
        @Override public void onFinish(boolean ok) { events.add("finish " + ok); }
    }

    @Test
    public void failureStatusReachesWrapperErrorAndFinish() {
        final Wrapper direct = new Wrapper();
        NetLoader.getInstance().buildRequest(host, "fail").addCallBack(direct).request();
        AppTestSupport.waitUntil("failure answer", () -> direct.events.contains("finish false"));
        // The errorCode and errorMessage from the FAILED body reach onErrorInternal, with no
        // success before it.
        assertEquals("[error E_42 refused, finish false]", direct.events.toString());

        // Through an app loader, which reports a failure status as onSuccessError.
        AppTestSupport.backend();
        final List<String> events = new ArrayList<>();
        NetCallbackWrapper<LoginResponse> wrapper = new NetCallbackWrapper<LoginResponse>() {
            @Override public void onErrorInternal(@Nullable Throwable t, @Nullable String code, @Nullable String msg) {
                events.add("error " + code);
            }
            @Override public void onFinish(boolean ok) { events.add("finish " + ok); }
        };
        // The converter passes the response through unchanged; the wrong password is expected to
        // give error USER_1002 and then finish false.
        new LoginLoader<>(null, wrapper, new IConverter<LoginResponse, LoginResponse>() {
            @Override public LoginResponse convert(LoginResponse r) { return r; }
        }, params("username", "10001", "password", "wrong")).load(null);
        AppTestSupport.waitUntil("login failure", () -> events.contains("finish false"));
        assertEquals("[error USER_1002, finish false]", events.toString());
    }

    @Test
    public void transportErrorReachesCallback() throws IOException {
        // A socket is opened and closed again just to get a port that nothing listens on.
        ServerSocket socket = new ServerSocket(0);
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        final Recorder recorder = new Recorder();
        NetLoader.getInstance().buildRequest(closed, "echo").addCallBack(recorder).request();
        final Wrapper wrapper = new Wrapper();
        NetLoader.getInstance().buildRequest(closed, "echo").addCallBack(wrapper).post();
        AppTestSupport.waitUntil("transport errors",
                () -> recorder.events.contains("finished false") && wrapper.events.contains("finish false"));
        // A transport failure gives start, error and finished false, with no response.
        assertEquals("[start, error, finished false]", recorder.events.toString());
        assertNotNull(recorder.error);
        assertNull(recorder.response);
        // In the wrapper, a transport failure arrives with a Throwable but a null code and
        // message.
        assertEquals("[error null null, finish false]", wrapper.events.toString());
        assertNotNull(wrapper.error);
    }

    /**
     * Reads until end of stream (-1) and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        // The length is the UTF-8 byte count, which can differ from the string's character count.
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        // Closing the body stream ends the exchange.
        out.close();
    }
}
