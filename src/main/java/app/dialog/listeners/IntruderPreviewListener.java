/*
 * Glide request listener that hides the intruder preview's progress bar once an image load ends,
 * whether it fails or succeeds.
 */
package app.dialog.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity.CLTS_IntruderPreview;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class IntruderPreviewListener implements RequestListener {

    public final CLTS_IntruderPreview preview;

    public IntruderPreviewListener(CLTS_IntruderPreview a) {
        preview = a;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
        preview.progressBar.setVisibility(View.GONE);
        // Returning false leaves the failure to Glide's own handling, such as showing an error
        // drawable if one is set.
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable resource = (Drawable) o;
        preview.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide put the loaded drawable on the target itself.
        return false;
    }
}
