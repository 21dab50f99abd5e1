package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for a ShareSDK platform (the share service can't be had here): share hands the text
 * and image on to the apps that take ACTION_SEND, in a chooser titled with the platform's name.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;

    private final Context context;
    private final String name;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void share(ShareParams params) {
        context.startActivity(Intent.createChooser(sendIntent(null, params.text, params.imagePath, params.imageUrl), name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * An ACTION_SEND intent: the text (with the image link when there is no local image), and the
     * local image as a stream.
     */
    public static Intent sendIntent(String subject, String text, String imagePath, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        boolean hasImage = !TextUtils.isEmpty(imagePath) && new File(imagePath).exists();
        if (!hasImage && !TextUtils.isEmpty(imageUrl)) {
            text = text == null ? imageUrl : text + "\n" + imageUrl;
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (hasImage) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            send.setType("image/*");
        } else {
            send.setType("text/plain");
        }
        return send;
    }

    public static class ShareParams {
        String text;
        String imageUrl;
        String imagePath;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /**
         * The chooser takes one image; imageUrl already names it.
         */
        public void setImageArray(String[] imageArray) {
        }

        /**
         * ACTION_SEND carries text and image alike, so the type changes nothing here.
         */
        public void setShareType(int shareType) {
        }
    }
}
