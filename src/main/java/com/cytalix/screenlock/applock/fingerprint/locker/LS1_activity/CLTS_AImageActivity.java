package com.cytalix.screenlock.applock.fingerprint.locker.LS1_activity;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Image bucket picker: the bucket grid of CLTS_AVideoBucket over the images collection. A tap opens
 * CLTS_HideImagesAcitvity for that bucket (BucketClickListener, AppUtils.mediaType 1).
 */
public class CLTS_AImageActivity extends CLTS_AVideoBucket {
    @Override
    public Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
