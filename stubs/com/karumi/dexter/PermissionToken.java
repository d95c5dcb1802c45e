// Stand-in for com.karumi.dexter.PermissionToken: lets the listener go on with a request after a rationale.
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
