/*
 * Lists the media store's files grouped by bucket name. onCreate sets up the ads, the header and a
 * three-column grid, then starts LoadBucketsTask. The task runs in three steps. onPreExecute, on
 * the UI thread, shows the spinner and makes a new buckets list. doInBackground queries mediaUri()
 * newest first and fills that list. onPostExecute hides the spinner and binds a BucketListAdapter.
 * AsyncTask runs these steps in that order, so the shared buckets field is filled before it is
 * read. A subclass changes only mediaUri() to switch collections.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.adapter.BucketListAdapter;
import app.dialog.listeners.BackPressClickListener;
import app.dialog.listeners.BucketSpanSizeLookup;
import model.MediaBucket;
import model.MediaItem;

/**
 * Video bucket picker: the media store's videos grouped by bucket (folder) in a 3-column grid, each
 * with its count and newest file as cover. A tap opens CLTS_HideVideosAcitvity for that bucket
 * (BucketClickListener). CLTS_AImageActivity is the same screen over the images collection.
 */
public class CLTS_AVideoBucket extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public LinearLayout emptyView;
    public BucketListAdapter adapter;
    /**
     * Rebuilt on each LoadBucketsTask run; the adapter receives this same list.
     */
    public List<MediaBucket> buckets;

    /**
     * The collection the task queries, and the only member a subclass overrides; the images picker
     * returns the images URI.
     */
    public Uri mediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_bucket);
        AdManager.getInstance(this).showNativeAds(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 2);
        AdManager.getInstance(this).showBanner(this, (ViewGroup) findViewById(R.id.banner_container));
        findViewById(R.id.rl_anim_header).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_head)).setText("Select Album");
        findViewById(R.id.iv_back).setOnClickListener(new BackPressClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        emptyView = (LinearLayout) findViewById(R.id.lytEmpty);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new BucketSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        // Started after every view field is set, because onPostExecute uses progressBar, emptyView
        // and recyclerView.
        new LoadBucketsTask().execute();
    }

    @Override
    public void onBackPressed() {
        // finish() runs only from the ad callback's onComplete, not directly, so closing waits for
        // the interstitial flow.
        AdManager.getInstance(this).showInterstitialBack(this, new AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        }, AdManager.interstitialInterval);
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadBucketsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            buckets = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The column order fixes the indexes read below: 0 is the file path and 1 the bucket
            // name.
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
            // Keeps insertion order, and rows come newest first, so buckets end up ordered by
            // their newest file. Example: rows a (Camera), b (Downloads), c (Camera) give Camera
            // [a, c] with cover a, then Downloads [b].
            Map<String, MediaBucket> byName = new LinkedHashMap<>();
            // A null cursor just skips the loop; try-with-resources closes the cursor either way.
            try (Cursor cursor = getContentResolver().query(mediaUri(), projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String name = cursor.getString(1);
                    // Rows with no bucket name go into no bucket. Grouping is by display name
                    // only, so two folders with the same name share one entry.
                    if (name == null) {
                        continue;
                    }
                    MediaBucket bucket = byName.get(name);
                    if (bucket == null) {
                        bucket = new MediaBucket();
                        bucket.name = name;
                        // Newest first, so the first file of a bucket is its cover.
                        bucket.coverPath = cursor.getString(0);
                        byName.put(name, bucket);
                    }
                    MediaItem item = new MediaItem();
                    item.path = cursor.getString(0);
                    bucket.mediaList.add(item);
                }
            } catch (Exception e) {
                // A failure partway through keeps the buckets built so far, since they are still
                // added below.
                e.printStackTrace();
            }
            buckets.addAll(byName.values());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            // Shows the empty layout when no row had a bucket name or the query failed before any
            // row.
            emptyView.setVisibility(buckets.isEmpty() ? View.VISIBLE : View.GONE);
            adapter = new BucketListAdapter(CLTS_AVideoBucket.this, CLTS_AVideoBucket.this, buckets);
            recyclerView.setAdapter(adapter);
        }
    }
}
