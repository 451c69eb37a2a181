/*
 * Records microphone audio as AAC in MPEG-4 files while running as a foreground service, driven by
 * start, pause, resume and stop actions sent through onStartCommand. On Android N and later, pause
 * and resume act on a single recorder. Before N, each pause finishes the recorder and appends its
 * file to segmentPaths, each resume starts a new file, and stop joins the segments with mp4parser
 * into one file in the public Downloads folder. onCreate posts the notification and arms an
 * optional timer that calls stopRecording. Stopping stores the path to upload in preferences under
 * the file name prefix, clears the visit details and ends the service.
 */
package com.dalveno.generic.service;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.linnex.R;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import app.core.NotificationChannels;
import app.core.PrefsStore;
import app.core.SettingsPrefs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.enums.AudioRecordingState;
import app.enums.SettingKey;
import app.enums.VisitType;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;

public class AudioRecordingService extends Service {
    private static final String logTag = AudioRecordingService.class.getSimpleName();
    /**
     * Active recorder, or null when none is running; startRecording sets it and releaseRecorder
     * clears it, and pause, resume and stop all check it for null.
     */
    private MediaRecorder mediaRecorder;
    /**
     * File of the current or last recording; after a failed stop it falls back to the last stored
     * segment.
     */
    private String outputPath;

    /**
     * Taken from the sixth entry of the PREF_ENGAGEMENT preference; it begins each file name and
     * is also the preference key under which uploadRecording stores the path.
     */
    private String fileNamePrefix;
    private boolean mergeOnStop;  // true only for pre-N
    /**
     * Files of finished pre-N segments in recording order, which is also the order in which they
     * are joined.
     */
    private List<String> segmentPaths = new ArrayList<>();
    /**
     * Joined file path, set only when mergeSegments runs.
     */
    private String mergedOutputPath;
    /**
     * Timer from scheduleAutoStop; it is cancelled when rescheduled or when the service is
     * destroyed.
     */
    private CountDownTimer autoStopTimer;

    /**
     * Nulling the field after release is what lets the later null checks treat the recorder as
     * gone.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Names the joined file by the current Unix seconds plus _combined.m4a in the public Downloads
     * folder; mergedOutputPath is set before merging and kept whatever mergeMediaFiles returns.
     */
    private void mergeSegments() {
        String filename = Long.toString(System.currentTimeMillis() / 1000) + "_combined.m4a";
        mergedOutputPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + File.separator + filename;
        mergeMediaFiles(true, segmentPaths, mergedOutputPath);
    }

