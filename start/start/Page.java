package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.accenture.jifeng.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the web page's part for the start and the tests: the page can't be had here, so its
 * navigations go to the WebView's client as the page's own would, its load reports 100%, and the
 * javascript the app sends back is read off the WebView.
 */
public class Page {
    private final Activity activity;
    private ShadowActivity.PermissionsRequest answered;

    public Page(Activity activity) {
        this.activity = activity;
    }

    public Activity activity() {
        return activity;
    }

    /** The user allows what the app asked for last, if not answered yet; returns whether there was such a request. */
    public boolean allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
        return true;
    }

    /** The system WebView inside the X5 WebView of that id, where the app's clients end up. */
    public android.webkit.WebView system(int id) {
        return (android.webkit.WebView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    private ShadowWebView shadow() {
        return shadowOf(system(R.id.webview));
    }

    /** The page navigates to url; returns whether the app took the navigation over. */
    public boolean navigate(String url) {
        android.webkit.WebView view = system(R.id.webview);
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        idle();
        return taken;
    }

    /** The page finishes loading. */
    public void loaded() {
        android.webkit.WebView view = system(R.id.webview);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        idle();
    }

    public String lastUrl() {
        return shadow().getLastLoadedUrl();
    }

    /** The last javascript the app sent to the page, or null. */
    public String lastJs() {
        return shadow().getLastEvaluatedJavascript();
    }

    /**
     * The phone's devices, as Robolectric's shadows play them: the media player takes any file
     * as a one-second clip.
     */
    public static void devices() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to timeoutMs for background work (network, threads) to post its answer, running the main looper. */
    public static void await(long timeoutMs, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
