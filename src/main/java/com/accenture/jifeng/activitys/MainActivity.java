/*
 * Hosts the app's main web page in a WebView and acts as the native bridge for it. The page asks
 * for native work by navigating to URLs whose query parameters name an action;
 * shouldOverrideUrlLoading matches them in a fixed order. Each action checks runtime permissions,
 * then starts a helper activity, a download or an upload. The answer comes back through
 * onActivityResult, onPermissionsGranted or the handler, and is returned to the page by evaluating
 * a named javascript call such as selectImage, scan, uploadOSSData or payResult. A second WebView
 * runs Alipay pages, and location fixes are posted both to the server and to the page.
 */
package com.accenture.jifeng.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.accenture.jifeng.BaseApplication;
import com.accenture.jifeng.R;
import com.accenture.jifeng.beans.SelectPicBean;
import com.accenture.jifeng.beans.VoicePathBean;
import com.accenture.jifeng.common.Constant;
import com.accenture.jifeng.oss.OssBean;
import com.accenture.jifeng.oss.OssImgBean;
import com.accenture.jifeng.oss.OssUtil;
import com.accenture.jifeng.oss.OssVideoBean;
import com.accenture.jifeng.oss.OssWholeBean;
import com.accenture.jifeng.request.MessageCode;
import com.accenture.jifeng.request.NetWorkUtils;
import com.accenture.jifeng.requestbean.ParamsAppSave;
import com.accenture.jifeng.utils.GsonUtils;
import com.accenture.jifeng.utils.ScreenUtil;
import com.accenture.jifeng.views.audio.MediaManger;
import com.accenture.jifeng.views.imageSelector.ImageSelectorActivity;
import com.accenture.jifeng.views.photoview.PhotoViewActivity;
import com.accenture.jifeng.views.wechat_camera.CameraActivity;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements BDLocationListener, EasyPermissions.PermissionCallbacks, View.OnClickListener, AMapLocationListener {

    /**
     * Static so that the static loadJpushJs can reach the page without an activity reference; it
     * is assigned in initView, so it is null until the first onCreate.
     */
    private static WebView webView;
    /**
     * Created only after location permission is held; onDestroy stops it only when it is non-null.
     */
    public LocationClient mLocationClient = null;
    public AMapLocationClient aLocationClient = null;
    /**
     * Used only for payment URLs when the Alipay app is present; its MyWebViewClient hands every
     * http(s) navigation to PayTask instead of rendering it.
     */
    private WebView paywebview;
    /**
     * Editor for the SP_NAME preferences file; the login branch writes the user code under
     * SP_ACCOUNT and the logout branch writes an empty string there.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    private final String SP_NAME = "sp";
    private final String SP_ACCOUNT = "account";
    /**
     * Read from preferences in initView. While it is empty, both location callbacks send nothing
     * to the server or the page.
     */
    private String account = "";
    /**
     * Kept only in memory and filled from the loginSuccess payload, so after a restart it stays
     * empty until the page reports a login again. uploadOss copies it into every bean.
     */
    private String orgCode = "";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to pick the
     * javascript callback.
     */
    private final int CODE_AUDIO = 100;
    private final int CODE_ERCODE = 101;
    private final int CODE_SELECTPIC = 102;
    private final int CODE_TAKEPIC = 103;
    private final int CODE_TAKEVIDEO = 104;
    private final int CODE_PAY = 105;
    /**
     * Request codes handed to EasyPermissions; onPermissionsGranted maps each one back to the
     * action that asked for the permission.
     */
    private final int PERMISSION_AUDIO = 200;
    private final int PERMISSION_CAMERA = 201;
    private final int PERMISSION_STORAGE = 202;
    private final int PERMISSION_TAKEPIC = 203;
    private final int PERMISSION_TAKEVIDEO = 204;
    private final int PERMISSION_CALLPHONE = 205;
    private final int PERMISSION_LOCATION = 206;
    private final int PERMISSION_DOWNLOADVIDEO = 207;
    private final int PERMISSION_DOWNLOADVOICE = 208;
    /**
     * Holds the number across a permission request so onPermissionsGranted can still dial it.
     */
    private String callTel = "";

    private PopupWindow popupImgSelect;
    private TextView tvPopupSelect;
    private TextView tvPopupTake;

    private Dialog progressDialog;

    /**
     * Maximum number of pictures passed to the image selector. It starts at 4 and is replaced by
     * the selectPhoto value, and it is kept in a field because the selection happens later, in the
     * popup's click handler.
     */
    private int picSize = 4;
    /**
     * videoUrl and voiceUrl are fields rather than arguments so that playVideo and playVoice can
     * run again, with no parameters, once storage permission is granted.
     */
    private String videoUrl = "";
    private String voiceUrl = "";
    /**
     * Duration in whole seconds of the last recording, as text; uploadOss attaches it to every
     * type 2 entry.
     */
    private String voiceTime = "";

    /**
     * True once the main page reports progress 100. initWeb and onDestroy reset it, and while it
     * is false loadJpushJs queues its call instead of running it.
     */
    private static boolean     loaded       = false;
    /**
     * Holds at most one pending push call, so a second message that arrives before the page has
     * loaded replaces the first.
     */
    private static String      jpushJS      = "";
    /**
     * While true, the back key uses the double-press exit; while false, it is forwarded to the
     * page's backRout. The isHome parameter sets it.
     */
    private        boolean     canQuit      = true;
    /**
     * Receives replies from NetWorkUtils and OssUtil. The no-argument Handler binds to the looper
     * of the thread that builds the activity, so these cases run on the UI thread where the
     * WebView and the dialog may be touched.
     */
    private        Handler     handler      = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String uploadOssJs;
            switch (msg.what) {
                // 语音下载完成
                case MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVOICE_SUCCESS:
                    dismissLoading();
                    // For a successful download, obj is the local path of the saved file.
                    String voicePath = (String) msg.obj;
                    playLocalVoice(voicePath);
                    break;

                case MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVOICE_FAILURE:
                case MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVEDIO_FAILURE:
                    dismissLoading();
                    // Both failure codes carry a message text in obj, which is shown as a toast.
                    toastMsg((String) msg.obj);
                    break;

                // 视频下载完成
                case MessageCode.NetWorkMessageCode.NETWORKCODE_DOWNLOADVEDIO_SUCCESS:
                    dismissLoading();
                    String vedioPath = (String) msg.obj;
                    playLocalVideo(vedioPath);
                    break;

                // OSS 上传完成
                case MessageCode.NetWorkMessageCode.NETWORKCODE_OSS_UPLOADER_SUCCESS:
                    dismissLoading();
                    OssWholeBean wholeBean = (OssWholeBean) msg.obj;
                    List<OssImgBean> image = wholeBean.getImage();
                    List<OssVideoBean> video = wholeBean.getVideo();
                    List<OssBean> voice = wholeBean.getVoice();
                    // Only the first non-empty list is sent, in the order image, video, voice;
                    // when all three are empty or null, the page gets no call. The argument has
                    // the shape {"topicFiles":[...]} inside single quotes.
                    if (image != null && image.size() != 0) {
                        uploadOssJs = "javascript:uploadOSSData ('uploadOSSData'," + "'{\"topicFiles\":" + GsonUtils.buildJson(image) + "}')";
                        webView.evaluateJavascript(uploadOssJs, null);
                    } else if (video != null && video.size() != 0) {
                        uploadOssJs = "javascript:uploadOSSData ('uploadOSSData'," + "'{\"topicFiles\":" + GsonUtils.buildJson(video) + "}')";
                        webView.evaluateJavascript(uploadOssJs, null);
                    } else if (voice != null && voice.size() != 0) {
                        uploadOssJs = "javascript:uploadOSSData ('uploadOSSData'," + "'{\"topicFiles\":" + GsonUtils.buildJson(voice) + "}')";
                        webView.evaluateJavascript(uploadOssJs, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Points to the most recently created instance, set in onCreate; getInstance returns null
     * before any onCreate.
     */
    private static MainActivity maThis;

    public static MainActivity getInstance() {
        return maThis;
    }

    /**
     * Wraps push content in a jPush call. It runs the call at once when the page has loaded and
     * otherwise stores it for onProgressChanged. Null or empty content does nothing.
     */
    public static void loadJpushJs(String content) {

        if (!TextUtils.isEmpty(content)) {
            // The backslash must be doubled first: if it came later, the backslash added before a
            // quote would be doubled too, so \' would become \\' and end the string early. U+2028
            // and U+2029 are escaped because they end a line inside a javascript string. Example:
            // it's becomes it\'s.
            String escaped = content.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            String jc = "javascript:jPush ('jPush','" + escaped + "')";
            if (webView != null && loaded) {
                webView.evaluateJavascript(jc, null);
                Log.e("jpushjs", "webView != null && loaded");
            } else {
                jpushJS = jc;
                Log.e("jpushjs", "webView != null && isloading");
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets dark status-bar icons through ImmersionBar before the content view is inflated.
        ImmersionBar.with(this).statusBarDarkFont(true).keyboardEnable(true).init();
        setContentView(R.layout.activity_main);
        // Set before initWeb starts the page load, so getInstance already returns this activity
        // while the page runs.
        maThis = this;
        // initView must come before initWeb, because initWeb uses both WebViews and the login
        // branch uses the editor that initView creates.
        initView();
        initBDLocation();
        initWeb();
        // Clears the download directory only when storage permission is already held; no
        // permission is requested here.
        delFiles();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        paywebview = (WebView) findViewById(R.id.paywebview);
        // Mode 0 is MODE_PRIVATE.
        sp = getSharedPreferences(SP_NAME, 0);
        editor = sp.edit();
        account = sp.getString(SP_ACCOUNT, "");
    }

    private void initWeb() {
        WebSettings settings = paywebview.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the pay page's minimum font size by 8 above the WebView's current minimum.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        paywebview.setVerticalScrollbarOverlay(true);

        paywebview.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        // LOAD_NO_CACHE makes every load of the main page go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cleared before the load starts, so a push that arrives while the page is loading is
        // queued until progress reaches 100.
        loaded = false;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int p) {

                // Progress can reach 100 more than once; the pending push call is cleared after it
                // runs, so it is evaluated only once.
                if (p == 100) {
                    dismissLoading();
                    loaded = true;
                    if (!TextUtils.isEmpty(jpushJS)) {
                        view.evaluateJavascript(jpushJS, null);
                        jpushJS = "";
                    }

                }
                super.onProgressChanged(view, p);

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {

                // 不带 "//" 的链接（如 tel:10086）是不透明 URI，取不到查询参数，按带 "//" 的形式解析
                Uri uri = Uri.parse(request.replaceFirst("^(\\w+):(?!//)", "$1://"));
                Log.e("ssss", "shouldOverrideUrlLoading: " + request);
                if (uri.getQueryParameterNames().contains("loginSuccess")) {
                    String loginInfo = uri.getQueryParameter("loginSuccess");
                    if (!TextUtils.isEmpty(loginInfo)) {
                        try {
                            // The value is JSON with userCode and orgCode. If parsing fails, the
                            // previous account and orgCode stay as they were.
                            JSONObject jo = new JSONObject(loginInfo);
                            account = jo.getString("userCode");
                            orgCode = jo.getString("orgCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The account is stored, and the push alias set, only when both values are
                    // non-empty; the alias call uses sequence 0.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(orgCode)) {
                        editor.putString(SP_ACCOUNT, account).apply();
                        JPushInterface.setAlias(MainActivity.this, 0, account);

                    }
                } else if (uri.getQueryParameterNames().contains("isHome")) {
                    // isHome=0 allows the double-press exit, and any other value sends back
                    // presses to the page.
                    canQuit = uri.getQueryParameter("isHome").equals("0");

                } else if (uri.getQueryParameterNames().contains("gotoLogout")) {
                    // Logout clears the stored account, the field and the push alias, but orgCode
                    // keeps its value.
                    editor.putString(SP_ACCOUNT, "").apply();
                    account = "";
                    JPushInterface.setAlias(MainActivity.this, 0, "");

                } else if (request.contains("?scan")) {
                    // This branch, like recordVideo and recordVoice, matches a substring of the
                    // raw URL rather than a parameter name, so ?scan must appear literally;
                    // ?scanner would match too.
                    takeQr();

                } else if (uri.getQueryParameterNames().contains("callPhone")) {
                    String tel = uri.getQueryParameter("callPhone");
                    callPhone(tel);

                } else if (uri.getQueryParameterNames().contains("uploadOSS")) {
                    String ups = uri.getQueryParameter("uploadOSS");
                    // getQueryParameter has already decoded the value once and this decodes it a
                    // second time, so the page must encode the payload twice. For example, %2520
                    // becomes %20 and then a space, and a literal + becomes a space.
                    ups = URLDecoder.decode(ups);

                    uploadOss(ups);
                } else if (uri.getQueryParameterNames().contains("delectVoice")) {
                    // Only stops playback that is running; see delVoice.
                    delVoice();
                } else if (uri.getQueryParameterNames().contains("palyVoice")) {
                    // The URL is stored before playback because playVoice takes it from the field,
                    // also when it runs again after a permission grant.
                    voiceUrl = uri.getQueryParameter("palyVoice");
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        playVoice();
                    }
                } else if (uri.getQueryParameterNames().contains("palyVideo")) {
                    videoUrl = uri.getQueryParameter("palyVideo");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        playVideo();
                    }
                } else if (request.contains("?recordVideo")) {
                    takeVideo();
                } else if (request.contains("?recordVoice")) {

                    takeVoice();
                } else if (uri.getQueryParameterNames().contains("seePhoto")) {
                    // The value is JSON of the form {"list":[urls],"index":n}; each list entry is
                    // cast to String, so it must be a string.
                    String pics = uri.getQueryParameter("seePhoto");
                    if (!TextUtils.isEmpty(pics)) {
                        try {
                            JSONObject jo = new JSONObject(pics);
                            JSONArray list = jo.getJSONArray("list");
                            ArrayList<String> imgs = new ArrayList<String>();
                            for (int i = 0; i < list.length(); i++) {
                                imgs.add((String) list.get(i));
                            }
                            int index = jo.getInt("index");
                            scanPhoto(imgs, index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (uri.getQueryParameterNames().contains("selectPhoto")) {
                    String num = uri.getQueryParameter("selectPhoto");
                    if (!TextUtils.isEmpty(num)) {
                        // The value must be a decimal integer, since Integer.valueOf throws on
                        // anything else; the popup then offers picking or shooting.
                        picSize = Integer.valueOf(num);
                        showImgSelect();
                    }
                } else if (request.startsWith("sms")) {
                    String[] data = request.split(":(//)?", 2);
                    Uri smsToUri = Uri.parse("smsto:" + data[1]);
                    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                    startActivity(intent);

                } else if (request.startsWith("tel")) {
                    // Same split as the sms branch; ACTION_DIAL only fills in the dialer, so no
                    // call permission is needed here.
                    String[] data = request.split(":(//)?", 2);
                    Uri telUri = Uri.parse("tel:" + data[1]);
                    Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                    startActivity(intent);
                } else if (!uri.getQueryParameterNames().contains("gotoLocation")) {
                    if (request.contains("goToPay")) {
                        if (checkAliPayInstalled(MainActivity.this)) {
                            paywebview.loadUrl(request);
                        } else {
                            h5Pay(request);
                        }

                    } else {
                        // Any other URL is loaded in the main view, and that load passes through
                        // this same method again.
                        view.loadUrl(request);
                    }
                }
                return true;

            }


        });
        showLoading();
        webView.loadUrl(Constant.getRootPageUrl());


    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is consumed, since key repeats have a count
        // above 0. Example: a press at 10000 ms shows the toast; a press at 11500 ms (difference
        // 1500, not above 2000) exits; a press at 13000 ms instead (difference 3000) shows the
        // toast again.
        if (canQuit) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (event.getRepeatCount() == 0) {
                            if ((System.currentTimeMillis() - exitTime) > 2000) {
                                Toast.makeText(this, "双击退出程序", Toast.LENGTH_LONG).show();
                                exitTime = System.currentTimeMillis();
                            } else {
                                // After finish, System.exit and killProcess end the whole process
                                // rather than only this activity.
                                this.finish();
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            return true;
                        }
                        break;
                }
            }

            return super.dispatchKeyEvent(event);
        } else if (!canQuit) {
            // When the page is not home, the first back press runs backRout in the page and is
            // consumed; other key events go to the default handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (event.getRepeatCount() == 0) {
                            String locationJs = "javascript:backRout('backRout')";
                            webView.evaluateJavascript(locationJs, null);
                            return true;
                        }
                        break;
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Requests location through AMap in battery-saving mode every 3000 ms, with addresses, and
     * reports to onLocationChanged; without permission it only asks for it.
     */
    private void initGDLocation() {
        String[] permsLocation = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        if (!EasyPermissions.hasPermissions(this, permsLocation)) {
            EasyPermissions.requestPermissions(this, "需要定位权限", PERMISSION_LOCATION, permsLocation);
        } else {
            // Created with the application context rather than the activity.
            aLocationClient = new AMapLocationClient(BaseApplication.getInstance());
            aLocationClient.setLocationListener(this);
            //初始化定位参数
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔,单位毫秒
            clientOption.setInterval(3000);
            clientOption.setNeedAddress(true);
            aLocationClient.setLocationOption(clientOption);
            aLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a good fix; a fix is also dropped when no account is stored
            // or the province is empty.
            if (aMapLocation.getErrorCode() == 0) {
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(aMapLocation.getProvince())) {

                    ParamsAppSave request = new ParamsAppSave();
                    request.setAccount(account);
                    // The parts are joined with no separator, and a null part would add the text
                    // null.
                    request.setAddress(aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet());
                    request.setLatitude(aMapLocation.getLatitude() + "");
                    request.setLongitude(aMapLocation.getLongitude() + "");
                    request.setCity(aMapLocation.getCity());
                    // The same request goes to the server and, as JSON, to the page's coordinate
                    // call. Reply codes not listed in the handler's switch fall to its default
                    // case.
                    NetWorkUtils.appSave(request, handler);
                    String locationJs = "javascript:coordinate('coordinate','" + GsonUtils.buildJson(request) + "')";
                    webView.evaluateJavascript(locationJs, null);

                }
            }
        }
    }

    /**
     * Requests location through Baidu in high-accuracy mode, with bd09ll coordinates and
     * addresses, every 30000 ms. Without permission it requests PERMISSION_LOCATION, and a grant
     * calls this method again.
     */
    private void initBDLocation() {
        String[] permsLocation = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, permsLocation)) {
            EasyPermissions.requestPermissions(this, "需要定位权限", PERMISSION_LOCATION, permsLocation);
        } else {
            mLocationClient = new LocationClient(BaseApplication.getInstance());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
            option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
            option.setIsNeedAddress(true);
            option.setScanSpan(30000);//可选，设置发起定位请求的间隔，int类型，单位ms
            option.setIgnoreKillProcess(false);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);
            mLocationClient.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        String province = bdLocation.getProvince();
        // The same reporting as onLocationChanged, but it does not check an error code; an empty
        // province alone stops the report.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(province)) {
            String currentCity = bdLocation.getCity();
            String district = bdLocation.getDistrict();
            String street = bdLocation.getStreet();
            ParamsAppSave request = new ParamsAppSave();
            request.setAccount(account);
            request.setAddress(province + currentCity + district + street);
            request.setLatitude(bdLocation.getLatitude() + "");
            request.setLongitude(bdLocation.getLongitude() + "");
            request.setCity(currentCity);
            NetWorkUtils.appSave(request, handler);
            String locationJs = "javascript:coordinate('coordinate','" + GsonUtils.buildJson(request) + "')";
            webView.evaluateJavascript(locationJs, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the page gets no callback at all in those
        // cases.
        if (resultCode == RESULT_OK) {
            String jc;
            switch (requestCode) {
                case CODE_AUDIO:

                    // RecordActivity returns the file path in path and a length fallback in
                    // length.
                    String path = data.getStringExtra("path");
                    String time = data.getStringExtra("length");
                    VoicePathBean voicePathBean = new VoicePathBean();

                    try {
                        // The duration is measured from the file itself: getDuration gives
                        // milliseconds, and integer division truncates, so 4750 ms gives "4". If
                        // reading fails with IOException, the length extra is used instead.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepare();
                        voiceTime = (mediaPlayer.getDuration() / 1000) + "";
                        mediaPlayer.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                        voiceTime = time;
                    }

                    voicePathBean.setTime(voiceTime);
                    voicePathBean.setVoicePathUrl(path);
                    jc = "javascript:selectVoice ('selectVoice','" + GsonUtils.buildJson(voicePathBean) + "')";
                    webView.evaluateJavascript(jc, null);
                    break;
                case CODE_ERCODE:
                    String erResult = data.getStringExtra("scanResult");
                    // 扫码内容不可信，转义后再放入 JS 字符串
                    if (erResult != null) {
                        erResult = erResult.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                    }
                    // A missing scanResult puts the text null into the call.
                    jc = "javascript:scan ('scan','" + erResult + "')";
                    webView.evaluateJavascript(jc, null);
                    break;
                case CODE_SELECTPIC:
                    // Base64 encoding runs on a worker thread, with the loading dialog shown,
                    // because reading several image files can take a while; the finished call is
                    // posted back with runOnUiThread because evaluateJavascript must run on the UI
                    // thread.
                    final ArrayList<String> imgPaths = data.getStringArrayListExtra("imgPaths");
                    if (imgPaths != null && imgPaths.size() > 0) {
                        showLoading();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                ArrayList<SelectPicBean> pics = new ArrayList<SelectPicBean>();
                                for (String p : imgPaths) {
                                    SelectPicBean b = new SelectPicBean();
                                    b.setPathUrl(p);
                                    File file = new File(p);
                                    // Paths whose file no longer exists are skipped silently; if
                                    // none exist, an empty array is sent.
                                    if (file.exists()) {
                                        String b64 = OssUtil.imageFileToBase64(file);
                                        b.setBaseUrl(b64);
                                        pics.add(b);
                                    }
                                }
                                final String picsJs = "javascript:selectImage('selectImage','" + GsonUtils.buildJson(pics) + "')";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        webView.evaluateJavascript(picsJs, null);
                                    }
                                });

                            }
                        }.start();
                    }
                    break;
                case CODE_TAKEPIC:
                    // A single photo from CameraActivity type 1; unlike the selector case, it is
                    // encoded on the UI thread.
                    String pic = data.getStringExtra("picture");
                    if (!TextUtils.isEmpty(pic)) {

                        ArrayList<String> imgPathList = new ArrayList<>();
                        imgPathList.add(pic);
                        ArrayList<SelectPicBean> pics = new ArrayList<SelectPicBean>();
                        for (String p : imgPathList) {
                            SelectPicBean b = new SelectPicBean();
                            b.setPathUrl(p);
                            File file = new File(p);
                            if (file.exists()) {
                                b.setBaseUrl(OssUtil.imageFileToBase64(file));
                                pics.add(b);
                            }
                        }
                        String imageJs = "javascript:selectImage ('selectImage ','" + GsonUtils.buildJson(pics) + "')";
                        Log.e("1111", "onActivityResult: " + imageJs);
                        webView.evaluateJavascript(imageJs, null);

                    }
                    break;

                case CODE_TAKEVIDEO:
                    String video = data.getStringExtra("video");
                    if (!TextUtils.isEmpty(video)) {
                        SelectPicBean selectBean = new SelectPicBean();
                        selectBean.setPathUrl(video);
                        // The thumbnail is sent as baseUrl in place of the video data, and the
                        // bitmap is released through gcBitmap once it has been encoded.
                        Bitmap bitmap = OssUtil.getVideoThumbnail(video);
                        selectBean.setBaseUrl(OssUtil.bitmapToBase64(bitmap));
                        OssUtil.gcBitmap(bitmap);
                        String videoJs = "javascript:selectVideo ('selectVideo','" + GsonUtils.buildJson(selectBean) + "')";
                        webView.evaluateJavascript(videoJs, null);
                    }
                    break;
                case CODE_PAY:
                    // Forwards the resultCode extra returned by H5PayDemoActivity to the page.
                    String payResult = "javascript:payResult ('payResult','" + data.getStringExtra("resultCode") + "')";
                    webView.evaluateJavascript(payResult, null);
                    break;

            }
        }
    }

    private void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        Intent iAudio;
        // Each permission code starts again the action that asked for it, using the fields stored
        // before the request (picSize, callTel, videoUrl, voiceUrl).
        switch (requestCode) {
            case PERMISSION_AUDIO:
                iAudio = new Intent(this, RecordActivity.class);
                startActivityForResult(iAudio, CODE_AUDIO);
                break;
            case PERMISSION_CAMERA:
                startActivityForResult(new Intent(this, QRActivity.class), CODE_ERCODE);
                break;
            case PERMISSION_STORAGE:
                startActivityForResult(new Intent(this, ImageSelectorActivity.class).putExtra("maxSize", picSize), CODE_SELECTPIC);
                break;
            case PERMISSION_TAKEPIC:
                Intent iTakepic = new Intent(this, CameraActivity.class);
                iTakepic.putExtra("type", 1);
                startActivityForResult(iTakepic, CODE_TAKEPIC);
                break;
            case PERMISSION_TAKEVIDEO:
                Intent iTakevideo = new Intent(this, CameraActivity.class);
                iTakevideo.putExtra("type", 2);
                startActivityForResult(iTakevideo, CODE_TAKEVIDEO);
                break;
            case PERMISSION_CALLPHONE:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callTel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case PERMISSION_LOCATION:
                initBDLocation();
                break;
            case PERMISSION_DOWNLOADVIDEO:
                playVideo();
                break;
            case PERMISSION_DOWNLOADVOICE:
                playVoice();
                break;
        }
    }

    /**
     * On denial nothing happens, so the page's request gets no answer.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {


    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, shows an animated GIF through
     * Glide, and is shown only when it is not already visible, so repeated calls do not stack.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog_loading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            Glide.with(this).load(R.drawable.loading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so extra calls are
     * harmless.
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both popup items close the popup first; picking from the gallery uses the picSize stored
     * from the page's selectPhoto request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_img_select:
                popupImgSelect.dismiss();
                selectPic(picSize);
                break;
            case R.id.tv_img_take:
                popupImgSelect.dismiss();
                takePic();
                break;
        }
    }

    private void takeVoice() {
        String[] permsTakevoice = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permsTakevoice)) {
            EasyPermissions.requestPermissions(this, "需要录音与文件读写权限", PERMISSION_AUDIO, permsTakevoice);
        } else {
            // Every recording is given the same path, voice.aac, in the app's records directory on
            // external storage.
            String audio_path = BaseApplication.getInstance().getExternalFilesDir("records").getAbsolutePath() + "/voice.aac";
            Intent iAudio = new Intent(this, RecordActivity.class);
            iAudio.putExtra("audio_path", audio_path);
            startActivityForResult(iAudio, CODE_AUDIO);
        }
    }

    private void takeQr() {
        String[] permsQR = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, permsQR)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机", PERMISSION_CAMERA, permsQR);
        } else {
            // The scanned text comes back as the scanResult extra under CODE_ERCODE.
            startActivityForResult(new Intent(this, QRActivity.class), CODE_ERCODE);
        }
    }

    private void selectPic(int size) {
        String[] permsSP = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permsSP)) {
            EasyPermissions.requestPermissions(this, "图片选择需要文件读写权限", PERMISSION_STORAGE, permsSP);
        } else {
            startActivityForResult(new Intent(this, ImageSelectorActivity.class).putExtra("maxSize", size), CODE_SELECTPIC);
        }
    }

    private void takePic() {
        String[] permsTakepic = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permsTakepic)) {
            EasyPermissions.requestPermissions(this, "需要相机与文件读写权限", PERMISSION_TAKEPIC, permsTakepic);
        } else {
            // CameraActivity takes type 1 for a photo, returned as the picture extra, and type 2
            // for a video, returned as video.
            Intent iTakepic = new Intent(this, CameraActivity.class);
            iTakepic.putExtra("type", 1);
            startActivityForResult(iTakepic, CODE_TAKEPIC);
        }
    }

    private void takeVideo() {
        String[] permsTakevideo = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permsTakevideo)) {
            EasyPermissions.requestPermissions(this, "需要相机、录音与文件读写权限", PERMISSION_TAKEVIDEO, permsTakevideo);
        } else {
            Intent iTakevideo = new Intent(this, CameraActivity.class);
            iTakevideo.putExtra("type", 2);
            startActivityForResult(iTakevideo, CODE_TAKEVIDEO);
        }
    }

    /**
     * Opens the full-screen viewer at the given index in the list.
     */
    private void scanPhoto(ArrayList<String> imgs, int index) {
        Intent iPhotos = new Intent(this, PhotoViewActivity.class);
        iPhotos.putStringArrayListExtra("imgs", imgs).putExtra("index", index);
        startActivity(iPhotos);
    }

    /**
     * 判断是否是网络视频，是则下载播放，否则直接播放
     */
    private void playVideo() {

        // When permission is missing, the request code PERMISSION_DOWNLOADVIDEO runs this method
        // again once it is granted.
        String[] permsDownload = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permsDownload)) {
            EasyPermissions.requestPermissions(this, "需要文件写入权限", PERMISSION_DOWNLOADVIDEO, permsDownload);
        } else {
            if (videoUrl.startsWith("http")) {
                String fileName = videoUrl.split("/")[videoUrl.split("/").length - 1].split("[?]")[0];
                File file = new File(Constant.local_path + "/" + fileName);
                // A cached copy is played directly; otherwise the download result arrives in the
                // handler, which plays it or shows the error.
                if (file.exists()) {
                    playLocalVideo(Constant.local_path + "/" + fileName);

                } else {
                    showLoading();
                    NetWorkUtils.downloadVedio(videoUrl, handler);
                }
            } else {
                // Anything that does not start with http (which also covers https) is treated as a
                // local path.
                playLocalVideo(videoUrl);
            }
        }
    }

    private void playLocalVideo(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(BaseApplication.getInstance(), "com.accenture.jifeng.fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        // The type is always video/mp4, whatever the file's extension.
        intent.setDataAndType(data, "video/mp4");
        startActivity(intent);
    }

    private void playVoice() {
        String[] permsDownload = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, permsDownload)) {
            EasyPermissions.requestPermissions(this, "需要文件写入权限", PERMISSION_DOWNLOADVOICE, permsDownload);
        } else {
            // Same cache lookup and download rules as playVideo, with PERMISSION_DOWNLOADVOICE and
            // the voice handler codes.
            if (voiceUrl.startsWith("http")) {
                String fileName = voiceUrl.split("/")[voiceUrl.split("/").length - 1].split("[?]")[0];
                File file = new File(Constant.local_path + "/" + fileName);
                if (file.exists()) {
                    playLocalVoice(Constant.local_path + "/" + fileName);
                } else {
                    showLoading();
                    NetWorkUtils.downloadVoice(voiceUrl, handler);
                }
            } else {
                playLocalVoice(voiceUrl);
            }
        }

    }

    private void playLocalVoice(String path) {
        // The completion listener resets the playing flag, so delVoice's isPlay check reads false
        // after a clip ends by itself.
        MediaManger.playSound(path, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MediaManger.setIsPlay(false);
            }
        });
    }

    /**
     * Expects JSON {"allData":[{"type":"n","path":[...]}]}; every path becomes one upload bean,
     * and the result returns to the handler as NETWORKCODE_OSS_UPLOADER_SUCCESS.
     */
    private void uploadOss(String ups) {
        if (!TextUtils.isEmpty(ups)) {
            try {
                JSONObject url = new JSONObject(ups);
                JSONArray list = url.getJSONArray("allData");
                ArrayList<OssBean> upBeans = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONArray paths = list.getJSONObject(i).getJSONArray("path");
                    // The type is sent as a string and parsed here; a non-numeric value throws
                    // NumberFormatException, which this catch block does not catch.
                    int type = Integer.valueOf(list.getJSONObject(i).getString("type"));
                    for (int j = 0; j < paths.length(); j++) {
                        OssBean bean = new OssBean();
                        bean.setOrgCode(orgCode);

                        String p = (String) paths.get(j);
                        bean.setPath(p);

                        // The name is a dot plus the text after the last dot: /x/a.b.jpg gives
                        // .jpg, and a path with no dot gives a dot followed by the whole path.
                        bean.setName("." + p.split("\\.")[p.split("\\.").length - 1]);

                        bean.setType(type);
                        if (type == 2) {
                            bean.setTime(voiceTime);
                        }
                        upBeans.add(bean);
                    }
                }
                // When no paths are given, no loading dialog is shown and nothing is uploaded.
                if (upBeans.size() > 0) {
                    showLoading();
                    OssUtil ossUtil = new OssUtil();
                    ossUtil.uploadFiles(upBeans, handler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void delVoice() {
        // Only stops playback that is running; no file is touched here.
        if (MediaManger.isPlay()) MediaManger.stop();

    }

    private void callPhone(String tel) {
        callTel = tel;
        String[] permsPhone = {Manifest.permission.CALL_PHONE};
        if (!EasyPermissions.hasPermissions(this, permsPhone)) {
            EasyPermissions.requestPermissions(this, "需要拨打电话权限", PERMISSION_CALLPHONE, permsPhone);
        } else {
            // Opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK starts it as a
            // separate task.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callTel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void showImgSelect() {
        // The popup is built once; its two text items report to this activity's onClick.
        if (popupImgSelect == null) {
            popupImgSelect = new PopupWindow(this);
            View view = LayoutInflater.from(this).inflate(R.layout.pop_img_select, null);
            popupImgSelect.setContentView(view);
            tvPopupSelect = (TextView) view.findViewById(R.id.tv_img_select);
            tvPopupTake = (TextView) view.findViewById(R.id.tv_img_take);
            tvPopupSelect.setOnClickListener(this);
            tvPopupTake.setOnClickListener(this);

            popupImgSelect.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupImgSelect.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupImgSelect.setFocusable(true);
            popupImgSelect.setTouchable(true);

            // Focusable and outside-touchable with a transparent background, so a tap outside the
            // popup closes it and triggers the dismiss listener.
            popupImgSelect.setOutsideTouchable(true);
            popupImgSelect.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupImgSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ScreenUtil.lightOn(MainActivity.this);
                }
            });
        }
        // The screen is dimmed while the popup is open, and onDismiss lights it again; the popup
        // is shown at the bottom, anchored to the main WebView.
        ScreenUtil.lightOff(this);
        popupImgSelect.showAtLocation(webView, Gravity.BOTTOM, 0, 0);

    }

    private void delFiles() {
        String[] permsDownload = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permsDownload)) {
            NetWorkUtils.deleteFilesByDirectory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity's lifecycle: paused here and resumed in onResume.
        MediaManger.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManger.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManger.release();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Reset so that the static loadJpushJs queues calls instead of calling a destroyed page.
        loaded = false;
    }

    /**
     * The payment URL goes in the url extra, and the outcome comes back in onActivityResult under
     * CODE_PAY.
     */
    public void h5Pay(String url) {
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        intent.putExtras(extras);
        this.startActivityForResult(intent, CODE_PAY);

    }

    /**
     * 判断手机是否安装了支付宝
     *
     * @param context
     * @return true 为已经安装
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The loading dialog is shown before the branch; only the http branch dismisses it.
            showLoading();
            // 在 webView 中拦截支付宝的请求调起支付
            if (url.startsWith("http") || url.startsWith("https")) {

                PayTask task = new PayTask(MainActivity.this);
                // PayTask checks whether the page URL is a payment and, if so, hands it to the
                // Alipay app; the callback may arrive off the UI thread, so the page call is
                // posted with runOnUiThread.
                task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String url = result.getReturnUrl();
                        // The result code is passed on only when a return URL is present.
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    String payResult = "javascript:payResult ('payResult','" + result.getResultCode() + "')";
                                    webView.evaluateJavascript(payResult, null);
                                }
                            });
                        }
                    }
                });
                // Dismissed as soon as the interception has been started, not when the payment
                // result arrives.
                dismissLoading();
                return true;
            } else {
                // Non-http URLs are consumed without being loaded.
                return true;
            }
        }
    }
}
