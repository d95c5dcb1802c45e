// Stand-in for com.bumptech.glide.Glide (image loading): with() gives a RequestManager for the context.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
