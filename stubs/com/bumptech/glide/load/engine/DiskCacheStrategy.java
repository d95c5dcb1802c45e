// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy: accepted, nothing is cached.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
}
