/*
 * Uploads a batch of local image, video and voice files to OSS buckets asynchronously and reports
 * the collected results to a caller's Handler. uploadFiles resets the counters and result lists,
 * counts each entry that has a path, and starts one asyncPutObject per file; for a video it first
 * encodes a base64 JPEG thumbnail via getVideoThumbnail and bitmapToBase64. Each callback, under a
 * lock on this instance, records a bean for the uploaded object and bumps uploadNum, and when that
 * reaches uploadSize one OssWholeBean holding all three lists is sent. The static helpers turn
 * bitmaps and image files into data-URI base64 strings.
 */
package com.accenture.jifeng.oss;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.accenture.jifeng.BaseApplication;
import com.accenture.jifeng.request.MessageCode;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Function:
 * oss上传服务
 */
public class OssUtil{
    private String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    private String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Built once in the constructor and shared by every upload this instance starts.
     */
    private OSSClient oss;
    /**
     * Only type 0 uses the image bucket; videos and every other type go to the video bucket.
     */
    private String uploadBucket_image = "kfarmimage";
    private String uploadBucket_video = "kfarmvideo";
    /**
     * uploadNum counts finished callbacks, success or failure, and uploadSize counts started
     * uploads; their equality triggers the one combined message.
     */
    private int uploadNum;
    private int uploadSize;
    /**
     * The delivered OssWholeBean holds these same list objects, so the clear() in the next
     * uploadFiles call empties them too.
     */
    private ArrayList<OssImgBean> image;

    private ArrayList<OssVideoBean> video;
    private ArrayList<OssBean> voice;
    /**
     * Holds the thumbnail of the last video met in the loop; the combined bean reports this one.
     */
    private String videoFirstImage = "";
    private Handler mHandler;
    /**
     * Not reset by uploadFiles, so a batch without voice keeps the value from an earlier batch.
     */
    private String voiceTime = "0";

    /**
     * Creates the client with plain access-key credentials and the application context, then the
     * result lists reused by every batch.
     */
    public OssUtil() {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(BaseApplication.getInstance(), endpoint, credentialProvider, conf);

        image = new ArrayList<OssImgBean>();
        video = new ArrayList<OssVideoBean>();
        voice = new ArrayList<OssBean>();
    }

    /**
     * Entries with an empty path are skipped and not counted: with three files, one lacking a
     * path, uploadSize is 2 and the result is sent after the second callback. If no entry has a
     * path, no upload starts and nothing is sent.
     */
    public void uploadFiles(ArrayList<OssBean> files, Handler mHandler) {
        uploadNum = 0;
        uploadSize = 0;
        image.clear();
        video.clear();
        voice.clear();
        this.mHandler = mHandler;
        for (OssBean file : files) {
            if (!TextUtils.isEmpty(file.getPath())) {
                uploadSize++;
                if (file.getType() == 1) {
                    // Runs on the caller's thread before the upload starts; if no frame can be
                    // read this is null, bitmapToBase64 returns null and the thumbnail is null.
                    Bitmap videoImage = getVideoThumbnail(file.getPath());
                    videoFirstImage = bitmapToBase64(videoImage); // 视频缩略图
                    gcBitmap(videoImage);
                } else if (file.getType() == 2) {
                    voiceTime = file.getTime();
                }
                uploadFile(file.getName(), file.getPath(), file.getType(), file.getTime(), file.getDirectPath(),file.getOrgCode());
            }
        }
    }

