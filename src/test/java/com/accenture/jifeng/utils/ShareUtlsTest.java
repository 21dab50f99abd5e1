/*
 * Checks ShareUtls.showShareNormal through the chooser intent it leaves on the application. Both
 * the Weibo path and the other path end in an ACTION_CHOOSER titled with the platform name. The
 * two differ in the text of the wrapped send intent. The bean is read from JSON with an empty
 * imagePath and an image URL.
 */
package com.accenture.jifeng.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.accenture.jifeng.beans.ShareSdkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: Weibo shares through its platform, any other platform through OnekeyShare. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtlsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShareSdkBean bean = GsonUtils.json2Result("{\"title\":\"T\",\"text\":\"hi\",\"url\":\"http://u\","
            + "\"imageUrl\":\"http://i.png\",\"imagePath\":\"\"}", ShareSdkBean.class);

    private Intent shared(String title) {
        // Reading the next started activity consumes it, so each test sees only its own share.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void weiboThroughItsPlatform() {
        ShareUtls.showShareNormal(app, "SinaWeibo", false, bean, 0);
        // For Weibo the text is joined to the URL with no separator, and the image URL follows on
        // a new line.
        assertEquals("hihttp://u\nhttp://i.png", shared("SinaWeibo").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void othersThroughOnekeyShare() {
        ShareUtls.showShareNormal(app, "Wechat", true, bean, 0);
        Intent send = shared("Wechat");
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The other platforms get the title as subject and four lines of text: text, URL, a fixed
        // line, then the image URL.
        assertEquals("hi\nhttp://u\n艺空联盟\nhttp://i.png", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
