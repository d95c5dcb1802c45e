// Stand-in for com.karumi.dexter.listener.PermissionRequestErrorListener: told when a check could not run.
package com.karumi.dexter.listener;

public interface PermissionRequestErrorListener {
    void onError(DexterError error);
}