    /**
     * Builds dir/prefix_seconds.m4a, with dir being the app's external files folder when external
     * storage is mounted and internal files otherwise.
     */
    private String buildOutputPath() {
        List<String> engagementList = getEngagementList();
        // Only a list with at least six entries sets the prefix; otherwise the prefix from an
        // earlier call, or null on the first call, is kept.
        if (engagementList != null && engagementList.size() > 5) {
            fileNamePrefix = engagementList.get(5);
        }

        // Second resolution: a name already held by a stored segment moves on to the next
        // second's name.
        long fileFormat = System.currentTimeMillis() / 1000;
        File dir;

        if (isExternalStorageMounted()) {
            dir = this.getExternalFilesDir(null);
        } else {
            dir = this.getFilesDir();
        }
        String fileLocation = dir != null ? dir.getAbsolutePath() : "";
        // Example: with prefix V, current second 100 and segmentPaths already holding
        // dir/V_100.m4a, the loop tries 101, finds it free, and the name becomes V_101.m4a, so two
        // pre-N segments started within one second never share a file.
        while (segmentPaths.contains(fileLocation + File.separator + fileNamePrefix + "_" + fileFormat + ".m4a")) {
            fileFormat++;
        }
        String filename = fileNamePrefix + "_" + fileFormat;
        return fileLocation + File.separator + filename + ".m4a";
    }
    /**
     * Splits the PREF_ENGAGEMENT preference on commas into a fixed-size list; returns null when
     * the preference is unset.
     */
    private List<String> getEngagementList() {
        String commaSeperatedRecodingNames = PrefsHelper.getStringPreference(this, "PREF_ENGAGEMENT", null);
        if (commaSeperatedRecodingNames != null) {
            String[] recordingArray = commaSeperatedRecodingNames.split(",");
            return Arrays.asList(recordingArray);
        }
        return null;
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED; a read-only mount does not count.
     */
    private boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    private void resetState() {
    }

    /**
     * Picks the tap target from the current visit: a customer visit opens CustomerDetailsActivity
     * with the customer details, and a distributor visit opens DistributorDetailsActivity with the
     * distributor details; any other visit type leaves intent null, and no foreground notification
     * is posted.
     */
    private void showForegroundNotification() {

        String extra;
        Intent intent = null;
        ApproveDTO dto;
        String visitFor = PrefsStore.getVisitFor(this);

        if (CommonUtils.isMatchingText(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
            dto = PrefsStore.getVisitDetails(this);
            intent = new Intent(this, CustomerDetailsActivity.class);
            extra = "CUSTOMER_DETAILS_KEY";
            intent.putExtra(extra, dto);
        }
        else if (CommonUtils.isMatchingText(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
            dto = PrefsStore.getVisitDetailsAsDistributor(this);
            intent = new Intent(this, DistributorDetailsActivity.class);
            extra = "DISTRIBUTOR_DETAILS_KEY";
            intent.putExtra(extra, dto);
        }
        if(intent !=null) {
            // NEW_TASK is needed because a service has no activity task to launch into; CLEAR_TASK
            // makes the details screen the only one in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android S a PendingIntent must state its mutability, so IMMUTABLE is added only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent activity = PendingIntent.getActivity(this, 0,
                    intent, flags);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "BACKGROUND_PULLER")
                            .setContentTitle("Recording....")
                            .setContentText("Audio recording in Background")
                            .setSmallIcon(R.drawable.ic_recording_stop)
                            .setColor(getResources().getColor(R.color.colorRed))
                            .setContentIntent(activity)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setOngoing(true);
            NotificationChannels.createBackgroundChannel(this);
            Notification notification = notificationBuilder.build();
            // Notification id 2 keeps this notification apart from LocationMonitoringService,
            // which uses id 1.
            startForeground(2, notification);
        }
    }

    /**
     * Does nothing without the needed permissions, leaving mediaRecorder null. The setters follow
     * the order MediaRecorder requires: source, output format, encoder and file, then prepare and
     * start. An IOException from prepare releases the recorder and shows its message in a toast.
     */
    private void startRecording() {
        if (hasRecordingPermissions()) {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Each call takes a fresh path, so every pre-N resume writes a new segment file.
            outputPath = buildOutputPath();
            mediaRecorder.setOutputFile(outputPath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                UiHelper.showToast(this, "Exception : " + e.getMessage());
                Log.e("TAG", "prepare() failed");
                releaseRecorder();

            }
        }
    }
    /**
     * Reads the minute count from settings; 0 turns auto-stop off.
     */
    private void scheduleAutoStop() {
        long minutes = SettingsPrefs.getIntSetting(this, SettingKey.AUTO_START_AUDIO_RECORDING_DURING_VISIT_RECORD_FOR_MINUTES);
        if (minutes == 0) return;

        if (autoStopTimer != null) {
            autoStopTimer.cancel();
        }

        // Example: 5 minutes gives 5 * 60 * 1000 = 300000 ms, with an empty tick each 1000 ms.
        autoStopTimer = new CountDownTimer(minutes * 60L * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancel();
                // Takes the same path as a STOP action, so the recording is kept, stored for
                // upload, and the service ends.
                stopRecording();
                autoStopTimer = null;
            }
        }.start();
    }
    /**
     * Stops and releases any active recorder. Before N it then adds the last segment and joins the
     * segments when there are two or more. Finally it saves the upload path, clears the visit
     * details and ends the service.
     */
    private void stopRecording() {
        // A recorder already stopped by a pre-N pause has its segment stored
        boolean wasRecording = mediaRecorder != null;
        if(mediaRecorder!=null){
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // No valid audio was written, so this segment is not kept.
                Log.e(logTag, "stop() failed", e);
                wasRecording = false;
                if (!segmentPaths.isEmpty()) {
                    // The last stored segment becomes outputPath, so the upload path still points
                    // to a file that holds audio.
                    outputPath = segmentPaths.get(segmentPaths.size() - 1);
                }
            }
            releaseRecorder();
        }

        // On N and later mergeOnStop is false, and the single file at outputPath is used as it is.
        if(mergeOnStop){
            if (wasRecording) {
                segmentPaths.add(outputPath);
            }

            // A single segment needs no joining; uploadRecording then uses outputPath, which
            // already names that segment.
            if (segmentPaths.size() > 1) {
                mergeSegments();
            }
        }


