/*
 * Shows the wallpaper names in a three-column grid, with this activity as the adapter's selection
 * listener. A selection starts the system content picker. onActivityResult decodes the chosen
 * image in two passes, first its size and then a sampled bitmap. It compresses the bitmap to JPEG
 * at quality 90, stores it in the prefs and sets AppUtils.wallpaperChanged. A failure while
 * loading ends in an error toast.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.listener.SelectionListener;
import app.theme.WallpaperAdapter;

/**
 * Lock-screen wallpapers: the bundled drawables, after a first tile that picks an image from the
 * gallery. A gallery image is stored Base64-encoded (CURRENTCUSTOMWALLPAPER) with CURRENTWALLPAPER
 * "gallery", as the lock screen decodes it.
 */
public class CLTS_SWallpaperActivity extends AppCompatActivity implements SelectionListener {
    /**
     * The request code that links the picker's result back to onActivityResult.
     */
    public static final int REQUEST_GALLERY = 2001;
    public static final List<String> wallpapers = Arrays.asList("clts_ic_gallery", "clts_aj", "clts_ak", "clts_al", "clts_am");
    public WallpaperAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_wallpaper);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // this is passed as the SelectionListener, so taps come back to onItemSelected.
        adapter = new WallpaperAdapter(this, this, wallpapers, this, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI change nothing.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try {
            // Decoded at most about screen size, so the stored string stays small.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without decoding any pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            // The loop doubles the sample size while halving once more would still leave the
            // longest side at least maxSide. Example: with maxSide 2400 and an 8000x6000 image,
            // 8000/2 = 4000 ≥ 2400 gives 2, then 8000/4 = 2000 < 2400 stops the loop, so the image
            // is decoded at 4000x3000.
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            // Opens a fresh stream, since the bounds pass already read the first one.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A null bitmap from an undecodable file throws here and ends in the catch block's
            // toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            AppLockPrefs prefs = new AppLockPrefs(this);
            // Base64.DEFAULT adds line breaks to the encoded text.
            prefs.editor.putString("CURRENTCUSTOMWALLPAPER", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
            prefs.editor.putString("CURRENTWALLPAPER", "gallery");
            // commit() writes synchronously, so both values are stored before the flag below is
            // set.
            prefs.editor.commit();
            AppUtils.wallpaperChanged = Boolean.TRUE;
            Toast.makeText(this, "Wallpaper Changed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
        }
    }
}
