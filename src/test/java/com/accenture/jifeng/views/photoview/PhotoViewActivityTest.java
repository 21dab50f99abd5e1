/*
 * Opens the photo viewer the way the page does, with a URL-encoded JSON list and a zero-based
 * start index. It checks that the title shows the one-based position out of the total as pages
 * change, and that tapping the title closes the viewer.
 */
package com.accenture.jifeng.views.photoview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.accenture.jifeng.R;
import com.accenture.jifeng.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Page;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    @Test
    public void seePhotoPagesAndClosesOnTheTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new Page(main).navigate("http://m.example/?seePhoto="
                + Uri.encode("{\"list\":[\"/a.jpg\",\"/b.jpg\",\"/c.jpg\"],\"index\":1}"));
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = (TextView) photos.findViewById(R.id.tv_title);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_photoView);
        // Start index 1 of three photos reads as 2/3.
        assertEquals("2/3", title.getText().toString());

        // Moving the pager updates the title straight away, without idling.
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        title.performClick();
        assertTrue(photos.isFinishing());
    }
}
