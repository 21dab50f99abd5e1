/*
 * Robolectric tests of two network jobs the page drives through MainActivity: uploading files via
 * an uploadOSS query, and reporting location fixes. Each upload test writes four small files
 * holding "bytes 0" to "bytes 3", asks for them all at once and waits for the uploadOSSData
 * callback. It then opens every link in that callback, so each link is judged by what it serves.
 * The location test fixes the geocoder's answer, feeds GPS fixes and checks both the coordinate
 * callback and the record StubServer keeps per account.
 */
package com.accenture.jifeng.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.accenture.jifeng.oss.OssUtil;
import com.accenture.jifeng.utils.GsonUtils;
import com.baidu.location.LocationClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Page;
import stubserver.StubServer;

/** Jobs 7 (uploadOSS) and 15 (location) through MainActivity, as the page drives it. */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {
    private static final String HOME = "http://mobile-assets.example/";
    /**
     * When a test returns exactly this set, each of the four files reached its own link.
     */
    private static final Set<String> ALL = new HashSet<>(Arrays.asList("bytes 0", "bytes 1", "bytes 2", "bytes 3"));
    private StubServer server;
    private MainActivity activity;
    private Page page;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new Page(activity);
        page.allow();
        // Lets JavaScript callbacks through at once, since MainActivityTest shows they are held
        // back until the page has loaded.
        page.loaded();
    }

    @Test
    public void uploadOssSendsEachFilesLinkAndOrgCode() throws Exception {
        page.navigate(HOME + "?loginSuccess={\"userCode\":\"u1\",\"orgCode\":\"o1\"}");
        // Type 0 answers must carry a full .jpg link together with the logged-in orgCode o1, so no
        // host prefix is added.
        assertEquals(ALL, upload(0, "jpg", "\"filePath\":\"(http://kfarmimage\\.[^\"]+\\.jpg)\"[^}]*\"orgCode\":\"o1\"", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void uploadOssSendsEachVoiceKey() throws Exception {
        // Type 2 answers carry only a key, so the host is prefixed before the link is opened.
        assertEquals(ALL, upload(2, "aac", "\"path\":\"(userVideo/[^\"]+\\.aac)\"", "http://kfarmvideo.oss-cn-hangzhou.aliyuncs.com/"));
    }

    @Test
    public void uploadOssSendsEachVideosOwnThumbnail() throws Exception {
        String[] thumbnails = new String[ALL.size()];
        for (int i = 0; i < thumbnails.length; i++) {
            // The frame is registered for the exact path that send() later writes for file i.
            String path = new File(activity.getFilesDir(), i + ".mp4").getPath();
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Red levels of 0, 60, 120 and 180 give each video a different thumbnail.
            frame.eraseColor(Color.rgb(60 * i, 0, 0));
            ShadowMediaMetadataRetriever.addFrame(path, -1, frame);
            // The expected thumbnail is built with the app's own helpers, so it matches the
            // callback text exactly, quotes included.
            thumbnails[i] = GsonUtils.buildJson(OssUtil.bitmapToBase64(OssUtil.getVideoThumbnail(path)));
        }
        send(1, "mp4");
        Page.await(20000, () -> page.lastJs() != null && page.lastJs().contains("uploadOSSData"));
        // Group 2 keeps its quotes so it compares directly with the buildJson output.
        Matcher m = Pattern.compile("\"filePath\":\"([^\"]+)\",\"thumbnailPath\":(\"[^\"]+\")").matcher(page.lastJs());
        for (int found = 0; found < thumbnails.length; found++) {
            assertTrue(m.find());
            // The link serves "bytes N", and character 6 is the digit N. For example, "bytes 2"
            // selects thumbnails[2].
            assertEquals(thumbnails[served(m.group(1)).charAt(6) - '0'], m.group(2));
        }
    }

    /** Uploads four files of the type at once; returns what each link in the answer serves. */
    private Set<String> upload(int type, String ext, String link, String host) throws Exception {
        send(type, ext);
        // The loading dialog must already be showing while the upload runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Page.await(20000, () -> page.lastJs() != null && page.lastJs().contains("uploadOSSData"));
        Set<String> served = new HashSet<>();
        for (Matcher m = Pattern.compile(link).matcher(page.lastJs()); m.find(); ) {
            // Group 1 is the full link or the key, which gets the host prepended before it is
            // opened.
            served.add(served(host + m.group(1)));
        }
        return served;
    }

    /** The page asks to upload four files of the type, "bytes 0" to "bytes 3", at once. */
    private void send(int type, String ext) throws Exception {
        String paths = "";
        for (int i = 0; i < ALL.size(); i++) {
            File f = new File(activity.getFilesDir(), i + "." + ext);
            Files.write(f.toPath(), ("bytes " + i).getBytes());
            // Gives a comma-separated list of quoted absolute paths for the JSON array.
            paths += (i == 0 ? "\"" : ",\"") + f + "\"";
        }
        page.navigate(HOME + "?uploadOSS={\"allData\":[{\"type\":" + type + ",\"path\":[" + paths + "]}]}");
    }

    private static String served(String url) throws Exception {
        byte[] served = new byte[64];
        // A single read of up to 64 bytes covers the short contents written by send.
        int n = new URL(url).openStream().read(served);
        return new String(served, 0, n);
    }

    @Test
    public void failedUploadEndsLoading() {
        // A path that does not exist must end the job without any page callback.
        page.navigate(HOME + "?uploadOSS={\"allData\":[{\"type\":0,\"path\":[\"/no/such.jpg\"]}]}");
        Page.await(20000, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(page.lastJs());
        // Only the toast's prefix is checked, so the text after it may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件上传失败："));
    }

    @Test
    public void locationSavedOnlyWithAccount() throws Exception {
        // The location client keeps its geocoder in a private field, reached by reflection to set
        // the reverse-geocoding answer.
        Field f = LocationClient.class.getDeclaredField("geocoder");
        f.setAccessible(true);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        a.setSubLocality("西湖区");
        a.setThoroughfare("文三路");
        shadowOf((Geocoder) f.get(activity.mLocationClient)).setFromLocation(Collections.singletonList(a));
        // A fix before login must not reach the page.
        fix(1);
        assertNull(page.lastJs());
        page.navigate(HOME + "?loginSuccess={\"userCode\":\"u1\",\"orgCode\":\"o1\"}");
        // This fix is 40 seconds of elapsed time in, after login, and must be reported.
        fix(40);
        // The address is admin area, locality, sub-locality and thoroughfare joined without
        // separators, and the coordinates come back as strings.
        assertEquals("javascript:coordinate('coordinate','{\"account\":\"u1\",\"address\":\"浙江省杭州市西湖区文三路\","
                + "\"city\":\"杭州市\",\"latitude\":\"30.25\",\"longitude\":\"120.5\"}')", page.lastJs());
        // The server record may arrive after the callback, so the test waits for an entry under
        // the account.
        Page.await(10000, () -> server.locations.containsKey("u1"));
        assertEquals("30.25", server.locations.get("u1").get("latitude"));
    }

    private void fix(int second) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.25);
        l.setLongitude(120.5);
        l.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp is the only thing that differs between fixes: second 1 or
        // second 40.
        l.setElapsedRealtimeNanos(second * 1_000_000_000L);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(l);
        // Page.idle() runs before the caller asserts, so work queued by the fix can complete.
        Page.idle();
    }
}
