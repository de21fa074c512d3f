/*
 * Each enum constant describes one media track: its media type, folder path, category, track ID,
 * looping flag, file extension and player ID. Each constant is a single shared instance, so the
 * setters change state that every caller sees. saveDefault runs in the constructor and records
 * category, track ID, looping and extension, so resetToDefault can restore them. getUri builds a
 * local track URI through MediaConstants or, when the category is "stream", returns the URI of the
 * attached IUriSample.
 */
package com.valrotra.players;

import android.net.Uri;
import android.util.Log;

import com.valrotra.libs.aws.v2.IUriSample;
import com.valrotra.sensoryboxservers.IFileReporter;
import com.valrotra.sensoryboxservers.MediaConstants;
import com.valrotra.sensoryboxservers.ProcessMessageActivity;

public enum TrackData
{
    Video(TrackType.Video, MediaConstants.VIDEO_PATH, "default", "home", true, ".mp4", "Video1", TrackInitType.OnStart),
    HomeVideo2(TrackType.Video, MediaConstants.VIDEO_PATH, "default", "home2", true, ".mp4", "Video2", TrackInitType.OnStart),
    /**
     * Starts with an empty category and track ID, so isUriNotSet is true; it becomes a stream only
     * after setCategory("stream"), with setUriInfo supplying the URI.
     */
    YoutubeVideo(TrackType.Video, "","", "", false, "", "", TrackInitType.OnStart),
    EmotionGameVideo(TrackType.Video, MediaConstants.EmotionGame_VIDEO_PATH,"", "", true, ".mp4",  "", TrackInitType.OnStart),
    Music(TrackType.Music, MediaConstants.MUSIC_PATH, "", "", true, ".ogg", "Music1", TrackInitType.OnStart),
    SFX(TrackType.SFX, MediaConstants.SFX_PATH, "NO_CATEGORY", "", true, ".ogg", "Sound", TrackInitType.OnStart);


    private static final String TAG = TrackData.class.getName();

    private final TrackType type;
    private final String trackPath;
    private String category;
    private String trackId;
    private boolean looping;
    /**
     * Differs from defaultExtension: setUriInfo(null) returns to this constructor value, while
     * resetToDefault returns to whatever saveDefault last recorded.
     */
    private final String originalExtension;
    private String extension;
    private String playerId;
    private TrackInitType trackInitType;
    private String defaultCategory;
    private String defaultTrackId;
    private int position;
    private boolean defaultLooping;
    private String defaultExtension;
    private IUriSample uriSample;

    // A null sample restores the original extension
    public void setUriInfo(IUriSample uriInfo) {
        if (uriInfo != null) {
            this.uriSample = uriInfo;
            extension = uriInfo.getExtension();
        } else {
            this.uriSample = null;
            extension = originalExtension;
        }
    }

    private boolean isStreamYoutube(){
        // Only the exact category "stream" counts; any other value means a local file.
        if (category.equals("stream")){
            return true;
        }else {
            return false;
        }

    }
    /**
     * A stream returns true without checking uri or fileReporter; a local file is left to
     * MediaConstants.isExists.
     */
    public boolean exists(Uri uri, IFileReporter fileReporter){

        if (isStreamYoutube()){

            return true;

        }else {

            return MediaConstants.isExists(uri, fileReporter);
        }

    }

    TrackData(TrackType type, String trackPath, String category, String trackId, boolean looping, String extension, String playerId, TrackInitType trackInitType)
    {
        this.type = type;
        this.trackPath = trackPath;
        this.category = category;
        this.trackId = trackId;
        this.looping = looping;
        this.originalExtension = extension;
        this.extension = extension;
        this.playerId = playerId;
        this.trackInitType = trackInitType;
        this.position = 0;

        saveDefault();
    }

    public TrackType getType()
    {
        return type;
    }

    public void saveDefault()
    {
        defaultCategory = category;
        defaultTrackId = trackId;
        defaultLooping = looping;
        defaultExtension = extension;
    }

    public void resetToDefault()
    {
        category = defaultCategory;
        trackId = defaultTrackId;
        looping = defaultLooping;
        extension = defaultExtension;
    }


    public TrackInitType getTrackInitType()
    {
        return trackInitType;
    }

    public String getPlayerId()
    {
        return playerId;
    }

    public String getTrackId()
    {
        return trackId;
    }

    public int getPosition()
    {
        return position;
    }

    public void setTrackId(String trackId)
    {
        this.trackId = trackId;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    /**
     * A stream with no sample yields null. A local file's URI uses getExtension, which may hold an
     * extension taken from an IUriSample.
     */
    public Uri getUri()
    {
        if (isStreamYoutube()){

            if(uriSample == null) {

                return null;

            }else{

                Uri uri = Uri.parse(uriSample.getUri());

                return uri;

            }


        }else{

            return MediaConstants.getTrackUri(trackPath, category, trackId, getExtension());
        }

    }

    public String getExtension()
    {
        return extension;
    }

    public void setExtension(String extension)
    {
        this.extension = extension;
    }

    public void log(String tag)
    {

        if (ProcessMessageActivity.debugMode) {

        Log.d(TAG, tag + ": " + "current category: " + category + ", trackType: " + trackId);

      }
    }

    public boolean isLooping()
    {
        return looping;
    }

    public void setLooping(boolean looping)
    {
        this.looping = looping;
    }



    /**
     * Example: Music starts with category "" and track ID "", so this is true until both are set;
     * Video ("default", "home") gives false from the start.
     */
    public boolean isUriNotSet() {

        if(category == null || category.isEmpty() || trackId == null || trackId.isEmpty()) {

            return true;
        }
        return false;
    }

    enum TrackType
    {
        Video,
        Music,
        SFX
    }
}
