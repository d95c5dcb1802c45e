// Stand-in for com.bumptech.glide.RequestBuilder: into() decodes the model (file, video frame, Uri, resource, Drawable) into the ImageView at once and tells the listener.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import java.io.File;
import java.io.InputStream;

public class RequestBuilder {
    private final Context context;
    private final Object model;
    private int placeholder, width = 1024, height = 1024;
    private RequestListener listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) view.setImageResource(placeholder);
        Drawable result;
        try {
            result = decode();
        } catch (Exception e) {
            result = null;
        }
        if (result == null) {
            if (listener != null) listener.onLoadFailed(new GlideException("Failed to load " + model), model, null, true);
            return;
        }
        if (listener == null || !listener.onResourceReady(result, model, null, DataSource.LOCAL, true)) {
            view.setImageDrawable(result);
        }
    }

    private Drawable decode() throws Exception {
        if (model instanceof Drawable) return (Drawable) model;
        if (model instanceof Bitmap) return new BitmapDrawable(context.getResources(), (Bitmap) model);
        if (model instanceof Integer) return context.getDrawable((Integer) model);
        if (model instanceof Uri) return fromUri((Uri) model);
        if (!(model instanceof String)) return null;
        String s = (String) model;
        if (s.startsWith("http://") || s.startsWith("https://")) return null;
        if (s.contains("://")) return fromUri(Uri.parse(s));
        File file = new File(s);
        if (!file.isFile()) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(s, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = sampleSize(o);
        Bitmap bitmap = BitmapFactory.decodeFile(s, o);
        if (bitmap == null) bitmap = videoFrame(s);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private Drawable fromUri(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return new RequestBuilder(context, uri.getPath()).override(width, height).decode();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private int sampleSize(BitmapFactory.Options o) {
        int sample = 1;
        while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) sample *= 2;
        return sample;
    }

    private static Bitmap videoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
