package com.cytalix.screenlock.applock.fingerprint.locker.LS1_bordcast;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.reciver.CLTS_ScreenOnOffReceiver;

/** The screen-lock receiver under the name the services register it with. */
public class CLTS_BootCompleteReceiver extends CLTS_ScreenOnOffReceiver {
}
