/*
 * Runs photo selection from the page. Three images are put in the media store with real files
 * behind them, and the page asks for at most two. The user picks the gallery entry in a popup and
 * allows access, and ImageSelectorActivity returns its chosen paths to MainActivity. MainActivity
 * then reads the files and sends the page a selectImage call with a base64 entry for each one.
 */
package com.accenture.jifeng.views.imageSelector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.accenture.jifeng.R;
import com.accenture.jifeng.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import start.Page;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {
    @Test
    public void galleryReturnsAtMostMaxSizeImagesInBase64() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContentResolver resolver = main.getContentResolver();
        for (int i = 0; i < 3; i++) { // three images in the device's media store
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }
        // The paths come from the rows' DATA column, and a file is created at each so the picked
        // images can be read later.
        Cursor images = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        while (images.moveToNext()) {
            File file = new File(images.getString(0));
            file.getParentFile().mkdirs();
            // The bytes 1, 2, 3 encode in base64 as AQID, which the last check counts.
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        final Page page = new Page(main);
        // The number after selectPhoto sets the most images the selector accepts.
        page.navigate("http://m.example/?selectPhoto=2");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_img_select).performClick();
        page.allow();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        GridView grid = (GridView) selector.findViewById(R.id.gv_images);
        for (int i = 0; i < 3; i++) {
            // Clicks go to positions 0, 1 and 2, and the third is refused once two are chosen.
            grid.performItemClick(null, i, i); // the third is refused
        }
        selector.findViewById(R.id.tv_done).performClick();
        ArrayList<String> picked = shadowOf(selector).getResultIntent().getStringArrayListExtra("imgPaths");
        assertEquals(2, picked.size());

        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The test waits up to 5 s for the call rather than relying on it being sent during
        // receiveResult.
        Page.await(5000, () -> page.lastJs() != null);
        String js = page.lastJs();
        assertTrue(js, js.startsWith("javascript:selectImage('selectImage','[") && js.contains(picked.get(1)));
        // Splitting on the marker gives three pieces only when it occurs exactly twice, once per
        // picked image.
        assertEquals(js, 3, js.split("base64,AQID").length);
    }
}
