/*
 * Lays out the on-device media folders and provides helpers that build track URIs, read and set
 * the music stream volume as a 0..1 fraction, and check that a track file exists. Every path hangs
 * off MEDIA_PATH, which is fixed once when the class initialises. It depends on
 * ProcessMessageActivity.tabletBuild at that moment, so preferences must already be loaded through
 * refreshPreferences before this class is first touched. The two volume helpers convert between a
 * fraction and the stream's integer index.
 */
package com.valrotra.sensoryboxservers;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class MediaConstants {
    public static final String STREAM_KEYWORD = "stream";
    public static final String NO_CATEGORY_PATH = "NO_CATEGORY";
    public static final String DEFAULT_HOME_VIDEO_NAME = "home";
    public static final String DEFAULT_HOME_VIDEO2_NAME = "home2";
    public static final String VIDEO_FOLDER_NAME = "Video";
    public static final String SFX_FOLDER_NAME = "SFX";
    public static final String MUSIC_FOLDER_NAME = "Music";
    public static final String GAMES_FOLDER_NAME = "Games";
    private static final String BUCKET_FILE_NAME = "bucketId";
    public static final String DEFAULT_HOME_VIDEO_CATEGORY = "default";
    /**
     * Three cases: tabletBuild gives the external storage directory plus "/SensoryBox/"; otherwise
     * an SDK of 23 or lower on a model whose lower-cased name lacks "x96s" gives
     * "/mnt/external_sd/SensoryBox/"; anything else gives "/storage/emulated/0/SensoryBox/".
     */
    public static final String MEDIA_PATH = ProcessMessageActivity.tabletBuild ? Environment.getExternalStorageDirectory() + "/SensoryBox/" :  ( Build.VERSION.SDK_INT <= 23 && !Build.MODEL.toLowerCase().contains("x96s")) ? "/mnt/external_sd/SensoryBox/" :  "/storage/emulated/0/SensoryBox/";
    /**
     * Uses the same SDK and model test as MEDIA_PATH's second case but ignores tabletBuild, so on
     * a tablet build it can name a different root from MEDIA_PATH.
     */
    public static final String SD_CARD_CHECK = ( Build.VERSION.SDK_INT <= 23 && !Build.MODEL.toLowerCase().contains("x96s")) ? "/mnt/external_sd/" :  "/storage/emulated/";
    public static final String SFX_PATH = MEDIA_PATH + SFX_FOLDER_NAME + "/";
    public static final String MUSIC_PATH = MEDIA_PATH + MUSIC_FOLDER_NAME + "/";
    public static final String VIDEO_PATH = MEDIA_PATH + VIDEO_FOLDER_NAME + "/";
    public static final String EmotionGame_VIDEO_PATH = MEDIA_PATH + GAMES_FOLDER_NAME + "/EmotionsGame/";
    /**
     * Example: in the third case this is "/storage/emulated/0/SensoryBox/bucketId".
     */
    public static final String BUCKET_FILE = MEDIA_PATH + BUCKET_FILE_NAME;
    public static final float DEFAULT_SOUND_LEVEL = 0.5515591f;

    /**
     * The suffix parameter is reused to hold the whole path. Example: VIDEO_PATH, "default",
     * "home", ".mp4" gives ".../Video/default/home.mp4"; with NO_CATEGORY_PATH as the folder, the
     * folder segment and its slash are left out.
     */
    public static Uri getTrackUri(String path, String folderName, String filename, String suffix) {
        suffix = path
                + ((folderName.equals(NO_CATEGORY_PATH)) ? "" : folderName + "/")
                + filename
                + suffix;

        return Uri.parse(suffix);
    }

    /**
     * Returns the current index divided by the maximum in floating point, for example 7 of 15
     * gives about 0.467.
     */
    public static float getMainStreamVolume(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (float) originalVolume / maxVolume;
    }

    public static void setMainStreamVolume(Context context, float volume, int adjusting) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales the fraction to an index and truncates it: 0.5 with a maximum of 15 gives 7.5,
        // which is cast to 7. The adjusting value is passed on as the AudioManager flags.
        volume *= maxVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, adjusting);
    }

    /**
     * The reporter gets at most one callback: fileError for a null URI, or fileNotFound when no
     * file exists at the URI's path. It returns true only when the file exists.
     */
    public static boolean isExists(Uri musicUri, IFileReporter fileReporter){
        if(musicUri == null){
            fileReporter.fileError();
            return false;
        }

        String trackPath = musicUri.getPath();
        File file = new File(trackPath);
        if(!file.exists()){
            fileReporter.fileNotFound();
            return false;
        }

        return true;
    }
}
