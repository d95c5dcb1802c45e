// Stand-in for com.bumptech.glide.request.target.Target: a parameter type only.
package com.bumptech.glide.request.target;

public interface Target {
}
