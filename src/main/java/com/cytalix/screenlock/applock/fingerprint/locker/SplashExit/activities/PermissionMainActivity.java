/*
 * Walks the user through three grants (storage, camera and usage access), then opens the start
 * screen. Each grant is tracked only by the visibility of a tick ImageView: GONE means the step is
 * still pending, and VISIBLE means the step has run. Row taps, the start button and every Dexter
 * callback read the three ticks and launch the first pending step, so the requests chain from one
 * to the next without a separate state variable. Usage access goes through a dialog that opens the
 * system settings screen. Once all ticks show, the start button label becomes GO AHEAD, and a tap
 * shows an interstitial before navigating.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.SplashExit.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.cytalix.screenlock.applock.fingerprint.locker.InitialScreens.CLTS_Init_StartActivity;
import com.cytalix.screenlock.applock.fingerprint.locker.R;
import com.cytalix.screenlock.applock.fingerprint.locker.X_SplashExit.X_activity.X_StartActivity;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.ads.PermissionChecker;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Back presses are swallowed, so the only exit this class codes is the start button's navigation,
 * which finishes the activity.
 */
public class PermissionMainActivity extends AppCompatActivity {

    /**
     * This is the start button. Once all three ticks are visible, its label switches to GO AHEAD
     * and its background to p_privacybt1. Its click runs the next pending step or navigates.
     */
    public TextView getStartText;

    /**
     * These are the tappable rows for the storage, camera and usage-access steps. Each click tries
     * its own step first.
     */
    public RelativeLayout readWriteLayout, cameraLayout, settingLayout;

    /**
     * Tick for the storage step (check_1). Both storage callbacks set it to VISIBLE whatever the
     * outcome.
     */
    public ImageView storageCheck;
    /**
     * Tick for usage access (check_2). Because it is static, every instance of this activity
     * shares it. Each onCreate rebinds it to its own view, and onDestroy clears it only while it
     * still points to that instance's view.
     */
    public static ImageView usageAccessCheck;
    /**
     * Tick for the camera step (check_3).
     */
    public ImageView cameraCheck;

    /**
     * Holds the most recently built usage dialog, which onResume dismisses once access is granted.
     * Each showUsageAccessDialog call replaces this reference, so only the latest dialog can be
     * reached from here.
     */
    public Dialog usageDialog;

    /**
     * This is the button inside the usage dialog that opens the usage-access settings screen. It
     * is rebound every time a dialog is built.
     */
    public Button usageAccessButton;

