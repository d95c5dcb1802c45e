// Stand-in for com.bumptech.glide.RequestManager: starts a request for a model (path, Uri, Drawable, Bitmap or resource id).
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }

    public void pauseRequests() {
    }
}
