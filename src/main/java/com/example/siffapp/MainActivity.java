/*
 * Hosts the app's single WebView page and connects it to native features: a JavaScript bridge,
 * system downloads, image picking, location and push messages. onCreate builds the view, loads the
 * site, configures the WebView and registers two local broadcast receivers. Local broadcasts then
 * arrive in onActionReceived, which stores start-image info, draws download progress notifications
 * or starts locating. Picker, scanner and permission results return through onActivityResult and
 * onRequestPermissionsResult. They reach the page through a stored ValueCallback or by running a
 * JavaScript function whose name was saved in preferences.
 */
package com.example.siffapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.siffapp.receiver.NotificationClickReceiver;

import app.base.AppBaseActivity;
import app.bridge.JsBridge;
import app.bridge.LocalActions;
import app.util.AppInfoUtils;
import app.util.HttpDownloader;
import app.util.LocationUtils;
import app.util.PrefsUtils;
import app.util.SystemBarUtils;
import app.util.WeakBroadcastReceiver;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import app.log.AppLog;

import push.NotificationHelper;
import push.PushMessageHandler;

import permission.PermissionHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class MainActivity extends AppBaseActivity implements LocationUtils.AddressCallback, WeakBroadcastReceiver.ActionListener {
    /**
     * Root of the site. Its host decides which links stay inside this WebView, and the message and
     * prefetch URLs are built from it by plain string concatenation.
     */
    private String baseUrl = "https://wap.festival.example";
    private String startPicWithYearUrl = baseUrl + "/startPicInfo?year=2020&color=ffffff";
    private String picInfoUrl = baseUrl + "/startPicInfo";
    //用于预缓存图片
    private String startPageUrl = baseUrl + "/startPicInfo";

    /**
     * Time in milliseconds of the last back press that showed the exit toast; a second press
     * within 2000 ms of it sends the task to the background.
     */
    private long lastBackPressTime = 0;
    private MessageReceiver messageReceiver;
    /**
     * Static, so one value is shared and readable without an activity reference; it is true
     * between onResume and onPause.
     */
    public static boolean resumed;
    //文件选择的回调
    private ValueCallback<Uri[]> uploadMessageArray;
    private ValueCallback<Uri> uploadMessage;
    private WebView webView;
    private JsBridge fileBridge;
    /**
     * Appended to baseUrl with the pushed id as the query value, e.g. msg_id 42 gives baseUrl
     * followed by /sendmsg/list?msg_id=42.
     */
    private static String messageListPath = "/sendmsg/list?msg_id=";
    /**
     * Created on the first location request and reused afterwards; onRequestPermissionsResult
     * passes a location grant under request code 19 to it.
     */
    private LocationUtils<MainActivity> locationHelper;
    /**
     * Registered in onCreate for three local actions with this activity as its ActionListener,
     * whose onActionReceived handles them; unregistered in onDestroy.
     */
    private WeakBroadcastReceiver<MainActivity> downloadReceiver;
    /**
     * Built once and reused, so every later call shows the same dialog with the message it was
     * first created with, even when a different text is passed.
     */
    private AlertDialog alertDialog;
    private String downloadFileName;


    //下载时的通知提示是否已显示
    private int downloadState = 0;
    private FrameLayout rootLayout;
    /**
     * Joins longitude, latitude and address into the single string passed to the location
     * JavaScript callback.
     */
    private final String separator = "#";

    private NotificationManagerCompat notificationManager;
    /**
     * One builder is shared by every download. Each update overwrites the title, progress and
     * text, but settings made for one file, such as the content intent added at 100%, stay on it
     * for the next file.
     */
    private NotificationCompat.Builder notificationBuilder;
    private MainActivity activity;


    //提示是否开启通知功能 android 13.0以下生效
    private void showNotificationSettingsDialog(String msg) {
        // 检查并提示用户手动开启通知权限
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        // Checks the app-wide notification switch and, on Android 8 and later, the channel_siff
        // channel; the prompt appears when either is off.
        NotificationHelper notificationHelper = new NotificationHelper(activity);
        boolean areNotificationsEnabled = notificationHelper.areNotificationsEnabled();
        boolean isChannelEnabled = true;
        //enable channel only requires on 26+
        if (version >= Build.VERSION_CODES.O) {
            isChannelEnabled = notificationHelper.isChannelEnabled("channel_siff");
        }
        // The isFinishing test belongs to the channel branch only. With notifications turned off
        // overall, the dialog is shown whatever the activity state; a disabled channel shows it
        // only when not finishing.
        if (!areNotificationsEnabled || (!isChannelEnabled && !isFinishing())) {
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(activity)
                        .setTitle(getResources().getString(R.string.title_notifiction))
                        .setMessage(msg)
                        .setCancelable(true)
                        .setPositiveButton(activity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    if (notificationHelper != null) {
                                        notificationHelper.openNotificationSettings();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create();
            }
            alertDialog.show();
        }
    }

    //创建下载的通知管道
    private void createDownloadChannel() {
        // Channels exist only on Android 8 and later. The id download must match the one in
        // getDownloadNotificationBuilder, because on those versions a notification posted to a
        // missing channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("download", "下载文件", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("用于下载pdf等文件的通知");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                try {
                    //取消通知声音
                    channel.setSound(null, null);
                    notificationManager.createNotificationChannel(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the shared builder, creating it on first call with the launcher icon, maximum
     * priority and auto-cancel off, and sets its title to showFileName; the caller must then set
     * progress and text before building.
     */
    private NotificationCompat.Builder getDownloadNotificationBuilder(String showFileName, String path) {
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(this, "download");
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }
        notificationBuilder.setContentTitle(showFileName);
        return notificationBuilder;
    }



    private void initEmpty() {
    }

    /**
     * Needs webView already found. It enables JavaScript and DOM storage, exposes the getfile
     * bridge, routes links, sends downloads to the system DownloadManager and answers the page's
     * file chooser.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 不加载 http资源
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true); // 允许加载文件

        fileBridge = new JsBridge(this);
        webView.addJavascriptInterface(fileBridge, "getfile");

        // onCreate has already started loading baseUrl, so a launch intent carrying msg_id
        // replaces that page with the message list.
        loadMessageUrl(getIntent());
        webView.setWebViewClient(new WebViewClient() {
            // Returning true for every URL means the WebView never navigates by itself. A link on
            // the same host is loaded here, and a link to any other host goes to
            // fileBridge.openBrowser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有本站留在带 getfile 接口的 WebView 里，其他网站交给浏览器
                if (Uri.parse(baseUrl).getHost().equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    fileBridge.openBrowser(url);
                }
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The WebView downloads nothing itself. The system DownloadManager fetches the
                // file over Wi-Fi only, hidden from the downloads list, with a notification while
                // running and after completion.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                //Notify client once download is completed!
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setAllowedOverMetered(false);
                request.setVisibleInDownloadsUi(false);// 不在系统下载列表中显示
                request.setAllowedOverRoaming(true);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                try {
                    AppLog.debug("url " + " " + url);
                    // Every .apk URL is saved under one fixed name; any other file gets a name
                    // guessed from the URL, the Content-Disposition header and the MIME type.
                    if (url.endsWith(".apk")) {
                        downloadFileName = "Festival_app.apk";
                    } else { //通过 URLUtil 获取文件名
                        downloadFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + downloadFileName);
                    Log.d("mainActivity", "onDownloadStart: " + downloadFileName);
                    DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns at once and the download runs in the system service; an
                    // exception before this point, such as a URI the request rejects, is only
                    // printed.
                    dManager.enqueue(request);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //文件选择按钮触发该方法回调
        webView.setWebChromeClient(new WebChromeClient() {
            // Keeps the page's callback until a result arrives. Returning true tells the WebView
            // the chooser is handled, so the callback must later receive exactly one value, even
            // null, before the page can open another chooser.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageArray = filePathCallback;
                MainActivity.this.openFileChooser();
                return true;
            }
        });
    }

    //前端传给我文件选择的按钮
    private void handleFileChooserResult(Intent intent) {
        // A null intent yields null. Otherwise each ClipData item gives one Uri, and a non-null
        // data string then replaces that array with its single Uri; for example, three clip items
        // plus a data string yield one Uri.
        Uri[] results = null;
        if (intent == null) {

        } else {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }


            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        // Requires uploadMessageArray to be non-null, which onActivityResult checks, and clears it
        // so each chooser is answered exactly once.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;


    }

    //打开文件选择，图片内容
    private void openFileChooser() {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*"); // set your Mime type
            Intent chooser = Intent.createChooser(i, "Image Chooser");
            startActivityForResult(chooser, 128);
        } catch (Exception ex) {
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    /**
     * Loads the message list for the msg_id extra of a launch or new intent; does nothing while
     * webView is still null or the extra is missing or empty.
     */
    private void loadMessageUrl(Intent intent) {
        // 推送过来的 msg, 直接加载 url
        String msg_id = intent.getStringExtra("msg_id");
        if (webView != null && !TextUtils.isEmpty(msg_id)) {
            String query = "";
            if (!TextUtils.isEmpty(msg_id)) {
                query = msg_id;
            }

            String messageUrl = baseUrl + messageListPath + query;
            AppLog.log("msg_url: " + messageUrl);
            webView.loadUrl(messageUrl);
        }
    }


    /**
     * Static nested class, so it holds no reference to the activity. It logs the message and
     * extras of the custom push action, passes the message extra to PushMessageHandler and drops
     * any exception thrown.
     */
    public static class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messageId = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(messageId + "\n");
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    AppLog.error("mainActivity", "MessageReceiver" + showMsg.toString());
                    PushMessageHandler.getInstance().handleMessage(context, messageId);

                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Registers a new MessageReceiver through LocalBroadcastManager, so only broadcasts sent
     * within this process through that manager reach it; each call replaces the field, and
     * onDestroy unregisters only the latest receiver.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        //自定义消息页面开放出来的广播
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
       LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }


    /**
     * Handles the three local actions registered in onCreate; any other action is ignored.
     */
    @Override
    public void onActionReceived(Context context, String action, Intent intent) {
        //下载成功 存储图片的路径
        if (action.equals(LocalActions.actionDownloadImgSuccess)) {
            String msg = intent.getStringExtra(HttpDownloader.IMG_STRING_EXTRA);
            // Any non-empty body is stored under IMG_STRING_EXTRA before it is examined, so a
            // reply that fails to parse or reports failure still replaces the saved info.
            if (!TextUtils.isEmpty(msg)) {
                //存储图片信息
                PrefsUtils.putString(HttpDownloader.IMG_STRING_EXTRA, msg);
                //返回成功要去下载图片
                if (!TextUtils.isEmpty(msg) && msg.contains("picUrl")) {
                    // Only a JSON body with success true triggers a fetch: Glide downloads picUrl
                    // to a cached file, and the callback just logs that file's path.
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            String picUrl = jsonObject.optString("picUrl");

                            Glide.with(getApplicationContext()).load(picUrl).downloadOnly(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                                    AppLog.info("mainActivity", "下载成功地址: " + resource.getAbsolutePath());
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                AppLog.info("mainActivity", "processAction: 存储图片信息成功" + msg);
            }
        } else if (action.equals(LocalActions.actionDownloadProgress)) {
            //显示进度
            if (downloadState == 0) {
                //只提示一次
                downloadState = 1;
                showNotificationSettingsDialog(getResources().getString(R.string.please_open_notifiction_download));
            }
            int progress = intent.getIntExtra("progress", 0);
            String name = intent.getStringExtra("name");
            String showFileName = intent.getStringExtra("showFileName");
            String path = intent.getStringExtra("path");

            if (notificationManager == null) {
                notificationManager = NotificationManagerCompat.from(this);
            }
            NotificationCompat.Builder downloadNotificationBuilder = getDownloadNotificationBuilder(showFileName, path);
            //文件名称的哈希码 作为唯一标识
            int notificationId = showFileName.hashCode();
            AppLog.info("mainActivity", "notificationId: " + notificationId);
            // setProgress(100, progress, false) draws a determinate bar, e.g. progress 40 fills
            // 40% and the text reads 下载中 40%.
            downloadNotificationBuilder.setProgress(100, progress, false);
            downloadNotificationBuilder.setContentText("下载中 " + progress + "%");
            // Only an exact 100 completes the notification: the text changes, a tap intent is
            // attached and a toast appears. A download never reported at 100 keeps showing
            // progress.
            if (progress == 100) {
                downloadNotificationBuilder.setContentText("下载完成");
                //下载完成的消息附加下一个广播意图 实现点击打开的机制
                Intent actionIntent = new Intent(context, NotificationClickReceiver.class);
                //文件的完整路径
                String fileUrl = path + File.separator + name;
                // The receiver gets the full path, e.g. path /storage/Download and name a.pdf give
                // /storage/Download/a.pdf.
                actionIntent.putExtra("action_file_path", fileUrl);
                // On Android 6 and later only FLAG_IMMUTABLE is passed, so an existing
                // PendingIntent with the same request code keeps its original extras. The request
                // code is notificationId, one per display name.
                int flag = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag = PendingIntent.FLAG_IMMUTABLE;
                } else {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, actionIntent, flag);
                downloadNotificationBuilder.setContentIntent(pendingIntent);

                Toast.makeText(context, showFileName + getString(R.string.download_success), Toast.LENGTH_LONG).show();
            }
            Notification notification = downloadNotificationBuilder.build();
            // Posting with the same id updates the existing notification in place, so a display
            // name keeps one notification across all its updates; two downloads with the same
            // display name share it.
            notificationManager.notify(notificationId, notification);

        } else if (action.equals(LocalActions.actionReqLocation)) {
            if (locationHelper == null) {
                locationHelper = new LocationUtils<>(this);
            }
            locationHelper.start();
        }
    }


    /**
     * Calls the page's JavaScript function whose name is stored under location_callback_result, or
     * does nothing when no name is stored or webView is null. Example: longitude 116.4, latitude
     * 39.9 and address A give name('116.4#39.9#A') after escaping.
     */
    @Override
    public void onAddressResolved(Location location, String address) {
        // 获取参数
        String callbackResult = PrefsUtils.getString("location_callback_result", "");
        if (!TextUtils.isEmpty(callbackResult)) {
            StringBuilder params = new StringBuilder();
            params.append(location.getLongitude() + separator);
            params.append(location.getLatitude() + separator);
            params.append(address);
            // 转义后再拼入 js 字符串
            String paramsText = params.toString().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\r", "\\r").replace("\n", "\\n");
            String jsNoParam = "javascript:" + callbackResult + "(";
            String jsParams = "'" + paramsText + "')";
            String js = jsNoParam + jsParams;
            if (webView != null) {
                webView.loadUrl(js);
            }
        }
    }


    /**
     * Handles results only when resultCode is RESULT_OK: 17 sends a scan result to a stored
     * JavaScript callback, and 128 answers the pending file chooser. Any other result code gives
     * null to both file callbacks so the page can choose again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                // 获取二维码扫描结果
                String result = data.getStringExtra("SCAN_RESULT");
                // 获取回调方法
                String callbackResult = PrefsUtils.getString("qrcode_callback_result", "");

                result = result.replace("\\", "\\\\").replace("\'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
                if (webView != null && !TextUtils.isEmpty(callbackResult)) {
                    String jsNoParam = "javascript:" + callbackResult + "(";
                    String jsParams = "'" + result + "'" + ")";
                    String js = jsNoParam + jsParams;
                    webView.loadUrl(js);
                }

            } else if (requestCode == 128) {
                //获取文件单路径
                final Uri result = (data == null) ? null : data.getData();

                // The array callback wins: handleFileChooserResult reads every picked Uri, while
                // the single-Uri callback gets only getData.
                if (uploadMessageArray != null) {
                    handleFileChooserResult(data);
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }


            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    /**
     * Order matters here. activity is set before the first dialog call, webView is found before it
     * is loaded and configured, and the local receiver for download and location actions is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //设置虚拟按键的颜色
        SystemBarUtils.tintNavigationBar(this);
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.fl_root);

        activity = this;
        showNotificationSettingsDialog(getResources().getString(R.string.please_open_notifiction));
        webView = findViewById(R.id.webviewid);

        // 注册接收消息
        registerMessageReceiver();

        // After recreation the page history comes back through onRestoreInstanceState, so baseUrl
        // is loaded only on a fresh start.
        if (savedInstanceState == null) {
            webView.loadUrl(baseUrl);
        }

        configureWebView();
        initEmpty();
        // 获取或创建uuid
        AppInfoUtils.getOrCreateUuid();

        // 创建下载的通知管道
        createDownloadChannel();


        // 预先下载图片
        HttpDownloader httpDownloader = new HttpDownloader(getApplicationContext());
        httpDownloader.downloadString(startPageUrl);


        downloadReceiver = new WeakBroadcastReceiver<MainActivity>(this);
        IntentFilter filter = new IntentFilter(LocalActions.actionDownloadImgSuccess);
        filter.addAction(LocalActions.actionDownloadProgress);
        filter.addAction(LocalActions.actionReqLocation);
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }

    /**
     * Unregisters both receivers and closes any location dialog inside one try, so a failure in an
     * early step skips the later ones but never stops super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
            if (locationHelper != null) {
                locationHelper.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Back first walks the WebView history. At its start, the first press shows a toast and a
     * second within 2000 ms moves the task to the background instead of finishing. For example,
     * presses at 0 and 1500 ms background the app, while 0 and 2500 ms only repeat the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    //只是退到了后台
                    moveTaskToBack(true);
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the activity is already running, a new intent loads its pushed message page in the
     * existing WebView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadMessageUrl(intent);
    }

    /**
     * The dialog is dismissed only when the activity is finishing, so it stays up across a plain
     * pause.
     */
    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing() && isFinishing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Code 18 is the camera request, and a grant starts capture through fileBridge. Code 19 is
     * location: it counts as granted if fine or coarse location is held, checked live rather than
     * from grantResults. For either, a denial shows a dialog whose OK asks again, or passes a
     * permanent denial to PermissionHelper.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 18) {
            // 权限授权成功
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // 打开相机
                if (fileBridge != null) {
                    fileBridge.startCaptureActivity();
                }
            } else {
                // 权限授权失败
                final boolean cameraRefused = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (cameraRefused) {
                    SpannableString content = PermissionHelper.highlightText(this,
                            String.format(getResources().getString(R.string.you_haved_denied_permission_recently), "相机"));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.title_tip))
                            .setMessage(content)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 18);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.setCancelable(false).show();
                } else {
                    // 拒绝并勾选“不再提醒”
                    PermissionHelper.handleDeniedForever(this);
                }
            }

        } else if (requestCode == 19) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                if (locationHelper != null) {
                    locationHelper.onPermissionGranted();
                }
            } else {
                // 权限授权失败
                final boolean locationRefused = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (locationRefused) {
                    SpannableString content = PermissionHelper.highlightText(this,
                            String.format(getResources().getString(R.string.you_haved_denied_permission_recently), "定位"));
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.title_tip))
                            .setMessage(content)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 19);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    builder.setCancelable(false).show();
                } else {
                    PermissionHelper.handleDeniedForever(this);
                }
            }
        }
    }

    /**
     * Restores the WebView history saved by onSaveInstanceState; in that case onCreate skipped
     * loading baseUrl.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }
}