    @Override
    public void onResume() {
        super.onResume();

        // After a return from settings, onActivityResult runs just before onResume, so a usage
        // tick it set is already visible here. Example: storage and camera are ticked, usage is
        // granted in settings and the result is RESULT_CANCELED, so the tick is set there, this
        // test passes and the label becomes GO AHEAD.
        if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
            getStartText.setText("GO AHEAD");

            getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));
        }

        // On API 23+ a confirmed grant closes the open dialog, but the usage tick itself is not
        // set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {
                if (usageDialog != null) {
                    usageDialog.dismiss();
                }
            }
        }
    }


    /**
     * Builds and shows a fresh title-less dialog with a transparent window background, using
     * usage_dialog_permisson_info as its content. It is the only route to the settings screen, and
     * every caller in this class reaches it only on API 23+ when access is not yet granted.
     */
    public void showUsageAccessDialog() {

        usageDialog = new Dialog(PermissionMainActivity.this, R.style.MyDialog);

        usageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        usageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        usageDialog.setContentView(R.layout.usage_dialog_permisson_info);

        LinearLayout usageLayout = (LinearLayout) usageDialog.findViewById(R.id.lytUsageAccessView);


        usageAccessButton = (Button) usageDialog.findViewById(R.id.btnUsageAccess);
        usageAccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Access is read again at click time, since it may have been granted after the
                    // dialog appeared. If it is already granted, the tap does nothing and the
                    // dialog stays open until onResume dismisses it.
                    if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {


                        if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {
                            // Request code 101 is passed, but onActivityResult does not test it.
                            // The return is judged only by the result code and the live grant.
                            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 101);
                        }
                    }

            }

        });
        usageDialog.show();
    }

    /**
     * Asks for read and write external storage as one Dexter batch, then advances the chain to
     * whichever step is still pending. It is called from row taps, the start button, the camera
     * callbacks and onActivityResult, each only while storageCheck is GONE.
     */
    public final void requestStoragePermission() {

        // Storage is step one and its tick is storageCheck. With onSameThread, Dexter delivers
        // the callbacks on the calling thread, so the view updates inside them run there directly.
        Dexter.withActivity(PermissionMainActivity.this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // The tick is shown whatever the report says, so storageCheck marks that
                        // the storage request has run, not that it was granted. The GONE test
                        // below is therefore always false, and the chain moves on to camera, then
                        // usage access.
                        storageCheck.setVisibility(View.VISIBLE);

                        if (storageCheck.getVisibility() == View.GONE) {
                            requestStoragePermission();

                        } else if (cameraCheck.getVisibility() == View.GONE) {
                            requestCameraPermission();
                        } else if (usageAccessCheck.getVisibility() == View.GONE) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                                if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {

                                    // When access is missing on API 23+, the chain pauses in the
                                    // dialog. It resumes in onActivityResult after the settings
                                    // screen returns.
                                    showUsageAccessDialog();
                                } else {

                                    usageAccessCheck.setVisibility(View.VISIBLE);


                                    // This path changes only the label. The matching background is
                                    // applied by onResume the next time the activity resumes with
                                    // all ticks shown.
                                    if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                        getStartText.setText("GO AHEAD");
                                    }
                                }

                            } else {

                                // Below API 23, usage access is not queried, so the tick is set at
                                // once.
                                usageAccessCheck.setVisibility(View.VISIBLE);


                                if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                    getStartText.setText("GO AHEAD");

                                    getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));

                                }
                            }


                        }

                    }

                    // Any rationale request is answered by continuing at once. The system prompt
                    // is shown again without a custom explanation screen.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {

                // A storage request error is handled like a completed check: the tick is set and
                // the chain moves on to camera or usage access.
                storageCheck.setVisibility(View.VISIBLE);
                if (storageCheck.getVisibility() == View.GONE) {
                    requestStoragePermission();
                } else if (cameraCheck.getVisibility() == View.GONE) {
                    requestCameraPermission();
                } else if (usageAccessCheck.getVisibility() == View.GONE) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                        if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {

                            showUsageAccessDialog();

                        } else {

                            usageAccessCheck.setVisibility(View.VISIBLE);


                            if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                getStartText.setText("GO AHEAD");
                                getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));

                            }
                        }

                    } else {

                        usageAccessCheck.setVisibility(View.VISIBLE);


                        if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                            getStartText.setText("GO AHEAD");
                            getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));

                        }
                    }


                }

            }


        })
                .onSameThread()
                .check();

    }

    // Camera
    public final void requestCameraPermission() {
        // Camera is step two and its tick is cameraCheck. Only the single CAMERA permission is
        // requested.
        Dexter.withActivity(PermissionMainActivity.this)
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // The same rule applies here. cameraCheck is set before the chain runs, so
                        // the chain skips camera and goes to storage if that is still unticked,
                        // otherwise to usage access.
                        cameraCheck.setVisibility(View.VISIBLE);


                        if (storageCheck.getVisibility() == View.GONE) {
                            requestStoragePermission();
                        } else if (cameraCheck.getVisibility() == View.GONE) {
                            requestCameraPermission();
                        } else if (usageAccessCheck.getVisibility() == View.GONE) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                                if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {

                                    showUsageAccessDialog();
                                } else {

                                    usageAccessCheck.setVisibility(View.VISIBLE);


                                    if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                        getStartText.setText("GO AHEAD");
                                        getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));

                                    }
                                }

                            } else {

                                usageAccessCheck.setVisibility(View.VISIBLE);


                                if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                    getStartText.setText("GO AHEAD");
                                    getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));

                                }
                            }


                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();

                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {

                // A camera request error ticks cameraCheck and continues the chain just as a
                // completed check would.
                cameraCheck.setVisibility(View.VISIBLE);
                if (storageCheck.getVisibility() == View.GONE) {
                    requestStoragePermission();
                } else if (cameraCheck.getVisibility() == View.GONE) {
                    requestCameraPermission();
                } else if (usageAccessCheck.getVisibility() == View.GONE) {

                    {

                        // This is the same usage step as in the other callbacks. On API 23+, the
                        // dialog opens when access is missing. Otherwise the tick is set, and with
                        // all three ticks visible the label and background change.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                            if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {

                                showUsageAccessDialog();

                            } else {

                                usageAccessCheck.setVisibility(View.VISIBLE);


                                if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                    getStartText.setText("GO AHEAD");
                                    getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));
                                }
                            }

                        } else {

                            usageAccessCheck.setVisibility(View.VISIBLE);


                            if (storageCheck.getVisibility() == View.VISIBLE && usageAccessCheck.getVisibility() == View.VISIBLE && cameraCheck.getVisibility() == View.VISIBLE) {
                                getStartText.setText("GO AHEAD");
                                getStartText.setBackground(ContextCompat.getDrawable(PermissionMainActivity.this, R.drawable.p_privacybt1));

                            }
                        }


                    }

                }

            }


        })
                .onSameThread()
                .check();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 0 (Activity.RESULT_CANCELED) counts here. It sets the usage-access
        // tick only when the grant is confirmed, and requestCode is not compared.
        if (resultCode == Activity.RESULT_CANCELED && PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {
           usageAccessCheck.setVisibility(View.VISIBLE);
            // After the usage tick is set, the flow resumes with whichever of storage or camera is
            // still pending. If both are ticked, nothing more starts here and onResume updates the
            // label.
            if (storageCheck.getVisibility() == View.GONE) {
                requestStoragePermission();

            } else if (cameraCheck.getVisibility() == View.GONE) {
                requestCameraPermission();
            }


        }

    }

    /**
     * This empty override does not call super, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // The shared static is cleared only while it is still this instance's check_2 view. A
        // newer instance that has already rebound it keeps its reference.
        if (usageAccessCheck != null && usageAccessCheck == findViewById(R.id.check_2)) {
            usageAccessCheck = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_main);

        // A defaultIndex of 1 picks showNativeAds; any other value picks showFirstNativeAd. Both
        // fill the same container.
        if (AdManager.defaultIndex == 1) {
            AdManager.getInstance(PermissionMainActivity.this).showNativeAds(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 2);
        }else {
            AdManager.getInstance(PermissionMainActivity.this).showFirstNativeAd(this, (ViewGroup) findViewById(R.id.native_container), (ImageView) findViewById(R.id.native_space_img), 2);
        }

        getStartText = (TextView) findViewById(R.id.get_start);
        readWriteLayout = (RelativeLayout) findViewById(R.id.read_write);
        cameraLayout = (RelativeLayout) findViewById(R.id.camera_per);
        settingLayout = (RelativeLayout) findViewById(R.id.write_setting);

        // The tick IDs do not follow row order: check_2 is usage access and check_3 is camera.
        storageCheck = (ImageView) findViewById(R.id.check_1);
        usageAccessCheck = (ImageView) findViewById(R.id.check_2);
        cameraCheck = (ImageView) findViewById(R.id.check_3);

        // The storage row tries storage first and falls back to camera. It never starts the usage
        // step, so once both of its ticks are shown a tap has no effect.
        readWriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (storageCheck.getVisibility() == View.GONE) {

                    requestStoragePermission();

                } else if (cameraCheck.getVisibility() == View.GONE) {

                    requestCameraPermission();

                }
            }
        });


        // The camera row reverses that order and tries camera before storage. It likewise never
        // reaches usage access.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cameraCheck.getVisibility() == View.GONE) {

                    requestCameraPermission();

                } else if (storageCheck.getVisibility() == View.GONE) {

                    requestStoragePermission();

                }


            }
        });

        // Of the three rows, only this one handles usage access. After setting the tick it moves
        // on to storage or camera, but it does not update the start label.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                        // If access is missing, the dialog opens and nothing else starts. The
                        // chain continues in onActivityResult.
                        if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {

                            showUsageAccessDialog();

                        } else {

                            usageAccessCheck.setVisibility(View.VISIBLE);

                            if (storageCheck.getVisibility() == View.GONE) {

                                requestStoragePermission();

                            } else if (cameraCheck.getVisibility() == View.GONE) {

                                requestCameraPermission();

                            }


                        }

                    }

                } else {

                    // Below API 23, the usage tick is set without any check, and the chain then
                    // goes to storage or camera.
                    usageAccessCheck.setVisibility(View.VISIBLE);


                    if (storageCheck.getVisibility() == View.GONE) {

                        requestStoragePermission();

                    } else if (cameraCheck.getVisibility() == View.GONE) {

                        requestCameraPermission();

                    }
                }

            }
        });

        // Requests run in the order storage, camera, then usage access. Navigation happens only
        // when storageCheck and cameraCheck are shown, and usageAccessCheck is shown or the device
        // is below API 23. On API 23+ with access granted but usageAccessCheck still hidden, the
        // tap does nothing.
        getStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storageCheck.getVisibility() == View.GONE) {
                    requestStoragePermission();
                } else if (cameraCheck.getVisibility() == View.GONE) {
                    requestCameraPermission();
                } else if (usageAccessCheck.getVisibility() == View.GONE) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (!PermissionChecker.isUsageAccessGranted(PermissionMainActivity.this)) {

                            showUsageAccessDialog();
                        }
                    } else {
                        // Navigation waits for the ad manager's onComplete callback, and
                        // AdManager.interstitialInterval is passed along. Nothing after this call
                        // in the click handler depends on the ad.
                        AdManager.getInstance(PermissionMainActivity.this).showInterstitialIn(PermissionMainActivity.this, new AdCallback() {
                            @Override
                            public void onComplete() {

                                Intent intent = null;
                                // A startScreenEnabled of 1 opens X_StartActivity; any other value opens
                                // CLTS_Init_StartActivity. Both get ispermission set to true.
                                if (AdManager.startScreenEnabled == 1) {
                                    intent = new Intent(PermissionMainActivity.this, X_StartActivity.class);
                                } else {
                                    intent = new Intent(PermissionMainActivity.this, CLTS_Init_StartActivity.class);
                                }
                                intent.putExtra("ispermission", true);
                                startActivity(intent);
                                // Calling finish removes this screen from the back stack, so
                                // leaving the start screen does not return here.
                                finish();

                            }
                        }, AdManager.interstitialInterval);
                    }
                } else {

                    // With all three ticks visible, the tap takes the same
                    // interstitial-then-navigate path as the branch above.
                    AdManager.getInstance(PermissionMainActivity.this).showInterstitialIn(PermissionMainActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {

                            Intent intent = null;
                            if (AdManager.startScreenEnabled == 1) {
                                intent = new Intent(PermissionMainActivity.this, X_StartActivity.class);
                            } else {
                                intent = new Intent(PermissionMainActivity.this, CLTS_Init_StartActivity.class);
                            }
                            intent.putExtra("ispermission", true);
                            startActivity(intent);
                            finish();
                        }
                    }, AdManager.interstitialInterval);
                }
            }
        });


    }
}