    /**
     * @param fileName  文件名
     * @param filePath  文件路径
     * @param type      图片(0)  视频(1)  语音(2)
     * @param time      语音时长
     */
    private void uploadFile(String fileName, String filePath, final int type,final String time,final String directPath, final String orgCode) {
        // 此刻的视频缩略图属于本文件，回调时字段可能已换成后一个视频的
        final String thumbnail = videoFirstImage;
        //将文件上传阿里云的key重新定义
        Calendar date = Calendar.getInstance();
        // The object key is milliseconds, "_", a random UUID, then the original name, so two files
        // with the same name get distinct keys.
        long timestamp = date.getTime().getTime();
        fileName = timestamp + "_" + UUID.randomUUID() + fileName;

        // The date becomes the key's folder path, giving keys such as userImage/yyyy/MM/dd/<key
        // name>; types 1 and 2 use userVideo instead.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        String nowTime = df.format(date.getTime());

        //存放在阿里云的位置
        String uploadObject = (type == 0 ? "userImage" : "userVideo") + "/" + nowTime + "/" + fileName;
        // 构造上传请求  objeck为上传的文件名称,filePath为本地文件路径
        PutObjectRequest put;
        if (type == 0) {
            put = new PutObjectRequest(uploadBucket_image, uploadObject, filePath);
        } else if (type == 1) {
            put = new PutObjectRequest(uploadBucket_video, uploadObject, filePath);
        } else {
            put = new PutObjectRequest(uploadBucket_video, uploadObject, filePath);
        }

        // The callback runs off the UI thread, so results reach the UI only through the Handler.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String uploadKey = request.getObjectKey(); // 获取传过去的key
                String uploadBucket = request.getBucketName(); // 获取传到那个桶了
                //获取访问路径
                String fileUrl = oss.presignPublicObjectURL(uploadBucket, uploadKey);

                // Built for every type but stored only for voice; its path is the object key, not
                // the URL, and its name is the key's last segment, the generated file name.
                OssBean voiceBean = new OssBean();
                voiceBean.setType(type);
                voiceBean.setPath(uploadKey);
                voiceBean.setName(uploadKey.split("/")[uploadKey.split("/").length - 1]);

                // 回调在多个线程上并发，计数和列表只在同步块内改
                synchronized (OssUtil.this) {
                    if (type == 0) {
                        OssImgBean imgBean = new OssImgBean();
                        imgBean.setFileType("img");
                        imgBean.setFilePath(fileUrl);
                        // uploadNum here is the number of callbacks already finished, so images
                        // are numbered in completion order, not in submission order.
                        imgBean.setOrder_code(uploadNum);
                        imgBean.setOrgCode(orgCode);
                        image.add(imgBean);
                    } else if (type == 1) {
                        OssVideoBean videoBean = new OssVideoBean();
                        videoBean.setFilePath(fileUrl);
                        videoBean.setFileType("video");
                        // Uses the thumbnail captured when this upload was started.
                        videoBean.setThumbnailPath(thumbnail);
                        videoBean.setOrgCode(orgCode);
                        video.add(videoBean);
                    } else if (type == 2) {
                        voiceBean.setTime(time);
                        voice.add(voiceBean);
                    }

                    uploadNum++;
                    //调用下面方法回到UI线程
                    if (uploadNum == uploadSize) {
                        // Reset so the same instance can run another batch.
                        uploadNum = 0;
                        OssWholeBean wholeBean = new OssWholeBean();
                        wholeBean.setImage(image);
                        wholeBean.setVideo(video);
                        wholeBean.setVoice(voice);
                        // Per-video beans carry their own thumbnails; this field is only the last
                        // video's one.
                        wholeBean.setVideoFirstImage(videoFirstImage);
                        wholeBean.setVoiceTime(voiceTime);
                        mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_OSS_UPLOADER_SUCCESS, wholeBean));
                    }
                }
            }

            // A failed file adds nothing to the lists but still counts, so with three files and
            // one failure the caller gets an error message and then the success-coded bean with
            // two entries.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 与下载失败同一个码，MainActivity 以 toast 显示
                mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVEDIO_FAILURE, "文件上传失败：" + (clientExcepion != null ? clientExcepion : serviceException)));
                synchronized (OssUtil.this) {
                    uploadNum++;
                    if (uploadNum == uploadSize) {
                        uploadNum = 0;
                        OssWholeBean wholeBean = new OssWholeBean();
                        wholeBean.setImage(image);
                        wholeBean.setVideo(video);
                        wholeBean.setVoice(voice);
                        wholeBean.setVideoFirstImage(videoFirstImage);
                        wholeBean.setVoiceTime(voiceTime);
                        mHandler.sendMessage(createMsg(MessageCode.NetWorkMessageCode.NETWORKCODE_OSS_UPLOADER_SUCCESS, wholeBean));
                    }
                }

                // Either exception may be null; each is logged only when present.
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务器端异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * obj stays null when null is passed.
     */
    private Message createMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
        }
        return msg;
    }

    /**
     * Returns a frame scaled so its JPEG is near 32 KB, or null if the file cannot be read. A time
     * of -1 lets the retriever pick the frame. Area scales with zoom squared: a 131072-byte JPEG
     * gives zoom sqrt(0.25) = 0.5, halving each side and quartering the pixels; a JPEG under 32 KB
     * gives zoom above 1 and enlarges the frame. A null frame makes compress throw
     * NullPointerException, which the RuntimeException catch turns into a null result.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap resultBitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
      /* 根据文件路径获取缩略图 */
            retriever.setDataSource(filePath);
      /* 获取一帧图片 */
            Bitmap bitmap = retriever.getFrameAtTime(-1);

            //压缩视频图：按JPEG大小计算缩放比例，使结果约为32KB
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            float zoom = (float) Math.sqrt(32 * 1024F / baos.toByteArray().length);
            Matrix matrix = new Matrix();
            matrix.setScale(zoom, zoom);
            resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            baos.reset();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on both paths; release can throw
                // IOException, hence the multi-catch.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return resultBitmap;
    }

    // 回收bitmap
    public static void gcBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
            System.gc();
        }
    }

    /**
     * bitmap转base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = "data:image/jpg;base64," + Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the file with one read into a buffer sized by available(), encodes only the bytes
     * actually read as a data URI, and returns null if the file is missing or reading fails.
     */
    public static String imageFileToBase64(File imageFile) {
        InputStream is = null;
        byte[] data;
        String result = null;
        try {
            is = new FileInputStream(imageFile);
            data = new byte[is.available()];
            int temp = is.read(data);
            result = "data:image/jpg;base64," + Base64.encodeToString(data, 0, temp, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
