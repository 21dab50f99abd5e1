package start;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Part of the start's page driver: Robolectric's WebView keeps only the last javascript the app
 * sends, so this shadow (named in robolectric.properties) logs every one.
 */
@Implements(WebView.class)
public class JsLog extends ShadowWebView {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        calls.add(script);
        super.evaluateJavascript(script, callback);
    }
}
