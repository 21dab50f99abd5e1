/*
 * Runs NetWorkUtils' requests and downloads against a local stub server and checks the Message
 * each one posts to a main-looper Handler, by its what code and its obj. answer waits up to ten
 * seconds for a message and clears it so the next call starts fresh. proxyPort moves the
 * http.proxyPort system property and empties the shared OkHttp pool so the next request connects
 * to the new port. Tests that do this call StubServer.start() again in finally so later tests
 * reach the stub again.
 */
package com.accenture.jifeng.request;

import static com.accenture.jifeng.request.MessageCode.NetWorkMessageCode.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.accenture.jifeng.BaseApplication;
import com.accenture.jifeng.requestbean.ParamsAppSave;
import com.accenture.jifeng.requestbean.ParamsLogin;
import com.accenture.jifeng.responsebean.BaseResultBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import start.Page;
import stubserver.StubServer;

/** Job 18 and the other requests against the stub server: each answer reaches the Handler. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {
    private StubServer server;
    private Message got;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles msg once handleMessage returns, so a copy is kept for the test
            // thread.
            got = Message.obtain(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    /** Waits for the answer and checks its what; returns its obj. */
    private Object answer(int what) {
        Page.await(10000, () -> got != null);
        assertEquals(what, got.what);
        Object obj = got.obj;
        // Clearing got keeps a stale answer from satisfying the next wait.
        got = null;
        return obj;
    }

    /** Points the proxy setting elsewhere; pooled connections to the stub server go. */
    private static void proxyPort(int port) {
        System.setProperty("http.proxyPort", "" + port);
        // Without eviction, a pooled keep-alive connection to the old port could be reused and the
        // new port never tried.
        BaseApplication.okHttpClient.connectionPool().evictAll();
    }

    @Test
    public void offlineSendsNothing() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network at all, and below with a network present but DISCONNECTED, the
        // call must report CONNECT_ERROR with no obj.
        cm.setActiveNetworkInfo(null);
        NetWorkUtils.login(new ParamsLogin(), handler);
        assertNull(answer(NETWORKCODE_CONNECT_ERROR));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetWorkUtils.appSave(new ParamsAppSave(), handler);
        assertNull(answer(NETWORKCODE_CONNECT_ERROR));
    }

    @Test
    public void login() throws Exception {
        NetWorkUtils.login(new ParamsLogin(), handler);
        // Code 0 from the stub counts as success.
        assertEquals(0, ((BaseResultBean) answer(NETWORKCODE_LOGIN_SUCCESS)).getCode());
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This server answers code -1 and echoes up to 64 bytes of the posted body as the message.
        // The next answer therefore shows two things: a nonzero code gives LOGIN_FAILURE with the
        // server's message as obj, and an empty ParamsLogin is posted form-encoded as data={}.
        api.createContext("/", ex -> {
            byte[] posted = new byte[64];
            int n = ex.getRequestBody().read(posted);
            byte[] body = ("{\"code\":-1,\"message\":\"" + new String(posted, 0, n) + "\"}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        api.start();
        try {
            proxyPort(api.getAddress().getPort());
            NetWorkUtils.login(new ParamsLogin(), handler);
            assertEquals("data=%7B%7D", answer(NETWORKCODE_LOGIN_FAILURE));
            // Once the server stops, its port refuses connections, and that failure is also
            // LOGIN_FAILURE, but with a null obj.
            api.stop(0);
            proxyPort(api.getAddress().getPort());
            NetWorkUtils.login(new ParamsLogin(), handler);
            assertNull(answer(NETWORKCODE_LOGIN_FAILURE));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void appSave() {
        ParamsAppSave p = new ParamsAppSave();
        p.setAccount("a1");
        p.setCity("杭州市");
        NetWorkUtils.appSave(p, handler);
        // appSave reports its success with the login success code as well.
        assertEquals(0, ((BaseResultBean) answer(NETWORKCODE_LOGIN_SUCCESS)).getCode());
        // The stub stores each saved location under its account, so the city can be read back.
        assertEquals("杭州市", server.locations.get("a1").get("city"));
        NetWorkUtils.appSave(new ParamsAppSave(), handler);
        // Without an account the stub refuses, and its message becomes the obj.
        assertEquals("account is required", answer(NETWORKCODE_LOGIN_FAILURE));
    }

    @Test
    public void downloads() throws Exception {
        server.put("http://files.example/v/a.amr", "voice".getBytes());
        server.put("http://files.example/v/b.mp4", "video".getBytes());
        NetWorkUtils.downloadVoice("http://files.example/v/a.amr", handler);
        // A voice download succeeds with a local file path whose contents are the served bytes.
        assertEquals("voice", new String(Files.readAllBytes(new File((String) answer(NETWORKCODE_DOWNLOADVOICE_SUCCESS)).toPath())));
        NetWorkUtils.downloadVedio("http://files.example/v/b.mp4?t=1", handler);
        // The query string is left out of the saved file name: b.mp4?t=1 is stored as
        // sanitationCloud/b.mp4.
        assertTrue(((String) answer(NETWORKCODE_DOWNLOADVEDIO_SUCCESS)).endsWith("/sanitationCloud/b.mp4"));
        NetWorkUtils.downloadVoice("http://files.example/v/none.amr", handler);
        // A missing file fails with text that includes the 404 status.
        assertTrue(((String) answer(NETWORKCODE_DOWNLOADVOICE_FAILURE)).contains("404"));
        // Opening and closing a ServerSocket yields a port nothing listens on, so the download's
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            proxyPort(closed.getLocalPort());
            NetWorkUtils.downloadVedio("http://files.example/v/b.mp4", handler);
            assertTrue(((String) answer(NETWORKCODE_DOWNLOADVEDIO_FAILURE)).startsWith("文件下载失败："));
        } finally {
            StubServer.start();
        }
    }
}
