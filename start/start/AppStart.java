package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.accenture.jifeng.activitys.MainActivity;
import com.baidu.location.LocationClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start here, where Robolectric is its host: Robolectric creates BaseApplication from
 * the manifest, this launches the launcher activity with the stub server up (the code's fixed
 * hosts reach it through the JVM's proxy setting), allows what the app asks for as a user would,
 * and plays the page's part: the page loads, then navigates to each bridge URL given in the
 * system property start.urls (separated by spaces). It prints the page URL the app opened, each
 * javascript call the app sends back, each activity it starts and each toast.
 * Run: mvn -q test -Dtest=AppStart -Dstart.urls='http://mobile-assets.example/?loginSuccess=…'
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Page page;
    private int jsSeen;
    private String lastToast;
    private String lastUrl;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Page.devices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        page = new Page(Robolectric.buildActivity(launcher, launch).setup().get());
        say("app started: " + app.getClass().getName() + ", " + launcher.getName());
        settle(500);
        page.loaded();
        say("page loaded");
        settle(500);
        for (String url : System.getProperty("start.urls", "").trim().split("\\s+")) {
            if (!url.isEmpty()) {
                say("page navigates: " + url);
                page.navigate(url);
                settle(Long.getLong("start.wait", 3000));
            }
        }
        locate((MainActivity) page.activity());
        settle(Long.getLong("start.wait", 3000));
    }

    /**
     * The phone reports where it is, 30 s on, as the location client asks it to every 30 s; the
     * geocoder (Robolectric's) names the place.
     */
    private void locate(MainActivity main) throws Exception {
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("浙江省");
        place.setLocality("杭州市");
        place.setSubLocality("西湖区");
        place.setThoroughfare("文三路");
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(main.mLocationClient)).setFromLocation(Collections.singletonList(place));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        say("the phone is at 30.27, 120.13");
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** Runs the app for a while, answering permission requests and printing what it does. */
    private void settle(long ms) {
        Page.await(ms, () -> {
            if (page.allow()) {
                say("permissions allowed");
            }
            while (jsSeen < JsLog.calls.size()) {
                say("javascript: " + JsLog.calls.get(jsSeen++));
            }
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    say("starts: " + started.toUri(0));
                }
            }
            String url = page.lastUrl();
            if (url != null && !url.equals(lastUrl)) {
                say("page opened: " + url);
            }
            lastUrl = url;
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                say("toast: " + toast);
            }
            lastToast = toast;
            return false;
        });
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
