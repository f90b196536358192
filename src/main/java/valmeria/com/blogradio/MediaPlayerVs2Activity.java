/*
 * Streams one audio story from a URL built from intent extras, shows its HTML text in a WebView,
 * and lets the user play, pause, seek, mark the story in a local database and save the file to
 * external storage. onCreate reads the extras, starts asynchronous preparation through initAudio,
 * and the prepared listener sets flagPrepare, fills the total time and starts playback.
 * mUpdateTimeTask reposts itself on mHandler every second to move the seek bar and time label
 * until its callbacks are removed. A play tap before preparation hands off to checkAudioPlay's
 * polling thread. Leaving by the back icon or back key removes the updates and releases the
 * player, after which mediaPlayer is null. A download runs onlyDownloadFileFromURL, which writes
 * into the AudioStories folder through resolveMediaFile.
 */
package valmeria.com.blogradio;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.audio.shortstories.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import valmeria.com.blogradio.common.ConnectionDetector;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class MediaPlayerVs2Activity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {

    ArrayList<ModelBlogRadio> modelListViews;
    /**
     * Root address that the relative linkAudio extra is appended to when urlAudio is built.
     */
    private String urlHosting = Global.URL_AUDIO_ROOT;
    private TextView songName, songCurrentDurationLabel, songTotalDurationLabel;
    private TextView audioTitle;
    private ImageView imgPlay, imgBack, imgDownload, imgLike;
    private MediaPlayer mediaPlayer;
    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * checkAudioPlay's worker thread run on the main thread.
     */
    private Handler checkPlayHandler = new Handler();
    /**
     * Keeps checkAudioPlay's polling loop alive; it is cleared once playback starts, or by
     * showBack and clearMediaPlayer when the screen closes.
     */
    private boolean isRunning = true;

    private Utilities utils;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private String urlAudio;
    private ProgressDialog mProgressDialog;
    /**
     * Byte counters for the download: totalSize takes the server's content length and
     * downloadedSize grows by each chunk written.
     */
    private int downloadedSize = 0;
    private int totalSize = 0;
    private ConnectionDetector cnInternet;
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    private Boolean isInternetPresent = false;
    private Boolean playFlag = false;
    private WebView wViewContent;
    /**
     * flagPrepare stays 0 until the prepared listener sets it to 1, which decides whether a play
     * tap resumes directly or polls; checkLike holds the database lookup result, where nonzero
     * means the story is already stored.
     */
    private int flagPrepare = 0, checkLike;
    /**
     * Download file name, built from the title extra plus ".mp3", such as "Story.mp3";
     * resolveMediaFile checks it before any write.
     */
    private String fileMedia;
    private String id, thumbnail, title, stt, linkAudio, type, content, author;
    private Dialog mDialog;
    private AdView mAdView;
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {

        }
    };
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_media_player);
        ActionBar ab = getActionBar();
        // getActionBar can return null under an AppCompat theme, and the empty catch absorbs the
        // resulting exception so setup continues.
        try {
            ab.hide();
        } catch (Exception e) {

        }

        // -- Here is some example lines for display AdMob Ads
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The banner becomes visible only after an ad loads and is hidden if loading fails, so no
        // empty ad space is left.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }
        });


        audioTitle = (TextView) findViewById(R.id.txtSongName);
        wViewContent = (WebView) findViewById(R.id.wv_show_content);
        imgPlay = (ImageView) findViewById(R.id.icon_playing_status);
        imgPlay.setImageResource(R.drawable.ic_play_circle_filled);
        imgBack = (ImageView) findViewById(R.id.icon_back);
        imgDownload = (ImageView) findViewById(R.id.icon_download);
        imgLike = (ImageView) findViewById(R.id.icon_fav);
        utils = new Utilities();
        Bundle bundle = this.getIntent().getExtras();
        id = bundle.getString("id");
        thumbnail = bundle.getString("audioThumnailUrl");
        title = bundle.getString("audioTitle");
        stt = bundle.getString("stt");
        linkAudio = bundle.getString("linkAudio");
        type = bundle.getString("audioType");
        content = bundle.getString("content").toString();

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
        songCurrentDurationLabel = (TextView) findViewById(R.id.txtCurrentTime);
        songTotalDurationLabel = (TextView) findViewById(R.id.txtMaxTime);
        mediaPlayer = new MediaPlayer();

        seekBar.setOnSeekBarChangeListener(this);

        audioTitle.setText(title);
        // show web content
        WebSettings settings = wViewContent.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        // show content
        String mimeType = "text/html;charset=utf-8";
        String encoding = "base64";
        // Encoding as base64 lets loadData take the HTML as it is, so characters such as '#' or
        // '%' in the text need no URL escaping.
        String encodedContent = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);

        wViewContent.loadData(encodedContent, mimeType, encoding);

        urlAudio = urlHosting + linkAudio;
        fileMedia = bundle.getString("audioTitle") + ".mp3";

        // Cau lenh de kiem tra lietst like
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(this);
        // The same lookup runs again in the like handler, so the icon colour follows whatever row
        // is in the database: the muted colour when a row exists, red when none does.
        checkLike = db.checkBlogAudio(id, type);

        if (checkLike != 0) {
            imgLike.setColorFilter(Color.rgb(143, 107, 111));
        } else {
            imgLike.setColorFilter(Color.rgb(255, 0, 0));
        }


        progressBar.setVisibility(View.VISIBLE);

        try {
            // Errors inside initAudio are already caught and logged there, so playback simply
            // never starts while the loading spinner stays up.
            initAudio(urlAudio);
        } catch (Exception e) {

        }

        // Starts the one-second refresh loop now, before the player is prepared; the seek bar
        // therefore moves only once playback begins.
        updateProgressBar();

        // Replaces the listener that initAudio set to this activity. This works because
        // prepareAsync reports completion on the main looper, which happens only after onCreate
        // returns.
        mediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Marks the player ready; play taps and the polling in checkAudioPlay rely
                        // on this flag to know when start is allowed.
                        flagPrepare = 1;
                        long totalDuration = mediaPlayer.getDuration();
                        String totalHours = "" + (utils
                                .milliSecondsToTimer(totalDuration));
                        songTotalDurationLabel.setText(totalHours);
                        progressBar.setVisibility(View.GONE);

                        playFlag = true;
                        // Changing button image to pause button
                        imgPlay.setImageResource(R.drawable.ic_pause_circle_filled);

                        mediaPlayer.start();
                    }
                });

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBack();
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cnInternet = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cnInternet.isConnectingToInternet();
                // The connection check only gates the tap: with no network the button does nothing
                // but show a toast.
                playFlag = true;
                if (isInternetPresent) {
                    // check for already playing
                    if (mediaPlayer.isPlaying()) {
                        // Changing button image to play button
                        imgPlay.setImageResource(R.drawable.ic_play_circle_filled);
                        mediaPlayer.pause();
                    } else {
                        // Changing button image to pause button
                        imgPlay.setImageResource(R.drawable.ic_pause_circle_filled);
                        // Before preparation finishes, start would be called on an unprepared
                        // player, so the tap instead waits through checkAudioPlay.
                        if (flagPrepare == 1) {
                            // Resume song
                            mediaPlayer.start();
                        } else {
                            checkAudioPlay();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please check wify again",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        imgLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(MediaPlayerVs2Activity.this);
                checkLike = db.checkBlogAudio(id, type);
                // Toggles the stored state: no row inserts the story with its like value set to
                // "1", an existing row is removed by id.
                if (checkLike == 0) {
                    // insert to sqlite
                    db.addBlogAudio(new ModelBlogRadio(id, thumbnail, title, stt, linkAudio, type, "1", content));

                    // Changing image color on like
                    imgLike.setColorFilter(Color.rgb(143, 107, 111));
                } else {
                    // removed to sqlite
                    db.removeBlogAudio(id);

                    imgLike.setColorFilter(Color.rgb(255, 0, 0));
                }
            }
        });


        imgDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkRequestPermissionReadStorage()) {
                        // Request code 106 is matched in onRequestPermissionsResult, which repeats
                        // the existence check and starts the download once permission is granted.
                        requestPermissions(
                                PERMISSIONS, 106);

                    } else {
                        File sdCard = Environment.getExternalStorageDirectory();
                        File file = new File(sdCard + "/AudioStories/", fileMedia);
                        // An existing file with the same title is treated as already downloaded,
                        // and no new request is made.
                        if (!file.exists()) {

                            // Download on another thread
                            new onlyDownloadFileFromURL().execute(urlAudio);
                        } else {
                            // file already downloaded
                            Toast.makeText(getApplicationContext(),
                                    "File downloaded", Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                }
            }
        });

        new Timer().schedule(task, 70000);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stops the refresh while seeking so the loop cannot overwrite the position the user
        // chose, and restarts it after seekTo.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        // The seek bar's 0–100 scale, set in initAudio, is turned into a position in milliseconds
        // from the progress and the total duration.
        int currentPosition = utils.progressToTimer(
                seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Stops the refresh before clearMediaPlayer sets mediaPlayer to null, since
                // mUpdateTimeTask reads the player every second; super then handles the back
                // press.
                mHandler.removeCallbacks(mUpdateTimeTask);
                mHandler.sendEmptyMessageDelayed(0, 0);
                clearMediaPlayer();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 106:
                // An empty grantResults array happens when the request is interrupted, and it is
                // treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    File sdCard = Environment.getExternalStorageDirectory();
                    File file = new File(sdCard + "/AudioStories/", fileMedia);
                    if (!file.exists()) {
                        new onlyDownloadFileFromURL().execute(urlAudio);
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "File downloaded", Toast.LENGTH_LONG)
                                .show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Permission denied",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // ---- NEXT IS FUNCTIONS -----
    public void initAudio(String uri) throws IllegalArgumentException,
            SecurityException, IllegalStateException {
        try {
            // reset returns the player to its idle state so setDataSource is accepted even if the
            // player was used before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(uri);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync(); // prepare async to not block main thread
            // Setting Progress bar values

            seekBar.setProgress(0);
            // Progress is kept on a 0–100 scale; mUpdateTimeTask and onStopTrackingTouch both
            // convert against this range.
            seekBar.setMax(100);
            Log.d("URLAU", "playAudioFromURL: " + uri);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("NHV", "playAudioFromURL 1: " + e.toString());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("NHV", "playAudioFromURL 2: " + e.toString());

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("NHV", "playAudioFromURL 3: " + e.toString());
        } catch (Exception e) {
            Log.d("NHV", "playAudioFromURL 4: " + e.toString());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer1) {

    }

    /**
     * Polls once a second on a background thread and posts each check to the main thread, where
     * start is called once flagPrepare is 1; the loop ends when isRunning is cleared there or by
     * the close paths.
     */
    private void checkAudioPlay() {
        Thread runner = new Thread(new Runnable() {
            @Override
            public void run() {

                while (isRunning) {
                    try {
                        Thread.sleep(1000);

                        checkPlayHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // start playing once the player is prepared
                                if (flagPrepare == 1) {
                                    mediaPlayer.start();
                                    isRunning = false;
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });
        runner.start();
    }

    private void clearMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                // Clearing isRunning ends any polling loop from checkAudioPlay before the player
                // it would start is released.
                isRunning = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.pause();
                }

            } catch (Exception e) {
                mediaPlayer.pause();
            }

            mediaPlayer.release();
        }
        // Nulling the field marks the player as gone for later close paths, which skip the release
        // when it is already null.
        mediaPlayer = null;
    }


    /**
     * Background Runnable thread
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Runs on the main thread every second; it needs a live mediaPlayer, so every close
            // path removes this callback first.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            // Displaying time completed playing
            songCurrentDurationLabel.setText(""
                    + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(
                    currentDuration, totalDuration);
            Log.d("NHV progess", "" + progress);
            seekBar.setProgress(progress);

            // Running this thread after 1000 milliseconds
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Update timer
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    /**
     * Stops the UI updates, pauses playback and releases the player before closing the screen.
     */
    public void showBack() {
        // Removes the pending refresh so it cannot run against the player that clearMediaPlayer is
        // about to release.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.sendEmptyMessageDelayed(0, 0);
        try {
            isRunning = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.pause();
            }

            // showAdPopup ends by calling finish, and clearMediaPlayer still runs afterwards
            // because finish only schedules the activity's teardown.
            showAdPopup();

        } catch (Exception e) {
            mediaPlayer.pause();
        }
        clearMediaPlayer();
    }

    private void showAdPopup() {
        // nextInt(99) returns 0 to 98, and the check below accepts only 1 to 19, so a loaded ad
        // shows on 19 of 99 draws; the activity closes either way.
        int countClickAd = new Random().nextInt(99);

        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && countClickAd > 0 && countClickAd < 20) {
            mInterstitialAd.show();
        }

        closeActivity();
    }

    private void closeActivity() {
        this.finish();
    }

    public Boolean checkRequestPermissionReadStorage() {
        if ((ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Guards against a title that leaves the folder: "a/../../b" gives "a/../../b.mp3", whose
     * canonical path falls outside baseDir, so an IOException is thrown. The trailing separator
     * stops a sibling such as "AudioStoriesX" from passing the prefix test.
     */
    private File resolveMediaFile(File baseDir) throws IOException {
        File file = new File(baseDir, fileMedia);
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + fileMedia);
        }
        return file;
    }

    /**
     * path is relative to the external storage root; the method returns false only if the folder
     * is missing and mkdirs fails.
     */
    public boolean createDirIfNotExists(String path) {
        boolean ret = true;

        String root = Environment.getExternalStorageDirectory().getPath();
        File file = new File(root, path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("NHV :: ", "Problem creating Image folder");
                ret = false;
            } else {
                Log.e("NHV :: ", "Folder created success");
            }
        } else {
            Log.e("NHV :: ", "Folder is  existing");
        }
        return ret;
    }

    /**
     * Background Async Task to download file
     */
    private class onlyDownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it
            // on success or failure.
            mProgressDialog = new ProgressDialog(MediaPlayerVs2Activity.this);
            mProgressDialog.setMessage("File is downloading");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Downloading audio file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {

            // Only the first URL passed to execute is used.
            String downloadUrl = f_url[0];
            Log.e("URL  ", downloadUrl);

            File sdCard = Environment.getExternalStorageDirectory();

            try {
                // Its result is not checked, so a folder that cannot be created shows up later as
                // a failure when the output stream is opened.
                createDirIfNotExists("AudioStories");

                URL url = new URL(downloadUrl);

                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();

                // Resolved only after the connection is open, so a rejected file name still aborts
                // before any bytes are written.
                File file = resolveMediaFile(new File(sdCard + "/AudioStories/"));


                InputStream in = c.getInputStream();

                FileOutputStream outputStream = new FileOutputStream(file);

                // getContentLength returns -1 when the server sends no length, in which case
                // totalSize is -1.
                totalSize = c.getContentLength();
                Log.e("TotalSize  ", String.valueOf(totalSize));
                byte[] buff = new byte[1024];
                int len = 0;
                if (downloadedSize >= totalSize) {
                    mProgressDialog.dismiss();
                }

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buff)) > 0) {
                    outputStream.write(buff, 0, len);
                    downloadedSize += len;

                }

                outputStream.flush();
                outputStream.close();
                in.close();
            } catch (Exception e) {
                // Any failure, including a rejected file name, is logged and reported when done.
                Log.e("Error: Download file  ", "" + e);
                // Returning the exception text instead of null is how onPostExecute tells a
                // failure from success.
                return "" + e;
            }

            // Null means success to onPostExecute.
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String args) {
            // dismiss the dialog after the file was downloaded; args holds the error if it failed
            mProgressDialog.dismiss();
            // A null result shows the success toast and then the folder notice; any other result
            // shows the failure toast and returns early.
            Toast.makeText(getApplicationContext(),
                    args == null ? "Download successful" : "Download failed", Toast.LENGTH_LONG)
                    .show();
            if (args != null) {
                return;
            }


            AlertDialog.Builder notice = new AlertDialog.Builder(MediaPlayerVs2Activity.this);
            notice.setMessage("Please check forder 'AudioStories' in Internal storage to see file have just downloaded");
            notice.setCancelable(true);
            notice.show();

        }

    }

}
