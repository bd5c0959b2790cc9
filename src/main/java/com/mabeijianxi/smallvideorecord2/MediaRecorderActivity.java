/*
 * Records a short portrait video while the user holds a button. onResume opens and previews the
 * camera, touch down and up start and stop a MediaRecorder on that camera, and a main-thread tick
 * updates the progress bar and ends recording at the maximum. The activity owns one camera and at
 * most one recorder: a non-null mRecorder marks a recording in progress, and while it is set,
 * switching cameras, the torch and next are refused. Pausing the screen stops any recording and
 * releases the camera.
 */
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minetix.zhaofei.miniqupaiplus.R;
import com.minetix.zhaofei.miniqupaiplus.RecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 录制页面: hold record_controller to record an .mp4 into JianXiCamera's folder, as RecorderConfig
 * sets it; title_next answers RESULT_OK with the extras videoPath and thumbnailPath.
 */
public class MediaRecorderActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    private SurfaceView mPreview;
    private ProgressBar mProgress;
    private View mFlash;
    /**
     * Tracks the preview surface, which may appear before or after the camera opens; startPreview
     * waits for both.
     */
    private boolean mSurfaceCreated;
    private Camera mCamera;
    private int mCameraId;
    /**
     * Long side of the video in pixels, computed in openCamera; SMALL_VIDEO_WIDTH is the short
     * side.
     */
    private int mVideoHeight;
    private MediaRecorder mRecorder;
    private String mVideoPath;
    private long mRecordStart;
    /**
     * Length of the last recording in milliseconds; next compares it with RECORD_TIME_MIN, and
     * deleteRecording resets it to 0.
     */
    private int mRecordedTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Re-measured every 100 ms; once the elapsed time reaches RECORD_TIME_MAX, for example
            // 4000 against a 4000 maximum, recording stops and no further tick is posted.
            mRecordedTime = (int) (SystemClock.uptimeMillis() - mRecordStart);
            mProgress.setProgress(mRecordedTime);
            if (mRecordedTime >= RecorderConfig.RECORD_TIME_MAX) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects it.
        if (RecorderConfig.isFullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_media_recorder);
        mPreview = findViewById(R.id.record_preview);
        mPreview.getHolder().addCallback(this);
        mProgress = findViewById(R.id.record_progress);
        mProgress.setMax(RecorderConfig.RECORD_TIME_MAX);
        mFlash = findViewById(R.id.record_camera_led);
        ((TextView) findViewById(R.id.textViewRecord)).setText(RecorderConfig.recordText);
        ((TextView) findViewById(R.id.textViewCamera)).setText(RecorderConfig.cameraText);
        ((TextView) findViewById(R.id.textViewFlash)).setText(RecorderConfig.flashText);
        findViewById(R.id.record_controller).setOnTouchListener(this);
        for (int id : new int[]{R.id.record_camera_switcher, R.id.record_camera_led, R.id.title_back, R.id.title_next}) {
            findViewById(id).setOnClickListener(this);
        }
        mCameraId = RecorderConfig.isBackCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecord();
        releaseCamera();
    }

    private void openCamera() {
        mCamera = Camera.open(mCameraId);
        Camera.Parameters parameters = mCamera.getParameters();
        // The sensor is landscape: the video's width is the preview's height, and its height
        // follows the aspect of that preview size, 4:3 where the camera has none.
        int width = RecorderConfig.SMALL_VIDEO_WIDTH;
        // Example: a width of 480 with no 480-high preview size gives 640.
        mVideoHeight = width * 4 / 3;
        // Every size whose height equals the width is applied, so the last match wins; with 720
        // and a 1280x720 size the video becomes 1280 by 720.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.height == width) {
                parameters.setPreviewSize(size.width, size.height);
                mVideoHeight = width * size.width / size.height;
            }
        }
        if (RecorderConfig.SMALL_VIDEO_HEIGHT != 0) {
            mVideoHeight = RecorderConfig.SMALL_VIDEO_HEIGHT;
        }
        mCamera.setParameters(parameters);
        // Rotates only the on-screen preview to portrait; the file gets its own rotation through
        // setOrientationHint.
        mCamera.setDisplayOrientation(90);
        startPreview();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mFlash.setSelected(false);
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; whichever of the two happens second
        // actually starts the preview.
        if (mCamera == null || !mSurfaceCreated) return;
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecord();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecord();
        }
        // Returning true claims the gesture, which Android needs in order to deliver the later
        // ACTION_UP or ACTION_CANCEL that stops recording.
        return true;
    }

    private void startRecord() {
        // Ignores a second down while recording, and any touch when no camera is open.
        if (mRecorder != null || mCamera == null) return;
        // A new recording replaces the last one.
        deleteRecording();
        File dir = new File(JianXiCamera.getVideoCachePath());
        dir.mkdirs();
        mVideoPath = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
        // The camera must be unlocked before MediaRecorder can take it; the lock in stopRecord
        // gives it back to this activity.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The width is the long side, mVideoHeight, and the height is the configured short side,
        // for example 1280 by 720.
        mRecorder.setVideoSize(mVideoHeight, RecorderConfig.SMALL_VIDEO_WIDTH);
        // Playback rotation is 90 degrees for the back camera and 270 for the front, so both
        // recordings play in the portrait the preview shows.
        mRecorder.setOrientationHint(mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
        mRecorder.setVideoFrameRate(RecorderConfig.MAX_FRAME_RATE);
        mRecorder.setVideoEncodingBitRate(RecorderConfig.VIDEO_BITRATE);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mVideoPath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and nulled so the next touch can try again, the
            // camera is locked back for this activity, and the empty file is removed.
            mRecorder.release();
            mRecorder = null;
            mCamera.lock();
            deleteRecording();
            return;
        }
        mRecordStart = SystemClock.uptimeMillis();
        mHandler.post(mTick);
    }

    private void stopRecord() {
        // Returns at once when nothing is recording, so onPause, onBackPressed, touch up and the
        // tick may all call it.
        if (mRecorder == null) return;
        mHandler.removeCallbacks(mTick);
        // The final length is measured now rather than taken from the last tick, which can be up
        // to 100 ms old.
        mRecordedTime = (int) (SystemClock.uptimeMillis() - mRecordStart);
        mProgress.setProgress(mRecordedTime);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame: the file holds no video.
            deleteRecording();
        }
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
    }

    private void deleteRecording() {
        if (mVideoPath != null) {
            new File(mVideoPath).delete();
        }
        // With the path and time cleared, next refuses and back finishes without asking, until a
        // new recording exists.
        mVideoPath = null;
        mRecordedTime = 0;
        mProgress.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.title_next) {
            next();
        } else if (mRecorder != null || mCamera == null) {
            // The camera is the recorder's until it stops.
        } else if (id == R.id.record_camera_switcher) {
            releaseCamera();
            mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            openCamera();
        } else if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            // Only the back camera toggles the torch, and the click does nothing on the front
            // camera; the button's selected state mirrors the torch and flips on each click.
            boolean torchOn = !mFlash.isSelected();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mFlash.setSelected(torchOn);
        }
    }

    private void next() {
        // Refused while recording, or when the recording is shorter than RECORD_TIME_MIN, for
        // example 1000 ms against a 2000 ms minimum.
        if (mRecorder != null || mRecordedTime < RecorderConfig.RECORD_TIME_MIN) return;
        final ProgressDialog dialog = ProgressDialog.show(this, null, RecorderConfig.progressMessage);
        // Posted, so that the dialog shows while the thumbnail is saved.
        mHandler.post(() -> {
            Intent data = new Intent();
            data.putExtra("thumbnailPath", saveThumbnail());
            data.putExtra("videoPath", mVideoPath);
            dialog.dismiss();
            setResult(RESULT_OK, data);
            finish();
        });
    }

    /** The frame at captureThumbnailsTime seconds, as a JPEG beside the video; null without one. */
    private String saveThumbnail() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            // The setting is in seconds and getFrameAtTime takes microseconds, so 1 becomes 1 000
            // 000.
            Bitmap frame = retriever.getFrameAtTime(RecorderConfig.captureThumbnailsTime * 1000000L);
            retriever.release();
            String path = mVideoPath.replace(".mp4", ".jpg");
            try (OutputStream out = new FileOutputStream(path)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return path;
        } catch (IOException | RuntimeException e) {
            // A missing file, an unreadable video or a null frame all end here, giving null.
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // A hold in progress is finished first, so the question below is about a complete file.
        stopRecord();
        // Without a kept recording the screen closes without asking, leaving Android's default
        // canceled result.
        if (mVideoPath == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(RecorderConfig.recordHint)
                .setMessage(RecorderConfig.exitDialogMessage)
                .setPositiveButton(RecorderConfig.dialogYes, (d, which) -> {
                    // Only the positive button deletes the file; the negative one just closes the
                    // dialog, and recording can go on.
                    deleteRecording();
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .setNegativeButton(RecorderConfig.dialogNo, null)
                .show();
    }
}
