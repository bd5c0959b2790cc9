/*
 * Drives the video module and its recorder screen under Robolectric, with shadow camera, recorder
 * and metadata devices. record starts MediaRecorderActivity for a result. The helpers then hold
 * the record button for a set time on the main looper's clock and press next or back, and
 * handResult passes the screen's result to the module. The module's static RecorderConfig and
 * JianXiCamera settings carry the record arguments into the screen.
 */
package com.minetix.zhaofei.miniqupaiplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.uzmap.pkg.uzcore.Answers;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MiniQuPaiModuleTest {
    private Activity host;
    private MiniQuPaiModule module;
    private final Answers answers = new Answers();

    /** The camera device: its preview sizes, width x height. */
    private static void previewSizes(int cameraId, int... sizes) {
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // Sizes come in width, height pairs, so an odd count would read past the array.
        for (int i = 0; i < sizes.length; i += 2) {
            shadowOf(parameters).addSupportedPreviewSize(sizes[i], sizes[i + 1]);
        }
        // Setting them back on the shadow camera keeps them for the recorder's later open of the
        // same id, and the 1280 by 720 result relies on that.
        camera.setParameters(parameters);
        camera.release();
    }

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(Activity.class);
        module = new MiniQuPaiModule(new UZWebView(host));
        // Only the back camera gets a 1280x720 size; the front has none, so openCamera keeps its
        // 4:3 fallback there.
        previewSizes(Camera.CameraInfo.CAMERA_FACING_BACK, 1280, 720);
    }

    private ActivityController<MediaRecorderActivity> record(String arguments) throws Exception {
        module.jsmethod_record(answers.call(host, arguments));
        // The recorder is launched for a result under ACTIVITY_REQUEST_CODE_A, which handResult
        // reuses.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MiniQuPaiModule.ACTIVITY_REQUEST_CODE_A, started.requestCode);
        // setup runs onResume, so the camera is open before the test starts touching.
        return Robolectric.buildActivity(MediaRecorderActivity.class, started.intent).setup();
    }

    /** Holds record_controller for the given time; answers the recorder that recorded. */
    private static ShadowMediaRecorder hold(Activity recorder, long millis) {
        View controller = recorder.findViewById(R.id.record_controller);
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recorder is read before ACTION_UP, because stopRecord sets the field back to null.
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mRecorder");
        // Idling the paused main looper advances its clock, which runs the 100 ms ticks and moves
        // uptimeMillis along with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        controller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The shadow keeps the settings and the state after release, so callers can still read
        // them.
        return shadowOf(mediaRecorder);
    }

    private static boolean fullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private void next(Activity recorder) {
        recorder.findViewById(R.id.title_next).performClick();
        // next posts its work, so the looper must idle before the result is set.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void handResult(Activity recorder) {
        // The screen's result is not routed to the module in this setup, so it is passed over with
        // the screen's result code and intent.
        module.onActivityResult(MiniQuPaiModule.ACTIVITY_REQUEST_CODE_A,
                shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
    }

    @Test
    public void creatingTheModuleMakesTheCacheFolderForTheRecorder() {
        File cache = new File(host.getFilesDir(), "miniqupai");
        // The module's constructor alone creates the folder under filesDir and points JianXiCamera
        // at it.
        assertTrue(cache.isDirectory());
        assertEquals(cache, new File(JianXiCamera.getVideoCachePath()));
    }

    @Test
    public void permissionCheckAsksForWhatIsMissing() throws Exception {
        module.jsmethod_permissionCheck(answers.call(host, "{}"));
        // With neither permission granted, the check answers false and requests both, the camera
        // first.
        assertFalse(answers.last().getBoolean("status"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                shadowOf(host).getLastRequestedPermission().requestedPermissions);

        Activity granted = Robolectric.setupActivity(Activity.class);
        shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A second host with both permissions granted gets true and no request.
        module.jsmethod_permissionCheck(answers.call(granted, "{}"));
        assertTrue(answers.last().getBoolean("status"));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void recordAnswersTheVideoAndItsThumbnail() throws Exception {
        Activity recorder = record("{minDuration:1,maxDuration:5,videoWidth:720,recordText:'按住录',cameraText:'切换',flashText:'灯'}").get();
        assertEquals("按住录", ((TextView) recorder.findViewById(R.id.textViewRecord)).getText().toString());
        assertEquals("切换", ((TextView) recorder.findViewById(R.id.textViewCamera)).getText().toString());
        assertEquals("灯", ((TextView) recorder.findViewById(R.id.textViewFlash)).getText().toString());
        // No isFullScreen argument was given, yet the window is full screen, so full screen is the
        // default.
        assertTrue(fullScreen(recorder));

        ShadowMediaRecorder device = hold(recorder, 1500);
        String videoPath = device.getOutputPath();
        assertEquals(new File(JianXiCamera.getVideoCachePath()), new File(videoPath).getParentFile());
        // Width 720 matches the 1280x720 preview size, so the video is 1280 wide and 720 high.
        assertEquals(1280, device.getVideoWidth());
        assertEquals(720, device.getVideoHeight());
        // Neither value is in the arguments, so both come from the module's defaults.
        assertEquals(20, device.getVideoFrameRate());
        assertEquals(580000, device.getVideoEncodingBitRate());
        // A file and a frame are put at the recording's path, so next can read a frame and write
        // the thumbnail.
        write(new File(videoPath), 2048);
        ShadowMediaMetadataRetriever.addFrame(videoPath, 1000000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));

        next(recorder);
        assertTrue(recorder.isFinishing());
        handResult(recorder);
        JSONObject data = answers.last().getJSONObject("data");
        assertEquals(videoPath, data.getString("videoPath"));
        // The thumbnail was written as a nonempty JPEG beside the video.
        assertTrue(new File(data.getString("thumbnailPath")).length() > 0);
    }

    @Test
    public void getCacheSizeCountsAllFilesInMegabytes() throws Exception {
        // 1 048 576 plus 524 288 bytes is 1 572 864, which divided by 1024 twice is 1.5, answered
        // with two decimals.
        write(new File(MiniQuPaiModule.VIDEOPATH, "a/b.mp4"), 1024 * 1024 + 512 * 1024);
        module.jsmethod_getCacheSize(answers.call(host, "{}"));
        assertEquals("1.50", answers.last().getString("cacheSize"));
    }

    @Test
    public void clearCacheDeletesTheCacheFolder() throws Exception {
        write(new File(MiniQuPaiModule.VIDEOPATH, "a/b.mp4"), 100);
        module.jsmethod_clearCache(answers.call(host, "{}"));
        assertTrue(answers.last().getBoolean("status"));
        // The whole folder is gone, not only its contents; the size is then 0, because a missing
        // path counts as 0.
        assertFalse(new File(MiniQuPaiModule.VIDEOPATH).exists());
        module.jsmethod_getCacheSize(answers.call(host, "{}"));
        assertEquals("0.00", answers.last().getString("cacheSize"));
    }

    @Test
    public void recordFallsBackTo480AndTakesSecondsAsMilliseconds() throws Exception {
        // 1080 is not an accepted width, so 480 is used; durations are given in seconds and stored
        // in milliseconds.
        Activity recorder = record("{videoWidth:1080,minDuration:3,maxDuration:9,isBackCamera:false,isFullScreen:false}").get();
        assertFalse(fullScreen(recorder));
        assertEquals(480, RecorderConfig.SMALL_VIDEO_WIDTH);
        assertEquals(3000, RecorderConfig.RECORD_TIME_MIN);
        assertEquals(9000, RecorderConfig.RECORD_TIME_MAX);
        // isBackCamera false opens the front camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theTorchWorksOnTheBackCameraOnly() throws Exception {
        Activity recorder = record("{}").get();
        View led = recorder.findViewById(R.id.record_camera_led);
        // The back camera is open by default, so the first click turns the torch on and the second
        // turns it off.
        led.performClick();
        assertTrue(led.isSelected());
        Camera camera = ReflectionHelpers.getField(recorder, "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        led.performClick();
        assertFalse(led.isSelected());

        // Switching releases the camera and opens the front one, where the torch click changes
        // nothing.
        recorder.findViewById(R.id.record_camera_switcher).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        led.performClick();
        assertFalse(led.isSelected());
    }

    @Test
    public void nextWorksOnceTheMinimumIsRecordedAndRecordingStopsAtTheMaximum() throws Exception {
        Activity recorder = record("{minDuration:2,maxDuration:4}").get();
        // 1000 ms is under the 2000 ms minimum, so next leaves the screen open.
        hold(recorder, 1000);
        next(recorder);
        assertFalse(recorder.isFinishing());

        // The new hold deletes the short recording; the tick stops it at exactly 4000 ms, and the
        // later ACTION_UP finds no recorder.
        ShadowMediaRecorder device = hold(recorder, 6000);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, device.getState());
        assertEquals(4000, ((ProgressBar) recorder.findViewById(R.id.record_progress)).getProgress());
        next(recorder);
        assertTrue(recorder.isFinishing());
        // The result still reaches the module, which answers with the error message asserted
        // below.
        handResult(recorder);
        assertEquals("视频录制失败", answers.errs.get(0).getString("msg"));
    }

    @Test
    public void backAfterARecordingAsksBeforeItDeletesIt() throws Exception {
        Activity recorder = record("{recordHint:'退出',exitDialogMessage:'放弃?',dialogYes:'是',dialogNo:'否'}").get();
        // Any kept recording makes back ask first.
        String videoPath = hold(recorder, 2500).getOutputPath();
        write(new File(videoPath), 10);

        recorder.findViewById(R.id.title_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("放弃?", shadowOf(dialog).getMessage().toString());
        assertEquals("否", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Declining only closes the dialog: the screen stays and the file is kept.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.isFinishing());
        assertTrue(new File(videoPath).exists());

        // Asking again and confirming deletes the file and finishes with RESULT_CANCELED, which
        // the module answers as status false with an empty message.
        recorder.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());
        assertFalse(new File(videoPath).exists());
        handResult(recorder);
        assertFalse(answers.last().getBoolean("status"));
        assertEquals("", answers.errs.get(0).getString("msg"));

        // A fresh screen has no recording, so back finishes it at once without a dialog.
        Activity empty = record("{}").get();
        empty.findViewById(R.id.title_back).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aResultWithoutVideoPathAnswersAnError() throws Exception {
        module.jsmethod_record(answers.call(host, "{}"));
        // RESULT_OK without a videoPath extra is still answered as a failure.
        module.onActivityResult(MiniQuPaiModule.ACTIVITY_REQUEST_CODE_A, Activity.RESULT_OK, new Intent());
        assertFalse(answers.last().getBoolean("status"));
        assertEquals("", answers.errs.get(0).getString("msg"));
    }
}