        // uploadRecording reads outputPath, mergedOutputPath and segmentPaths, so it must run
        // after the merge and before the state is reset and the service stops.
        uploadRecording();
        PrefsStore.clearVisitDetails(this);
        resetState();
        stopForeground(true);
        stopSelf();
    }
    /**
     * True only when audio recording permission is granted and, before Android Q, storage write
     * permission as well.
     */
    public boolean hasRecordingPermissions() {
        int result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate()");
        showForegroundNotification();
        scheduleAutoStop();
    }

    @Override
    public void onDestroy() {
        // The stop broadcast is sent after the timer is cancelled, on every destroy, however the
        // service was ended.
        Log.d(logTag, "onDestroy()");
        if (autoStopTimer != null) {
            autoStopTimer.cancel();
            autoStopTimer = null;
        }
        super.onDestroy();
        sendBroadcast(new Intent("com.dalveno.generic.service.AUDIO_SERVICE_STOPPED"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (CommonUtils.isMatchingText(intent.getAction(), "START_AUDIO_RECORDING_SERVICE")) {
                // mergeOnStop is set only by START, so an instance that never received START keeps
                // it false.
                mergeOnStop = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
                startRecording();
                return Service.START_STICKY;
            } else if (CommonUtils.isMatchingText(intent.getAction(), "STOP_AUDIO_RECORDING_SERVICE")) {
                stopRecording();
                return Service.START_NOT_STICKY;
            } else if (CommonUtils.isMatchingText(intent.getAction(), "PAUSE_AUDIO_RECORDING_SERVICE")) {
                if(mediaRecorder !=null){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On N and later the recorder pauses in place, and a later resume
                        // continues the same file.
                        mediaRecorder.pause();
                    } else {
                        // MediaRecorder has no pause before N, so the segment is finished and
                        // stored, and a later RESUME starts a new file.
                        mediaRecorder.stop();
                        segmentPaths.add(outputPath);
                        releaseRecorder();
                    }
                }
                return Service.START_STICKY;
            } else if (CommonUtils.isMatchingText(intent.getAction(), "RESUME_AUDIO_RECORDING_SERVICE")
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if(mediaRecorder!=null){
                        mediaRecorder.resume();
                    }
                } else {
                    startRecording();
                }
            }
        }
        // RESUME and any unknown action reach this return.
        return Service.START_STICKY;
    }
    /**
     * Reads every source file as an MPEG-4 movie, keeps each track whose handler is soun for audio
     * or vide for video, and joins them end to end in list order with AppendTrack. Example: two
     * segments with one audio track each give one track holding the first segment's audio and then
     * the second's. With no matching track, the output movie has no track. On IOException it logs
     * and returns false.
     */
    public boolean mergeMediaFiles(boolean isAudio, List<String> sourceFiles, String targetFile) {
        try {
            String mediaKey = isAudio ? "soun" : "vide";
            List<Movie> listMovies = new ArrayList<>();
            for (String filename : sourceFiles) {
                listMovies.add(MovieCreator.build(filename));
            }
            List<Track> listTracks = new LinkedList<>();
            for (Movie movie : listMovies) {
                for (Track track : movie.getTracks()) {
                    if (track.getHandler().equals(mediaKey)) {
                        listTracks.add(track);
                    }
                }
            }
            Movie outputMovie = new Movie();
            if (!listTracks.isEmpty()) {
                outputMovie.addTrack(new AppendTrack(listTracks.toArray(new Track[listTracks.size()])));
            }
            Container container = new DefaultMp4Builder().build(outputMovie);
            FileChannel fileChannel = new RandomAccessFile(String.format(targetFile), "rw").getChannel();
            container.writeContainer(fileChannel);
            fileChannel.close();
            return true;
        } catch (IOException e) {
            Log.d("asdError", "Error merging media files. exception: " + e.getMessage());
            return false;
        }
    }
    /**
     * Does nothing while the recording state is NOT_STARTED. Otherwise it sets the state to STOP
     * and stores the file path under a key equal to fileNamePrefix; the joined file is chosen only
     * when pre-N segments were merged, which means two or more of them.
     */
    public void uploadRecording(){
        String state = PrefsStore.getAudioRecordingState(this);
        boolean isNotStarted = CommonUtils.isMatchingText(state, AudioRecordingState.NOT_STARTED.name());
        if(isNotStarted)
            return;
        String audioRecordingState = AudioRecordingState.STOP.name();
        PrefsStore.setAudioRecordingState(this,audioRecordingState);
        String pathToUpload = outputPath;
        if (mergeOnStop && segmentPaths.size() > 1) {
            pathToUpload = mergedOutputPath;
        }

        PrefsStore.setPreference(this,fileNamePrefix,pathToUpload);
    }
}
