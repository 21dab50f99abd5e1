package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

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
