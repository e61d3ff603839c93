/*
 * Runs the camera-and-storage permission flow for DoctorProfileActivity and calls back into its
 * camera, rationale, denied and never-ask methods. showCameraWithPermissionCheck either opens the
 * camera at once, shows a rationale, or asks the system. The system's answer comes back through
 * the activity's onRequestPermissionsResult into this class, keyed by request code 0. The
 * rationale's request holds the activity weakly, so a dialog choice made after the activity is
 * gone does nothing.
 */
package com.fenvitix.volunteer;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DoctorProfileActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWCAMERA = 0;

    /**
     * Both permissions are checked and requested together, so the camera opens only when all of
     * them are granted.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};


    private DoctorProfileActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(DoctorProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new DoctorProfileActivityShowCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(DoctorProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_SHOWCAMERA:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.showCamera();
            } else {
                // A denial with no rationale to show is treated as "don't ask again", which leads
                // to the Settings screen.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
            }
            break;
        default:
            break;
        }
    }

    private static final class DoctorProfileActivityShowCameraPermissionRequest implements PermissionRequest {
        /**
         * Weak, so a pending rationale dialog does not keep a destroyed activity alive.
         */
        private final WeakReference<DoctorProfileActivity> weakTarget;

        private DoctorProfileActivityShowCameraPermissionRequest(DoctorProfileActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DoctorProfileActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            DoctorProfileActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
