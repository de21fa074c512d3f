/*
 * Process-wide singleton holding one SoundPool, a map from resource id to sample state, and a
 * playback switch. Callers run CreateInstance and setSounds, then one of the two init methods.
 * Each init loads every distinct positive id, stores the returned sample ids, and gets load
 * results through a listener that calls onSuccess when the highest sample id completes. playSound
 * and playSoundWithStreamId play only loaded entries; on the newer path a miss starts an on-demand
 * load that plays on completion. setCancelled makes a running init loop return before its next
 * load, and release frees the pool and stops PlayAudioService.
 */
package com.valrotra.soundpool;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SoundPoolManager {

    private final static String TAG = SoundPoolManager.class.getCanonicalName();
    /**
     * Created by CreateInstance; getInstance returns null before the first call.
     */
    private static SoundPoolManager instance;
    private SoundPool soundPool;
    /**
     * Keyed by resource id and rebuilt by each init, so playback and stop only know ids from the
     * last list.
     */
    private HashMap<Integer, SoundSampleEntity> hashMap;
    /**
     * Both play methods do nothing while this is false.
     */
    private boolean isPlaySound;
    private List<Integer> sounds;
    /**
     * Set only by InitializeSoundPoolNewDongle, and used as the context for on-demand loads in
     * playSound. Held weakly, so this process-wide singleton does not keep a finished activity.
     */
    WeakReference<Activity> activityWeakReference;
    /**
     * Static, so the lock is shared; it guards the write in setCancelled and the check at the top
     * of each loop step.
     */
    private static final Object syncCancelled = new Object();
    /**
     * Volatile so isCancelled can read it without the lock.
     */
    private volatile boolean cancelled;
    /**
     * Counts load completions on the new path. It is static, so it is shared, and it is reset to 0
     * at each init.
     */
    public static int counter=0;

    public static synchronized SoundPoolManager getInstance() {
        return instance;
    }

    /**
     * Every call clears cancelled, so an instance cancelled earlier can load again.
     */
    static void CreateInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        instance.setCancelled(false);
    }

    public void setSounds(List<Integer> sounds) {
        this.sounds = sounds;
    }

    void InitializeSoundPool(Activity activity, ISoundPoolLoaded callback) throws Exception {

        if (sounds == null || sounds.size() == 0) {
            throw new Exception("Sounds not set");
        }

        // At most two streams at once on the music stream, with quality 0.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener(new MyOnLoadCompleteListener(this, callback));

        int count = sounds.size();

        // The map is keyed by resource id, so duplicates collapse, and progress counts its
        // entries. For example, [a, a, b] gives 2 entries and updates of 50 and 100.
        hashMap = new HashMap<>();

        for (int i = 0; i < count; i++) {
            hashMap.put(sounds.get(i), new SoundSampleEntity(0, false));
        }

        int i = 0;
        for (Map.Entry<Integer, SoundSampleEntity> entry : hashMap.entrySet()) {

            i++;

            synchronized (syncCancelled) {
                if (cancelled) {
                    return;
                }
            }

            Integer resId = entry.getKey();
            try {
                if (resId > 0) {
                    // load returns the sample id that completions report, so storing it lets
                    // getEntity and maxSampleId find this entry; i, the entry's place in map
                    // order, is passed as priority.
                    int iSample = soundPool.load(activity, resId, i);
                    SoundSampleEntity soundSampleEntity = entry.getValue();
                    soundSampleEntity.setSampleId(iSample);
                } else {
                    // Ids of 0 or below keep sample id 0, which the play methods treat as not
                    // loaded.
                    Log.e(TAG, "InitializeSoundPool: key was less than 0: " + resId);
                }
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "InitializeSoundPool: wrong resId: " + resId);
            }

            // Progress counts load requests, not completions, and the int cast truncates; with 3
            // entries the updates are 33, 66 and 100.
            callback.update((int) ((float) i / hashMap.size() * 100));
        }

        // Reached only when the loop was not cancelled, as a cancel returns above.
        activity.startService(new Intent(activity, PlayAudioService.class));
    }

    void InitializeSoundPoolNewDongle(Activity activity, ISoundPoolLoaded callback) throws Exception {

        if (sounds == null || sounds.size() == 0) {
            throw new Exception("Sounds not set");
        }

        activityWeakReference = new WeakReference<>(activity);
        // A reused instance plays nothing from the new pool until its loads report success.
        isPlaySound = false;

        // Reached on SDK above M or for the model string, so the older constructor serves only
        // that model on older SDKs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 1);
        }

        int count = sounds.size();

        // Progress counts distinct ids, as the map below keeps one entry per id.
        soundPool.setOnLoadCompleteListener(new MyOnLoadCompleteListenerNewDongle(this, callback, new HashSet<>(sounds).size()));

        // Reset before any load starts, so this init's percentages begin from the first
        // completion.
        counter=0;
        hashMap = new HashMap<>();

        for (int i = 0; i < count; i++) {
            hashMap.put(sounds.get(i), new SoundSampleEntity(0, false));
        }

        int i = 0;
        for (Map.Entry<Integer, SoundSampleEntity> entry : hashMap.entrySet()) {

            i++;

            synchronized (syncCancelled) {
                if (cancelled) {
                    return;
                }
            }

            Integer resId = entry.getKey();
            try {
                // i runs from 1, so at most the first 49 entries in map order load here; the rest
                // keep sample id 0 and are loaded by the play methods on first request.
                if (resId > 0 && i < 50) {
                    int iSample = soundPool.load(activity, resId, i);
                    SoundSampleEntity soundSampleEntity = entry.getValue();
                    soundSampleEntity.setSampleId(iSample);
                } else {
                    Log.e(TAG, "InitializeSoundPool: key was less than 0: " + resId);
                }
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "InitializeSoundPool: wrong resId: " + resId);
            }
        }

        activity.startService(new Intent(activity, PlayAudioService.class));
    }

    /**
     * sampleId 0 means no load was requested. isLoaded is true only after a completion with status
     * 0. streamId is the stream of its last play, which stop ends.
     */
    private class SoundSampleEntity {
        private boolean isLoaded;
        private int sampleId;
        private int streamId;

        SoundSampleEntity(int sampleId, boolean isLoaded) {
            this.isLoaded = isLoaded;
            this.sampleId = sampleId;
        }

        int getSampleId() {
            return sampleId;
        }

        void setSampleId(int sampleId) {
            this.sampleId = sampleId;
        }

        boolean isLoaded() {
            return isLoaded;
        }

        void setLoaded(boolean loaded) {
            isLoaded = loaded;
        }
    }

    /**
     * Highest stored sample id, or 0 when nothing was loaded; the listeners treat a completion for
     * it as the end of the initial load.
     */
    private int maxSampleId() {
        int maxSampleId = 0;
        for (Map.Entry<Integer, SoundSampleEntity> entry : hashMap.entrySet()) {
            SoundSampleEntity soundSampleEntity = entry.getValue();
            if (soundSampleEntity.getSampleId() > maxSampleId) {
                maxSampleId = soundSampleEntity.getSampleId();
            }
        }
        return maxSampleId;
    }

    /**
     * Linear scan by sample id; returns null when no entry holds it.
     */
    private SoundSampleEntity getEntity(int sampleId) {

        for (Map.Entry<Integer, SoundSampleEntity> entry : hashMap.entrySet()) {
            SoundSampleEntity soundSampleEntity = entry.getValue();
            if (soundSampleEntity.getSampleId() == sampleId) {
                return soundSampleEntity;
            }
        }
        return null;
    }

    /**
     * Holds both references weakly, so the pool's listener alone keeps neither the manager nor the
     * callback alive; if either is gone, completions are only logged.
     */
    private static class MyOnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

        private final WeakReference<SoundPoolManager> soundPoolManager;
        private final WeakReference<ISoundPoolLoaded> callback;

        MyOnLoadCompleteListener(SoundPoolManager soundPoolManager, ISoundPoolLoaded callback) {
            this.soundPoolManager = new WeakReference<>(soundPoolManager);
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

            SoundPoolManager manager = soundPoolManager.get();
            ISoundPoolLoaded callback = this.callback.get();

            if (callback != null && manager != null) {

                SoundSampleEntity soundSampleEntity = manager.getEntity(sampleId);
                if (soundSampleEntity != null) {
                    // A nonzero status marks the entry not loaded, so the play methods skip it.
                    soundSampleEntity.setLoaded(status == 0);
                }

                int maxSampleId = manager.maxSampleId();

                // With sample ids 1, 2 and 3, onSuccess runs on the completion for 3, whatever
                // happened to 1 and 2.
                if (sampleId == maxSampleId) {
                    callback.onSuccess();
                    Log.d(TAG, "maxSampleId()");
                }
            } else {
                Log.d(TAG , " onLoadComplete in else");
            }

        }
    }

    /**
     * Holds strong references and counts completions in the static counter to report progress.
     */
    private static class MyOnLoadCompleteListenerNewDongle implements SoundPool.OnLoadCompleteListener {

        private final SoundPoolManager soundPoolManager;
        private final ISoundPoolLoaded callback;
        private final int length;

        MyOnLoadCompleteListenerNewDongle(SoundPoolManager soundPoolManager, ISoundPoolLoaded callback, int length) {
            this.soundPoolManager = soundPoolManager;
            this.callback = callback;
            this.length = length;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Post-increment: after the first completion counter is 1, so with length 4 the
            // updates are 25, 50, 75 and 100.
            Log.d("onLoadComplete ", " counter++ " + (counter++));

            if (callback != null && soundPoolManager != null) {
                callback.update((int) ((float) counter / length * 100));

                SoundSampleEntity soundSampleEntity = soundPoolManager.getEntity(sampleId);
                if (soundSampleEntity != null) {
                    soundSampleEntity.setLoaded(status == 0);
                }

                int maxSampleId = soundPoolManager.maxSampleId();

                if (sampleId == maxSampleId) {
                    callback.onSuccess();
                    Log.d(TAG, "maxSampleId()");
                }
            } else {
                Log.d(TAG , " onLoadComplete in else");
            }

        }
    }

    /**
     * Installed by the play methods for on-demand loads: it records the load result and plays the
     * sample as soon as it completes.
     */
    private static class MyOnLoadCompleteListenerNewDongleLoadOnGame implements SoundPool.OnLoadCompleteListener {

        private final SoundPoolManager soundPoolManager;

        MyOnLoadCompleteListenerNewDongleLoadOnGame(SoundPoolManager soundPoolManager) {
            this.soundPoolManager = soundPoolManager;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            Log.d(TAG, "onLoadComplete on Game");
            SoundSampleEntity soundSampleEntity = null;

            if (soundPoolManager != null) {

                soundSampleEntity = soundPoolManager.getEntity(sampleId);
                if (soundSampleEntity != null) {
                    soundSampleEntity.setLoaded(status == 0);
                }

            }

            // Volume 0.99 on both channels, priority 1, no loop, normal rate; the stream id is
            // kept so stop can end it.
            int streamId = soundPool.play(sampleId, 0.99f, 0.99f, 1, 0, 1f);
            if (soundSampleEntity != null) soundSampleEntity.streamId = streamId;


        }
    }

    void setPlaySound(boolean isPlaySound) {
        this.isPlaySound = isPlaySound;
    }

    private boolean isPlaySound() {
        return isPlaySound;
    }


    public void playSound(int resourceId) {

        if (isPlaySound()) {
            // Null for ids that were not in the last list given to setSounds.
            SoundSampleEntity entity = hashMap.get(resourceId);

            if (entity != null && entity.getSampleId() > 0 && entity.isLoaded()) {
                entity.streamId = soundPool.play(entity.getSampleId(), 0.99f, 0.99f, 1, 0, 1f);
            } else {
                Log.e(TAG, "playSound: no sound for resource: " + resourceId);
                try {
                    // On the older path a miss only logs.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && !Build.MODEL.toLowerCase().contains("x96s")) {

                    }else {
                        // load on demand and play once loaded
                        int loadedSound = soundPool.load(activityWeakReference.get(), resourceId, 50);
                        // For an id missing from the map this lookup gives null and ends in the
                        // catch below, after the load was already requested.
                        hashMap.get(resourceId).setSampleId(loadedSound);
                        // Replaces the pool's listener, so every later completion on this pool
                        // plays its sample.
                        soundPool.setOnLoadCompleteListener(new MyOnLoadCompleteListenerNewDongleLoadOnGame(this));

                    }
                }catch (Exception e) {
                    Log.e(TAG ,  e.getMessage());
                }


            }
        }

    }

    /**
     * Returns the stream id of an immediate play, or 0 when nothing plays now, including when an
     * on-demand load starts; that later play stores its stream id only in the entity.
     */
    public int playSoundWithStreamId(int resourceId){
        if (isPlaySound()) {
         SoundSampleEntity  entity = hashMap.get(resourceId);

            if (entity != null && entity.getSampleId() > 0 && entity.isLoaded()) {
               return entity.streamId = soundPool.play(entity.getSampleId(), 0.99f, 0.99f, 1, 0, 1f);
            } else {
                Log.e(TAG, "playSound: no sound for resource: " + resourceId);

                if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M  || Build.MODEL.toLowerCase().contains("x96s")) {

                    try {
                        int loadedSound = soundPool.load(activityWeakReference.get(), resourceId, 50);
                        hashMap.get(resourceId).setSampleId(loadedSound);
                        soundPool.setOnLoadCompleteListener(new MyOnLoadCompleteListenerNewDongleLoadOnGame(this));
                    }catch (Exception e) {
                        Log.e(TAG ,  e.getMessage());
                    }

                }
            }
        }
        return  0;
    }

    public void release(Activity activity) {
        Log.d("release", "releaserelease");
        if (soundPool != null) {
            // The listener is cleared before release, so no completion callback reaches the
            // manager afterwards.
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();

        }
        activity.stopService(new Intent(activity, PlayAudioService.class));
    }

    /**
     * Stops the last stream of every entry that has a sample id.
     */
    public void stop() {
        if (soundPool != null) {
            for (Map.Entry<Integer, SoundSampleEntity> entry : hashMap.entrySet()) {
                SoundSampleEntity soundSampleEntity = entry.getValue();
                if (soundSampleEntity.getSampleId() > 0) {
                    stop(soundSampleEntity);
                }
            }
        }
    }

    public void stop(SoundSampleEntity entity) {
        soundPool.stop(entity.streamId);
    }

    public void stopStreamId (int streamId){
        soundPool.stop(streamId);
    }

    /**
     * Only loaded entries are stopped; others are just logged.
     */
    public void stop(int resourceId) {
        SoundSampleEntity entity = hashMap.get(resourceId);

        if (entity != null && entity.getSampleId() > 0 && entity.isLoaded()) {
            stop(entity);
        } else {
            Log.e(TAG, "playSound: no sound for resource: " + resourceId);
        }

    }

    public void setCancelled(boolean cancelled) {
        synchronized (syncCancelled) {
            this.cancelled = cancelled;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
