// Stand-in for com.karumi.dexter.MultiplePermissionsReport: the granted and denied permissions of one check.
package com.karumi.dexter;

import java.util.ArrayList;
import java.util.List;

public class MultiplePermissionsReport {
    final List<String> granted = new ArrayList<>();
    final List<String> denied = new ArrayList<>();
    boolean permanentlyDenied;

    public boolean areAllPermissionsGranted() {
        return denied.isEmpty();
    }

    public boolean isAnyPermissionPermanentlyDenied() {
        return permanentlyDenied;
    }
}
