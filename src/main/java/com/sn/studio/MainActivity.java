/*
 * Shows a scrolling list of bundled audio clips; each row can preview its clip with a play/pause
 * button and seek bar, or set the clip as the device ringtone. onCreate builds the AudioItem list
 * and hands it to the inner adapter. It then runs izin to request storage and write-settings
 * permission, and starts a background thread that prepares an interstitial ad. The adapter owns
 * one MediaPlayer shared by all rows and tracks the active row through playingPosition and
 * playingHolder; onPause releases that player. setRingtone copies a raw resource to external
 * storage, registers the copy in the media store and makes it the default ringtone.
 */
package com.sn.studio;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results for any
     * other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private AudioItemAdapter audioItemAdapter;
    /**
     * Written on the background thread started in onCreate and read on the UI thread by
     * reklamGoster and the ad listener; volatile makes that write visible across threads.
     */
    private volatile InterstitialAd mInterstitialAd;
    /**
     * Counts play/pause clicks across all rows. The check runs before the increment, so the 1st,
     * 21st, 41st and later such clicks (values 0, 20, 40) call reklamGoster.
     */
    private int AdsControl = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Each item pairs a raw resource id used for preview playback, a display title, the file
        // name of the copy on external storage, and an android.resource URI naming the same raw
        // resource, which setRingtone opens to read the bytes.
        List<AudioItem> audioItems = new ArrayList<>();
        audioItems.add(new AudioItem(R.raw.animal, "Animal", "animal.mp3", "android.resource://com.sn.studio/raw/animal"));
        audioItems.add(new AudioItem(R.raw.btsdna, "Bts Dna", "btsdna.mp3", "android.resource://com.sn.studio/raw/btsdna"));
        audioItems.add(new AudioItem(R.raw.cheapthrills, "Cheap Thrills", "cheapthrills.mp3", "android.resource://com.sn.studio/raw/cheapthrills"));
        audioItems.add(new AudioItem(R.raw.ciaoadios, "Ciao Adios", "ciaoadios.mp3", "android.resource://com.sn.studio/raw/ciaoadios"));
        audioItems.add(new AudioItem(R.raw.despacito, "Despacito", "despacito.mp3", "android.resource://com.sn.studio/raw/despacito"));
        audioItems.add(new AudioItem(R.raw.doyouloveme, "Do You Love Me", "doyouloveme.mp3", "android.resource://com.sn.studio/raw/doyouloveme"));
        audioItems.add(new AudioItem(R.raw.dusktilldawn, "Dusk Till Dawn", "dusktilldawn.mp3", "android.resource://com.sn.studio/raw/dusktilldawn"));
        audioItems.add(new AudioItem(R.raw.faded, "Faded", "faded.mp3", "android.resource://com.sn.studio/raw/faded"));
        audioItems.add(new AudioItem(R.raw.friends, "Friends", "friends", "android.resource://com.sn.studio/raw/friends"));
        audioItems.add(new AudioItem(R.raw.getaway, "Get Away", "getaway.mp3", "android.resource://com.sn.studio/raw/getaway"));
        audioItems.add(new AudioItem(R.raw.girlslikeyou, "Girls Like You", "girlslikeyou.mp3", "android.resource://com.sn.studio/raw/girlslikeyou"));
        audioItems.add(new AudioItem(R.raw.gluflute, "Glu Flute", "gluflute.mp3", "android.resource://com.sn.studio/raw/gluflute"));
        audioItems.add(new AudioItem(R.raw.godisawoman, "God İs A Woman", "godisawomen.mp3", "android.resource://com.sn.studio/raw/godisawoman"));
        audioItems.add(new AudioItem(R.raw.got, "G.O.T", "got.mp3", "android.resource://com.sn.studio/raw/got"));
        audioItems.add(new AudioItem(R.raw.havana, "Havana", "havana.mp3", "android.resource://com.sn.studio/raw/havana"));
        audioItems.add(new AudioItem(R.raw.heymama, "Hey Mama", "heymama.mp3", "android.resource://com.sn.studio/raw/heymama"));
        audioItems.add(new AudioItem(R.raw.howlong, "How Long", "howlong.mp3", "android.resource://com.sn.studio/raw/howlong"));
        audioItems.add(new AudioItem(R.raw.magentariddim, "Magenta Riddim", "magentariddim.mp3", "android.resource://com.sn.studio/raw/magentariddim"));
        audioItems.add(new AudioItem(R.raw.maskof, "Mask Off", "maskoff.mp3", "android.resource://com.sn.studio/raw/maskof"));
        audioItems.add(new AudioItem(R.raw.migente, "Mi Gente", "migente", "android.resource://com.sn.studio/raw/migente"));
        audioItems.add(new AudioItem(R.raw.origin, "Origin", "origin", "android.resource://com.sn.studio/raw/origin"));
        audioItems.add(new AudioItem(R.raw.rockstar, "Rockstar", "rockstar", "android.resource://com.sn.studio/raw/rockstar"));
        audioItems.add(new AudioItem(R.raw.runfree, "Run Free", "runfree", "android.resource://com.sn.studio/raw/runfree"));
        audioItems.add(new AudioItem(R.raw.shapeofyou, "Shape Of You", "shapeofyou.mp3", "android.resource://com.sn.studio/raw/shapeofyou"));
        audioItems.add(new AudioItem(R.raw.silence, "Silence", "silence.mp3", "android.resource://com.sn.studio/raw/silence"));
        audioItems.add(new AudioItem(R.raw.spectre, "Spectre", "spectre", "android.resource://com.sn.studio/raw/spectre"));
        audioItems.add(new AudioItem(R.raw.still, "Still", "still.mp3", "android.resource://com.sn.studio/raw/still"));
        audioItems.add(new AudioItem(R.raw.takitaki, "Taki Taki", "takitaki.mp3", "android.resource://com.sn.studio/raw/takitaki"));
        audioItems.add(new AudioItem(R.raw.turkishsaz, "Turkish Saz", "turkishsaz.mp3", "android.resource://com.sn.studio/raw/turkishsaz"));
        audioItems.add(new AudioItem(R.raw.waybackhome, "Wayback Home", "waybackhome.mp3", "android.resource://com.sn.studio/raw/waybackhome"));
        audioItems.add(new AudioItem(R.raw.yalili, "Ya Lili", "yalili.mp3", "android.resource://com.sn.studio/raw/yalili"));

        // The adapter keeps this list and indexes it by adapter position when binding and handling
        // clicks.
        audioItemAdapter = new AudioItemAdapter(audioItems);
        rv.setAdapter(audioItemAdapter);
        // May open the system write-settings screen before the ad thread below starts.
        izin();
        // The thread only runs reklamyukle, which posts the actual ad load back to the UI thread
        // itself.
        Thread go = new Thread() {
            @Override
            public void run() {
                reklamyukle();
            }
        };
        go.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing preview so audio stops when the activity leaves the foreground, and
        // resets the playing row's controls.
        audioItemAdapter.stopPlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once storage permission is granted on API 23 or later, this opens the system
        // write-settings screen for this package if the app cannot yet modify system settings;
        // setRingtone writes the default ringtone through those settings.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is cancelled, falls through without
                // action.
                if (grantResults.length > 0) {
                    // Only the first entry is read because requestPermission asks for exactly one
                    // permission.
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storageAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(this)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                        .setData(Uri.parse("package:" + this.getPackageName()))
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.startActivity(intent);
                            }
                        }
                    }
                }
                break;

        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // Once the user has denied the permission and the rationale flag is set, a toast is shown
        // instead, and no permission dialog is opened from here.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "İzinler Kabul Edilmemiş.Uygulama Düzgün Çalışamaz.Lütfen İzinleri Kabul Ediniz.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * On API 23 and later, a granted storage permission leads straight to the write-settings
     * check; otherwise it is requested, and onRequestPermissionsResult continues to the same
     * check. Below API 23 nothing happens, since runtime permissions do not exist there.
     */
    public void izin() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkPermission()) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + this.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                }
            } else {
                requestPermission();
            }
        }
    }

    /**
     * soundName is used for the media-store title and the success toast. FName names the copy
     * inside the snZil folder, and path is the resource URI to read. Each failure shows
     * hataGoster's toast. Success shows a toast and calls reklamGoster.
     */
    private void setRingtone(String soundName, String FName, String path) {
        AudioManager aManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Switches the ringer to normal mode, so a phone in silent or vibrate mode becomes
        // audible.
        aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // For the item "Havana" this resolves to <external storage root>/snZil/havana.mp3.
        File ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/snZil", FName);
        if (!ringtoneFile.getParentFile().exists()) {
            ringtoneFile.getParentFile().mkdirs();
        }
        // If this fails, the error is only logged; the FileOutputStream below tries to create the
        // file again, and its IOException reaches hataGoster.
        if (!ringtoneFile.exists())
            try {
                ringtoneFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        Uri uri = Uri.parse(path);
        ContentResolver cr = this.getContentResolver();
        AssetFileDescriptor soundFile = null;
        // The URI is opened read-only; if the resource cannot be found, the method stops before
        // any file content or media-store row is written.
        try {
            soundFile = cr.openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hataGoster();
            return;
        }
        // copy the raw resource to external storage so it can be registered with the media store;
        // closing the input stream also closes soundFile
        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(ringtoneFile)) {
            // Copies in 1024-byte chunks until read returns -1. A 2500-byte clip could arrive as
            // 1024, 1024 and 452 bytes; only i bytes of each chunk are written, so the last chunk
            // is not padded.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            io.printStackTrace();
            hataGoster();
            return;
        }
        // The row is flagged as a ringtone only. SIZE is read after the copy, so it matches the
        // bytes written.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, soundName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, "UcretsizZilSesleri");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        try {
            // Deleting any existing row for the same file path first keeps repeated settings of
            // one clip from leaving duplicate media-store entries. The path is embedded in the
            // selection inside double quotes.
            Uri kindUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
            getContentResolver().delete(kindUri, MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"", null);
            // insert returns the content URI of the new row, and that URI becomes the system
            // default ringtone. Any exception from the delete, insert or settings write shows the
            // error toast instead of the success toast and ad.
            Uri newUri = getContentResolver().insert(kindUri, values);
            RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
            Toast.makeText(getApplicationContext(), soundName + " Zil Sesi Olarak Ayarlandı.", Toast.LENGTH_LONG).show();
            reklamGoster();
        } catch (Exception e) {
            hataGoster();
        }
    }

    /**
     * The shared error toast used by each failure path in setRingtone.
     */
    private void hataGoster() {
        Toast.makeText(getApplicationContext(), "Beklenmedik Bir Hata Oluştu!\nLütfen Uygulama İzinlerini " +
                "Verdiğinizden Emin Olun!", Toast.LENGTH_LONG).show();
    }

    /**
     * Calling setData after setType clears the type set above, leaving a mailto ACTION_SENDTO
     * intent with subject and body extras; the lint warning about that reset is suppressed.
     */
    @SuppressLint("IntentReset")
    public void btn_mail(View v) {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_SUBJECT, "Tavsiyelerin Bizim İçin Değerli-Sn Zil Sesleri");
        email.putExtra(Intent.EXTRA_TEXT, "Hata Bildir Veya Tavsiyelerini yaz... ");
        email.setData(Uri.parse("mailto:feedback@app.example"));
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(email);
    }

    /**
     * Opens the store listing through the market scheme. If no app handles that scheme, it falls
     * back to the web listing URL. NO_HISTORY keeps the store screen out of the back stack once
     * the user leaves it.
     */
    public void btn_rating(View view) {
        Uri uri = Uri.parse("market://details?id=com.sn.studio");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.sn.studio")));
        }
    }

    /**
     * Runs on the background thread from onCreate. It initialises the mobile ads SDK and creates
     * the interstitial with the application context, so the ad object does not hold this activity.
     */
    public void reklamyukle() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The load is posted to the UI thread, so it may start after this method has already
        // returned.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Reloading after each close means a later reklamGoster call can find a loaded ad without
        // another explicit load.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build()); //Kapandı Yeniden Yükledim
            }
        });
    }

    public void reklamGoster() { //Reklam yüklendiğinde göster diyebiliyorum.
        // Only shows when an ad has been created and has finished loading; otherwise the call does
        // nothing.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private class AudioItemAdapter extends RecyclerView.Adapter<AudioItemAdapter.AudioItemsViewHolder> implements Handler.Callback {
        /**
         * Identifies seek-bar refresh messages; handleMessage returns false for any other what
         * value.
         */
        private static final int MSG_UPDATE_SEEK_BAR = 1845;

        private List<AudioItem> audioItems;
        private Handler uiUpdateHandler;
        /**
         * Shared by all rows. It is null until the first play and again after releaseMediaPlayer.
         */
        private MediaPlayer mediaPlayer;
        /**
         * Adapter position of the row whose clip is loaded, or -1 when none is.
         */
        private int playingPosition;
        /**
         * Holder currently displaying the playing row. It is set to null when that holder is
         * recycled, and reattached when the row is bound again.
         */
        private AudioItemsViewHolder playingHolder;

        AudioItemAdapter(List<AudioItem> audioItems) {
            this.audioItems = audioItems;
            playingPosition = -1;
            // The handler is bound to the thread creating the adapter (the UI thread in onCreate)
            // and delivers messages to handleMessage.
            uiUpdateHandler = new Handler(this);
        }


        @NonNull
        @Override
        public AudioItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AudioItemsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AudioItemsViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Rebinding the playing position attaches playingHolder to the new holder after
            // scrolling, so its seek bar resumes updating; holders are reused, so every other row
            // must be reset to idle.
            if (position == playingPosition) {
                playingHolder = holder;
                updatePlayingView();
            } else {
                updateNonPlayingView(holder);
            }
            holder.tvIndex.setText(audioItems.get(position).getSoundName());
            holder.ivSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound and used to pick the item whose
                    // values go to setRingtone.
                    setRingtone(audioItems.get(position).getSoundName(), audioItems.get(position).getFName(), audioItems.get(position).getFPath());
                }
            });

        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }

        @Override
        public void onViewRecycled(@NonNull AudioItemsViewHolder holder) {
            super.onViewRecycled(holder);
            // When the playing row scrolls off, its holder is reset and detached, which also
            // cancels pending seek messages. Playback itself continues, and onBindViewHolder
            // restores the holder when the row returns.
            if (playingPosition == holder.getAdapterPosition()) {
                updateNonPlayingView(playingHolder);
                playingHolder = null;
            }
        }

        private void updateNonPlayingView(AudioItemsViewHolder holder) {
            //check if the `updateNonPlayingView` function is called on
            //the currently playing view holder
            if (holder == playingHolder) {
                //cancel seekbar update messages
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
            // A disabled seek bar ignores touches, so only the playing row's bar can seek the
            // player.
            holder.sbProgress.setEnabled(false);
            holder.sbProgress.setProgress(0);
            holder.ivPlayPause.setImageResource(R.drawable.ic_play_red);

        }


        /**
         * Requires mediaPlayer and playingHolder to be non-null. The bar's max is the duration in
         * milliseconds, so progress values are player positions. While playing, the first refresh
         * is scheduled 100 ms later; when paused, pending refreshes are cancelled.
         */
        private void updatePlayingView() {
            playingHolder.sbProgress.setMax(mediaPlayer.getDuration());
            playingHolder.sbProgress.setProgress(mediaPlayer.getCurrentPosition());
            playingHolder.sbProgress.setEnabled(true);
            if (mediaPlayer.isPlaying()) {
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                playingHolder.ivPlayPause.setImageResource(R.drawable.ic_pause_red);
            } else {
                uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
                playingHolder.ivPlayPause.setImageResource(R.drawable.ic_play_red);
            }
        }

        /**
         * Does nothing when no player exists; otherwise resets the playing row and releases the
         * player.
         */
        void stopPlayer() {
            if (mediaPlayer != null) {
                releaseMediaPlayer();
            }
        }


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != MSG_UPDATE_SEEK_BAR)
                return false;
            playingHolder.sbProgress.setProgress(mediaPlayer.getCurrentPosition());
            uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            return true;
        }

        private void startMediaPlayer(int audioResId) {
            // create prepares the player synchronously from the raw resource. When the clip
            // finishes, releaseMediaPlayer resets the row, so playing it again needs a new click,
            // which creates a fresh player.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), audioResId);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseMediaPlayer();
                }
            });
            mediaPlayer.start();
        }

        private void releaseMediaPlayer() {
            // The row is reset before the player is released, and playingPosition is cleared
            // afterwards, so the next click on any row takes the start-new-playback branch.
            if (playingHolder != null)
                updateNonPlayingView(playingHolder);
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
        }


        /**
         * Each holder listens to its own play button and seek bar. It reads its position through
         * getAdapterPosition when clicked, not at bind time.
         */
        class AudioItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

            ImageView ivPlayPause;
            SeekBar sbProgress;
            Button ivSet;
            TextView tvIndex;

            AudioItemsViewHolder(View itemView) {
                super(itemView);
                ivPlayPause = itemView.findViewById(R.id.ivPlayPause);
                ivPlayPause.setOnClickListener(this);
                sbProgress = itemView.findViewById(R.id.sbProgress);
                sbProgress.setOnSeekBarChangeListener(this);
                tvIndex = itemView.findViewById(R.id.tvIndex);
                ivSet = itemView.findViewById(R.id.ivSet);

            }

            @Override
            public void onClick(View v) {
                //show an interstitial on every 20th play/pause click
                if (AdsControl % 20 == 0)
                    reklamGoster();
                AdsControl++;
                // A click on the loaded row toggles pause; a click on any other row replaces the
                // current clip.
                if (getAdapterPosition() == playingPosition) {
                    //toggle between play/pause of audio
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else
                        mediaPlayer.start();
                } else {
                    //start another audio playback
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        if (playingHolder != null) {
                            updateNonPlayingView(playingHolder);
                        }
                        mediaPlayer.release();
                    }
                    // This holder becomes the target of seek updates before the new player starts.
                    playingHolder = this;
                    startMediaPlayer(audioItems.get(playingPosition).audioResId);
                }
                // Applies the new state to this row: bar range and position, icon, and starting or
                // cancelling seek updates.
                updatePlayingView();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from handleMessage also reach this callback; without the
                // fromUser check, each refresh would seek the player to its own position.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        }

    }

    /**
     * One row: audioResId plays in the list, SoundName is the title shown and used for the
     * ringtone, FName is the copied file name, FPath is the resource URI read during the copy.
     */
    private static class AudioItem {
        /**
         * Read directly by the click handler to create the player; the three string fields go
         * through getters.
         */
        final int audioResId;
        private String SoundName;
        private String FName;
        private String FPath;

        String getSoundName() {
            return SoundName;
        }

        String getFName() {
            return FName;
        }

        String getFPath() {
            return FPath;
        }

        /**
         * Private, yet callable from MainActivity because the class is nested inside it.
         */
        private AudioItem(int audioResId, String soundName, String _FName, String _FPath) {
            this.audioResId = audioResId;
            SoundName = soundName;
            FName = _FName;
            FPath = _FPath;
        }
    }
}
