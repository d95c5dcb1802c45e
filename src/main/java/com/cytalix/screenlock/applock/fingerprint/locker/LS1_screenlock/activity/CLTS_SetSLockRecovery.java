/*
 * Asks for the screen lock's recovery code, stores it with a flag saying one is set, and then
 * hands over to the step chosen by AppUtils.recoveryLockType before closing. Only saveCode writes
 * anything; the back arrow goes to SLockRecoveryBackListener.
 */
package com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cytalix.screenlock.applock.fingerprint.locker.R;

import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import ui.listener.SLockRecoveryBackListener;

/**
 * Sets the screen lock's own recovery code, then goes on to the step that asked for it
 * (AppUtils.recoveryLockType: 1 time lock, 2 pattern set-up, 3 PIN set-up).
 */
public class CLTS_SetSLockRecovery extends AppCompatActivity {

    public AppLockPrefs prefs;
    public EditText edtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clts_activity_slock_recovery);
        prefs = new AppLockPrefs(this);
        ((TextView) findViewById(R.id.title_head)).setText("Set Recovery Code");
        findViewById(R.id.iv_back).setOnClickListener(new SLockRecoveryBackListener(this));
        edtCode = findViewById(R.id.edtCode);
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCode();
            }
        });
    }

    public void saveCode() {
        // Trimmed, so "  42 " is saved as "42" and a field of spaces counts as empty.
        String code = edtCode.getText().toString().trim();
        // "0" is the stored default, which the lock screens treat as no code.
        if (code.isEmpty() || code.equals("0")) {
            Toast.makeText(this, "Enter a valid Recovery Code", Toast.LENGTH_SHORT).show();
            return;
        }
        prefs.editor.putString("SCREENLOCKRECOVERY_CODE", code);
        prefs.editor.putBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", true);
        prefs.editor.commit();
        // The code is already committed before branching, so it stays stored whichever step
        // follows.
        if (AppUtils.recoveryLockType == 1) {
            // Only this branch changes the lock type here; for 2 and 3 this method leaves
            // SET_SCREENLOCK_TYPE as it was and just starts the set-up screen.
            prefs.editor.putString("SET_SCREENLOCK_TYPE", "1");
            prefs.editor.commit();
            AppUtils.lockTypeChanged = true;
            Toast.makeText(this, "Screen Lock Type Changed", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.recoveryLockType == 2) {
            startActivity(new Intent(this, CLTS_SetSLockPatternA.class));
        } else if (AppUtils.recoveryLockType == 3) {
            startActivity(new Intent(this, CLTS_SetSLockPin.class));
        }
        // Runs for every type, including a value outside 1 to 3, which simply closes after saving
        // the code.
        finish();
    }
}
