package com.minetix.zhaofei.miniqupaiplus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniQuPaiModule extends UZModule {
    /**
     * onActivityResult matches this code to recognise the recording screen's result.
     */
    final static int ACTIVITY_REQUEST_CODE_A = 100111;
    private static final int PERMISSION_REQUEST_CODE = 0x00000001; //权限请求码
    /**
     * Static and reassigned by every constructor call; the cache methods read the latest value.
     */
    public static String VIDEOPATH = null;
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Holds the context of the latest record call. A second call before the first result arrives
     * replaces it, so only the later caller is answered.
     */
    private UZModuleContext mJsCallback;

    public MiniQuPaiModule(UZWebView webView) {
        super(webView);
        VIDEOPATH = makeRealPath("fs://miniqupai/");
        File file = new File(VIDEOPATH);
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist.
            file.mkdir();
        }

        //类初始化设置视频目录
        JianXiCamera.setVideoCachePath(VIDEOPATH);
        //初始化拍摄
        JianXiCamera.initialize(false, null);
    }

    /**
     * 判断app权限
     */
    @UzJavascriptMethod
    public void jsmethod_permissionCheck(UZModuleContext moduleContext) {
        // Before Android 6.0, permissions are granted at install time, so status true is reported
        // without checking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            successPublic(moduleContext);
        }else{
            boolean pass = true;
            // pass stays true only if both CAMERA and RECORD_AUDIO are already granted.
            for (String permission : permissionManifest) {
                if (PermissionChecker.checkSelfPermission(moduleContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    pass = false;
                }
            }
            if(!pass){
                // Requires the context to be an Activity, or the cast throws. The request is
                // asynchronous, so the status below tells whether both were granted before it.
                ActivityCompat.requestPermissions((Activity) moduleContext.getContext(), permissionManifest, PERMISSION_REQUEST_CODE);
            }
            successPublic(moduleContext, pass);
        }
    }

    /**
     * 开启摄像
     */
    @UzJavascriptMethod
    public void jsmethod_record(UZModuleContext moduleContext){
        mJsCallback = moduleContext;
        // Durations are in seconds and are turned into milliseconds below; the defaults 2 and 8
        // become 2000 and 8000.
        int minDuration = moduleContext.optInt("minDuration",2);
        int maxDuration = moduleContext.optInt("maxDuration",8);
        // The requested width is checked against the height of each preview size the chosen camera
        // supports.
        int videoWidth = moduleContext.optInt("videoWidth",480);
        boolean isBackCamera = moduleContext.optBoolean("isBackCamera",true);
        String flashText = moduleContext.optString("flashText","闪光灯");
        String cameraText = moduleContext.optString("cameraText","翻转");
        String recordText = moduleContext.optString("recordText","按住拍");
        String recordHint = moduleContext.optString("recordHint","提示");
        String exitDialogMessage = moduleContext.optString("exitDialogMessage","是否放弃这段视频？");
        String dialogYes = moduleContext.optString("dialogYes","确定");
        String dialogNo = moduleContext.optString("dialogNo","取消");
        String progressMessage = moduleContext.optString("progressMessage","准备中…");
        boolean isFullScreen = moduleContext.optBoolean("isFullScreen",true);

        boolean isHas = false;
        if(isBackCamera){
            // The camera is opened only to read its preview sizes and is released right after.
            // Camera.open throws if the camera is busy or permission is missing, and nothing here
            // catches that.
            Camera c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.Parameters parameters = c.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            for(Camera.Size size:sizes){
                // Example: with videoWidth 720, a supported size of 1280x720 sets isHas to true.
                if(size.height == videoWidth){
                    isHas = true;
                }
            }
            c.release();
            c = null;
        }else{
            Camera c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            Camera.Parameters parameters = c.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            for(Camera.Size size:sizes){
                if(size.height == videoWidth){
                    isHas = true;
                }
            }
            c.release();
            c = null;
        }

        // With no matching preview height, the width falls back to 480. For example, a request of
        // 500 with no 500-high size becomes 480.
        if(!isHas){
            videoWidth = 480;
        }

        RecorderConfig.SMALL_VIDEO_HEIGHT = 0;                         // 视频录制高度
        RecorderConfig.SMALL_VIDEO_WIDTH = videoWidth;                // 视频录制宽度
        // Example: maxDuration 8 gives 8000 ms.
        RecorderConfig.RECORD_TIME_MAX = maxDuration * 1000;               // 最长录制时间（单位毫秒）
        RecorderConfig.RECORD_TIME_MIN = minDuration * 1000;               // 最短录制时间（单位毫秒）
        RecorderConfig.MAX_FRAME_RATE = 20;                         // 20帧
        RecorderConfig.VIDEO_BITRATE = 580000;                      // 比特率580kbip/s
        // Integer division, so the value is 1.
        RecorderConfig.captureThumbnailsTime = 1000 / 1000;         // 截取视频某一帧的时间

        RecorderConfig.isBackCamera = isBackCamera;
        RecorderConfig.flashText = flashText;
        RecorderConfig.cameraText = cameraText;
        RecorderConfig.recordText = recordText;
        RecorderConfig.recordHint = recordHint;

        RecorderConfig.exitDialogMessage = exitDialogMessage;
        RecorderConfig.dialogYes = dialogYes;
        RecorderConfig.dialogNo = dialogNo;
        RecorderConfig.progressMessage = progressMessage;
        RecorderConfig.isFullScreen = isFullScreen;

        Intent intent = new Intent(moduleContext.getContext(), MediaRecorderActivity.class);
        // The result comes back to onActivityResult with ACTIVITY_REQUEST_CODE_A.
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If record was never called, there is nobody to answer, so the result is dropped.
        if(mJsCallback == null)return;
        if (requestCode == ACTIVITY_REQUEST_CODE_A) {
            // A cancelled recording answers an error too.
            if (resultCode != Activity.RESULT_OK || data == null) {
                errorPublic(mJsCallback, "");
                return;
            }

            String videoPath = data.getStringExtra("videoPath");
            String thumbnailPath = data.getStringExtra("thumbnailPath");

            // A result without a videoPath extra, or with an empty one, is reported as an error
            // with an empty message.
            if (TextUtils.isEmpty(videoPath)) {
                errorPublic(mJsCallback, "");
                return;
            }
            File videoFile = new File(videoPath);
            if (videoFile.exists()) {
                // Asks the media scanner to index the new file so that gallery apps can list it.
                Uri localUri = Uri.parse("file://" + videoPath);
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                localIntent.setData(localUri);
                mJsCallback.getContext().sendBroadcast(localIntent);

                JSONObject ret = new JSONObject();
                setJSONObject(ret,"videoPath",videoPath);
                // If thumbnailPath is null, org.json's put drops the key, so the answer has only
                // videoPath.
                setJSONObject(ret,"thumbnailPath",thumbnailPath);

                successPublic(mJsCallback,"data",ret);
            } else {
                errorPublic(mJsCallback, "视频录制失败");
            }
        }
    }

    @UzJavascriptMethod
    public void jsmethod_getCacheSize(UZModuleContext moduleContext){
        // The size from FileUtils is formatted to two decimals and returned as a string. For
        // example, 1.5 becomes "1.50".
        double length = FileUtils.getDirSize(new File(VIDEOPATH));
        DecimalFormat df = new DecimalFormat("0.00");

        successPublic(moduleContext,"cacheSize",df.format(length));
    }

    @UzJavascriptMethod
    public void jsmethod_clearCache(UZModuleContext moduleContext){
        FileUtils.deleteDir(new File(VIDEOPATH));
        // Success is reported without checking whether the deletion worked.
        successPublic(moduleContext);
    }

    // 返回成功
    public void successPublic(UZModuleContext moduleContext) {
        successPublic(moduleContext, true);
    }

    /**
     * Answers {"status": status}. jsmethod_permissionCheck passes false here when a permission was
     * still missing.
     */
    public void successPublic(UZModuleContext moduleContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.success(ret, false);
    }

    /**
     * Answers {"status": true} plus key→value. An empty or null key leaves out the extra entry.
     */
    public void successPublic(UZModuleContext moduleContext, String key, Object value) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if (!TextUtils.isEmpty(key)) {
                ret.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null)
            moduleContext.success(ret, false);
    }

    // 返回错误
    public void errorPublic(UZModuleContext moduleContext, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) moduleContext.error(ret, err, false);
    }

    public void errorPublic(UZModuleContext moduleContext, String msg, String trace) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("msg", msg);
            // The same as the two-argument form, with the trace added to the detail object.
            err.put("trace", trace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) moduleContext.error(ret, err, false);
    }

    /**
     * A string put that logs JSONException instead of throwing it. A null value removes the key.
     */
    public void setJSONObject(JSONObject obj,String key,String value){
        try {
            obj.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
