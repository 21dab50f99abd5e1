/*
 * Robolectric tests of MainActivity as its web page drives it. Each test navigates the page to a
 * URL carrying a query flag, or to a tel or sms link, and checks the effect: preferences written,
 * activities started, files downloaded, JavaScript called or the loading dialog shown. setUp
 * starts StubServer, grants the needed permissions and resets the per-process storage paths.
 * launch must run before any page call.
 */
package com.accenture.jifeng.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.accenture.jifeng.R;
import com.accenture.jifeng.common.Constant;
import com.accenture.jifeng.views.audio.MediaManger;
import com.accenture.jifeng.views.wechat_camera.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.JsLog;
import start.Page;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base page address; each test appends its flag as the query.
     */
    private static final String PAGE = "http://mobile-assets.example/";
    private Application app;
    private MainActivity main;
    private Page page;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission request interrupts the flows under test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA);
        Page.devices();
        // as a new process would have it: each test has its own external storage
        Constant.local_path = Environment.getExternalStorageDirectory() + "/sanitationCloud";
        // so do FileProvider's roots, which it keeps for the process
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * setup() creates, starts and resumes a fresh activity, and Page wraps it for navigation and
     * JavaScript checks.
     */
    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new Page(main);
    }

    /**
     * Each call takes the next started intent off the queue, or gives null when none is left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startOpensRootPageBehindLoadingDialogAndClearsOldDownloads() throws Exception {
        // A file already in the download folder before launch, used to check that start-up removes
        // it.
        File old = new File(Constant.local_path, "old.mp4");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});
        launch();
        assertEquals(Constant.getRootPageUrl(), page.lastUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(old.exists());

        // Sent while the page is still loading, so the call must be held back until page.loaded()
        // and only then run.
        MainActivity.loadJpushJs("{\"id\":1}");
        assertFalse(JsLog.calls.contains("javascript:jPush ('jPush','{\"id\":1}')"));
        page.loaded();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:jPush ('jPush','{\"id\":1}')", page.lastJs());
    }

    @Test
    public void loginKeepsAccountAndAliasUntilLogout() {
        launch();
        // loginSuccess carries the user JSON, whose userCode must be stored both as the account
        // and as the push alias.
        page.navigate(PAGE + "?loginSuccess=" + "{\"userCode\":\"u1\",\"orgCode\":\"o1\"}");
        assertEquals("u1", app.getSharedPreferences("sp", 0).getString("account", null));
        assertEquals("u1", app.getSharedPreferences("jpush", 0).getString("alias", null));
        page.navigate(PAGE + "?gotoLogout");
        // Logout leaves empty strings rather than removing the keys, because a removed key would
        // read back as the null default.
        assertEquals("", app.getSharedPreferences("sp", 0).getString("account", null));
        assertEquals("", app.getSharedPreferences("jpush", 0).getString("alias", null));
    }

    @Test
    public void backKeyExitsOnSecondPressAtHomeAndElseCallsBackRout() {
        launch();
        // With isHome=1 the back key goes to the page as a backRout call. With isHome=0 the first
        // press only shows a toast and the second exits.
        page.navigate(PAGE + "?isHome=1");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:backRout('backRout')", page.lastJs());

        page.navigate(PAGE + "?isHome=0");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("双击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // System.exit would end the test JVM, so a security manager turns the exit into an
        // exception carrying its status and is removed afterwards.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second back press is expected to finish the activity and exit with status 0.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneAndSmsLinksStartDialerAndMessages() {
        launch();
        // callPhone must open the dialer with the number filled in (ACTION_DIAL), not place the
        // call.
        page.navigate(PAGE + "?callPhone=10086");
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // sms and tel links must become smsto: and tel: URIs whether or not they carry a double
        // slash.
        page.navigate("sms://10010");
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10010", sms.getDataString());
        page.navigate("tel://110");
        assertEquals("tel:110", started().getDataString());
        page.navigate("tel:120");
        assertEquals("tel:120", started().getDataString());
        page.navigate("sms:10000");
        assertEquals("smsto:10000", started().getDataString());
    }

    @Test
    public void voiceIsDownloadedOnceThenPlayedFromLocalCopyUntilDeleted() throws Exception {
        StubServer server = StubServer.start();
        String url = "http://files.example/voice/a1.aac";
        // The voice URL serves two bytes, and the same bytes are later expected in the local copy.
        server.put(url, new byte[]{1, 2});
        launch();
        File local = new File(Constant.local_path, "a1.aac");
        page.navigate(PAGE + "?palyVoice=" + url);
        // Playback begins only after the download completes, so the test polls for up to 5
        // seconds.
        Page.await(5000, MediaManger::isPlay);
        assertTrue(MediaManger.isPlay());
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(local.toPath()));

        // Changing what the URL serves shows whether the second play downloads again or reuses the
        // local copy.
        server.put(url, new byte[]{3});
        page.navigate(PAGE + "?palyVoice=" + url);
        // The condition is never met, so this just waits the full 300 ms, giving any new download
        // time to land.
        Page.await(300, () -> false);
        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(local.toPath()));
        page.navigate(PAGE + "?delectVoice");
        assertFalse(MediaManger.isPlay());
    }

    @Test
    public void videoIsDownloadedAndViewedThroughFileProvider() throws Exception {
        StubServer.start().put("http://files.example/v/clip.mp4?sign=1", new byte[]{7});
        launch();
        // The query in the URL must not become part of the saved name, which stays clip.mp4.
        page.navigate(PAGE + "?palyVideo=http://files.example/v/clip.mp4?sign=1");
        Intent[] view = new Intent[1];
        // The viewer intent appears only after the download, so started() is polled. The one-slot
        // array lets the lambda pass the intent back out.
        Page.await(5000, () -> (view[0] = started()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("video/mp4", view[0].getType());
        // The content URI is made of the provider authority, a sanitationCloud root and the file
        // name, which is why setUp clears FileProvider's cached roots.
        assertEquals("content://com.accenture.jifeng.fileprovider/sanitationCloud/clip.mp4", view[0].getDataString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((view[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void recordedVideoIsViewedThroughFileProviderFromEitherCache() throws Exception {
        launch();
        // The video path comes from FileUtils under each storage state, and in both states it must
        // be reachable through the provider.
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_UNMOUNTED}) {
            ShadowEnvironment.setExternalStorageState(state);
            File video = new File(FileUtils.getVideoDir());
            Files.write(video.toPath(), new byte[]{7});
            page.navigate(PAGE + "?palyVideo=" + video);
            Intent view = started();
            assertTrue(view.getDataString(), view.getDataString().startsWith("content://com.accenture.jifeng.fileprovider/"));
            // Reading the first byte back through the content resolver shows that the URI resolves
            // to the file just written.
            assertArrayEquals(new byte[]{7}, new byte[]{(byte) app.getContentResolver().openInputStream(view.getData()).read()});
        }
    }

    @Test
    public void otherLinksLoadInPageButGotoLocationIsSwallowed() {
        launch();
        // navigate returns true, and an ordinary link loads in the page.
        assertTrue(page.navigate(PAGE + "news.html?id=3"));
        assertEquals(PAGE + "news.html?id=3", page.lastUrl());
        // A gotoLocation link loads nothing, so the last loaded URL is still the news page.
        page.navigate(PAGE + "map.html?gotoLocation=1");
        assertEquals(PAGE + "news.html?id=3", page.lastUrl());
    }

    @Test
    public void payWithAlipayAppGoesThroughPayWebViewAndPayTask() {
        // Registers an activity for the alipays scheme, so the payment app appears installed.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Pay";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        launch();
        page.navigate(PAGE + "order?goToPay=1");
        // With the app present, payment is expected in the separate paywebview rather than a new
        // activity, so nothing is started.
        android.webkit.WebView pay = page.system(R.id.paywebview);
        assertEquals(PAGE + "order?goToPay=1", shadowOf(pay).getLastLoadedUrl());
        assertNull(started());
        // The pay WebView's client must claim the cashier URL, and the loading dialog must be
        // hidden.
        assertTrue(shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, "https://mclient.alipay.com/cashier/mobilepay.htm"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
