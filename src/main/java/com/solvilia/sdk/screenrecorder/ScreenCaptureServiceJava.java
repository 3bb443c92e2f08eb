/*
 * Foreground service that records the screen to a file. onStartCommand posts a notification and
 * enters the foreground, then prepares a MediaRecorder for surface input at even display
 * dimensions. When the intent carries projection consent, it mirrors the screen onto a virtual
 * display that draws into the recorder's surface, and then starts recording. A CaptureSession
 * holds the recorder, the projection and the virtual display; onDestroy stops the recorder,
 * releases the display and stops the projection.
 */
package com.solvilia.sdk.screenrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;

import F.ForegroundCompat;

import K1.ProjectionCallback;

import app.filemanager.FileManagerSupport;

import v4.CaptureSession;

public class ScreenCaptureServiceJava extends Service {
    public String outputPath;
    public MediaRecorder recorder;
    public CaptureSession session;

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // session is only assigned when recorder setup succeeds, so if prepare threw in
        // onStartCommand there is nothing to release here.
        if (session == null) {
            return;
        }
        // MediaRecorder.stop throws when no valid data was recorded, for example right after
        // starting. The exception is caught and logged so that the display and the projection are
        // still released.
        MediaRecorder recorder2 = (MediaRecorder) session.recorder;
        if (recorder2 != null) {
            try {
                recorder2.stop();
            } catch (Exception e) {
                FileManagerSupport.logError("Recorder can not stop cause issue");
                e.printStackTrace();
            }
        }

        VirtualDisplay display = (VirtualDisplay) session.virtualDisplay;
        if (display != null) {
            display.release();
        }

        MediaProjection projection = (MediaProjection) session.projection;
        if (projection != null) {
            projection.stop();
        }

        stopSelf();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // This channel id must match the channel created below, or the notification has no channel
        // to post to.
        Notification.Builder notificationBuilder = new Notification.Builder(this, "captureForeground");
        notificationBuilder.setSmallIcon(2131230867)
                .setNumber(0)
                .setContentTitle("capturing");

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        getPackageName();
        // The channel is built with IMPORTANCE_LOW, but its importance is raised to
        // IMPORTANCE_HIGH before it is registered, so it is registered as high.
        NotificationChannel channel = new NotificationChannel("captureForeground", "capture", NotificationManager.IMPORTANCE_LOW);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);

        // Posts under id 1001, the same id that startForeground uses on older releases.
        manager.notify(1001, notificationBuilder.build());

        // From API 34, ForegroundCompat.start is used instead of calling startForeground with id
        // 1001.
        if (Build.VERSION.SDK_INT >= 34) {
            ForegroundCompat.start(this, notificationBuilder.build());
        } else {
            startForeground(1001, notificationBuilder.build());
        }

        // The intent is read without a null check. START_NOT_STICKY means the system does not
        // restart the service with a null intent.
        Intent data = intent.getParcelableExtra("data");
        // A missing code defaults to -1, which equals Activity.RESULT_OK.
        int resultCode = intent.getIntExtra("code", -1);
        outputPath = intent.getStringExtra("filePath");

        try {
            recorder = new MediaRecorder();
            // The low-quality profile supplies the frame rate and the bit rate used below.
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            profile.videoFrameHeight = getResources().getDisplayMetrics().heightPixels;
            profile.videoFrameWidth = getResources().getDisplayMetrics().widthPixels;

            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoFrameRate(profile.videoFrameRate);
            // The encoder needs even dimensions
            int height = getResources().getDisplayMetrics().heightPixels;
            if (height % 2 != 0) {
                height = getResources().getDisplayMetrics().heightPixels - 1;
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            if (width % 2 != 0) {
                width = getResources().getDisplayMetrics().widthPixels - 1;
            }
            recorder.setVideoSize(width, height);
            recorder.setVideoEncodingBitRate(profile.videoBitRate);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            // The session exists only once prepare has succeeded, which is what the recording
            // check further down relies on.
            session = new CaptureSession(this, getResources().getDisplayMetrics());
            session.recorder = recorder;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Nothing can be recorded, so the service ends and its foreground notification goes.
            stopSelf();
        }
        FileManagerSupport.logError("FilePath ===> " + outputPath);

        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Recording starts only when consent data, the projection service and a prepared session
        // all exist; without consent data the service stays in the foreground without recording.
        if (data != null && projectionManager != null && session != null) {
            MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
            // The callback is registered before createVirtualDisplay, which Android 14 and later
            // require.
            projection.registerCallback(new ProjectionCallback(), new Handler(Looper.getMainLooper()));

            session.projection = projection;

            // VIRTUAL DISPLAY DATA
            int width;
            int height;
            // The virtual display size comes from the current window bounds on API 30 and later,
            // or from the real display size before that. The display auto-mirrors the screen into
            // the recorder's surface, and only after that surface is connected does recording
            // start.
            WindowManager m = (WindowManager) ((ScreenCaptureServiceJava) session.service).getSystemService(WINDOW_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = m.getCurrentWindowMetrics();
                width = windowMetrics.getBounds().width();
                height = windowMetrics.getBounds().height();
            } else {
                Point point = new Point();
                m.getDefaultDisplay().getRealSize(point);
                width = point.x;
                height = point.y;
            }

            // Virtual Display
            session.virtualDisplay = ((MediaProjection) session.projection).createVirtualDisplay(
                    "Capturing Display",
                    width,
                    height,
                    ((DisplayMetrics) session.displayMetrics).densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    ((MediaRecorder) session.recorder).getSurface(),
                    null,
                    null);
            ((MediaRecorder) session.recorder).start();
        }

        // The service is not restarted after the system kills it.
        return START_NOT_STICKY;
    }
}
