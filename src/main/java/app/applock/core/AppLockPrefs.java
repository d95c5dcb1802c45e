/*
 * Keeps the app-lock settings in one private SharedPreferences file: getters read a key with a
 * fixed default, and setters write through one shared editor, mostly committing at once. Locked
 * apps are tracked twice: as a Gson JSON list of LockedAppEntry under PKG_LIST_LOCK_KEY1, and as a
 * boolean whose key is the package name itself. lockPackage and removeLockedPackage keep both
 * records in step. lockPackage ends by calling loadPackageSettings, which copies the stored entry
 * into static AppUtils fields for other code to read. Every method here that reads the list goes
 * through getLockedPackages.
 */
package app.applock.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import model.LockedAppEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AppLockPrefs {

    /**
     * Kept for the object's lifetime so every setter reuses it.
     */
    public SharedPreferences preferences;

    /**
     * Shared by every setter; puts stay pending here until a commit or apply, so anything put but
     * not yet written goes out with the next call that commits.
     */
    public SharedPreferences.Editor editor;

    public AppLockPrefs(Context context) {

        // MODE_PRIVATE keeps the file to this app, and every key in this class lives in this one
        // file.
        preferences = context.getSharedPreferences("AppLOCK_PREF", Context.MODE_PRIVATE);

        editor = preferences.edit();
    }

    public int getLockType() {
        // -1 means setLockType has not stored a lock type yet.
        return preferences.getInt("LOCK_TYPE", -1);
    }

    public String getPatternCode() {
        // The key is spelled PATTREN_CODE, matching setPatternCode; changing either spelling alone
        // would leave stored codes unreadable. The string "0" comes back when nothing is stored.
        return preferences.getString("PATTREN_CODE", "0");
    }

    public String getPinCode() {
        return preferences.getString("PIN_CODE", "0");
    }

    public Boolean isPreSetup() {
        return preferences.getBoolean("PRE_SETUP", false);
    }

    public String getRecoveryCode() {
        return preferences.getString("RECOVERY_CODE", "0");
    }

    /**
     * Reads the screen-lock passcode key, which is separate from the app-lock PIN under PIN_CODE.
     */
    public String getPin() {
        return preferences.getString("SET_SCREENLOCK_PASSCODE", "0");
    }

    public String getPattern() {
        return preferences.getString("SET_SCREENLOCK_PATTERN", "0");
    }

    public String getSetScreenlockType() {
        return preferences.getString("SET_SCREENLOCK_TYPE", "0");
    }

    /**
     * Defaults to true, unlike most flags here, which default to false.
     */
    public Boolean isSettingEnabled() {
        return preferences.getBoolean("SETTING_ENABLE", true);
    }

    public Boolean isSoundSuccUnlockEnabled() {
        return preferences.getBoolean("SOUND_SUCC_UNLOCK_ENABLE", false);
    }

    public Boolean isSoundUnsuccUnlockEnabled() {
        return preferences.getBoolean("SOUND_UNSUCC_UNLOCK_ENABLE", false);
    }

    public Boolean isSuccUnlockEnabled() {
        return preferences.getBoolean("SUCC_UNLOCK_ENABLE", false);
    }

    public Boolean isTheifEnabled() {
        return preferences.getBoolean("THEIF_ENABLE", false);
    }

    public String getThemeColorCode() {
        return preferences.getString("THEME_COLOR_CODE", "#FFFFFF");
    }

    public String getThemeCustomNo() {
        return preferences.getString("THEME_CUSTOM_NO", "");
    }

    public String getThemeCustomNo1() {
        return preferences.getString("THEME_CUSTOM_NO1", "");
    }

    public String getThemeName() {
        return preferences.getString("THEME_NAME", "Default");
    }

    public int getThemeNo() {
        return preferences.getInt("THEME_NO", 0);
    }

    public Boolean isUnsuccUnlockEnabled() {
        return preferences.getBoolean("UNSUCC_UNLOCK_ENABLE", false);
    }

    public int getUnlockAttemptLimit() {
        // Gives 3 attempts until setUnlockAttemptLimit stores another value.
        return preferences.getInt("UNLOCK_ATTEMPT_LIMIT", 3);
    }

    public Boolean isVaultEnabled() {
        return preferences.getBoolean("VAULT_ENABLE", true);
    }

    /**
     * Stores packageName as locked with the given pattern (kept in entry.name), code and
     * own-password flag, replacing any older entries for it, then loads that entry into AppUtils.
     * A null or empty package name is ignored. Example: locking the same package twice leaves one
     * entry holding the second call's values.
     */
    public void lockPackage(String packageName, String pattern, String code, Boolean hasOwnPassword) {

        if (TextUtils.isEmpty(packageName)) return;

        List<LockedAppEntry> list = getLockedPackages();

        // Guards against a null list coming back from Gson.
        list = list != null? list : new ArrayList<>();

        // This branch is decided by the package's boolean, not by the list.
        if (!isPackageLocked(packageName)) {

            setPackageLocked(packageName, true);

            LockedAppEntry entry = new LockedAppEntry();
            entry.packageName = packageName;
            entry.name = pattern;
            entry.code = code;
            entry.locked = true;
            entry.flag = hasOwnPassword;

            list.add(entry);

            // apply writes asynchronously, but the in-memory preferences already hold the new
            // JSON, so loadPackageSettings below reads the entry just added.
            editor.putString("PKG_LIST_LOCK_KEY1", new Gson().toJson(list)).apply();

            loadPackageSettings(packageName);

        } else {

            // Drops every entry for this package and clears its boolean, which is set back to true
            // just below.
            removeLockedPackage(packageName);

            // reload so the entries just removed are not written back
            list = getLockedPackages();

            list = list != null? list : new ArrayList<>();

            setPackageLocked(packageName, true);

            LockedAppEntry entry = new LockedAppEntry();
            entry.packageName = packageName;
            entry.name = pattern;
            entry.code = code;
            entry.locked = true;
            entry.flag = hasOwnPassword;

            list.add(entry);

            editor.putString("PKG_LIST_LOCK_KEY1", new Gson().toJson(list)).apply();

            loadPackageSettings(packageName);
        }
    }

    public void removeLockedPackage(String pkg) {

        if (TextUtils.isEmpty(pkg)) return;

        List<LockedAppEntry> list = getLockedPackages();

        // Nothing stored means nothing to remove.
        if (list == null || list.isEmpty()) return;

        for (int i = 0; i < list.size(); i++) {

            LockedAppEntry entry = list.get(i);

            if (entry.packageName != null && entry.packageName.equals(pkg)) {

                // Clears the per-package flag so isPackageLocked agrees with the list.
                setPackageLocked(entry.packageName, false);

                // Stepping i back after the removal keeps the next element, now shifted into slot
                // i, from being skipped, so all matching entries go, not just the first.
                list.remove(i--);
                // The shortened list is written and committed after each single removal.
                editor.putString("PKG_LIST_LOCK_KEY1", new Gson().toJson(list));
                editor.commit();
            }
        }
    }

    /**
     * The preference key is the package name itself, so it shares one namespace with the setting
     * keys in this file.
     */
    public void setPackageLocked(String pkg, Boolean flag) {
        editor.putBoolean(pkg, flag);
        editor.commit();
    }

    public Boolean isPackageLocked(String pkg) {
        // Packages never locked read as false.
        return preferences.getBoolean(pkg, false);
    }

    public Boolean isFingerprintEnabled() {
        return preferences.getBoolean("FINGERPRINT_ENABLE", false);
    }

    public Boolean isInvisiblePatternEnabled() {
        return preferences.getBoolean("INVISIBLEPATTERN_ENABLE", false);
    }

    public Boolean isRecoveryCodeSet() {
        return preferences.getBoolean("ISSET_RECOVERY_CODE", false);
    }

    public void setFingerprintEnabled(Boolean flag) {
        editor.putBoolean("FINGERPRINT_ENABLE", flag);
        editor.commit();
    }

    public void setFirstTime(Boolean flag) {
        editor.putBoolean("FIRST_TIME", flag);
        editor.commit();
    }

    public void setPatternLock(Boolean flag) {
        editor.putBoolean("IS_PATTERN_LOCK", flag);
        editor.commit();
    }

    public void setPinLock(Boolean flag) {
        editor.putBoolean("IS_PIN_LOCK", flag);
        editor.commit();
    }

    public Boolean is24HourFormat() {
        return preferences.getBoolean("LOCKSCREEN_24TIME_ENABLE", true);
    }

    public Boolean isLockscreenCharingEnabled() {
        return preferences.getBoolean("LOCKSCREEN_CHARING_ENABLE", false);
    }

    public Boolean isSetScreenlockEnabled() {
        return preferences.getBoolean("SET_SCREENLOCK_ENABLE", false);
    }

    public Boolean isScreenlockRecoveryCodeSet() {
        return preferences.getBoolean("ISSET_SCREENLOCK_RECOVERY_CODE", false);
    }

    public Boolean isPatternVisible() {
        return preferences.getBoolean("SET_SCREENLOCK_PATTERNVISIBLE", true);
    }

    public String getScreenlockRecoveryCode() {
        return preferences.getString("SCREENLOCKRECOVERY_CODE", "0");
    }

    public Boolean isScreenlockSetPattern() {
        return preferences.getBoolean("SCREENLOCK_SET_PATTERN", false);
    }

    public Boolean isScreenlockSetPin() {
        return preferences.getBoolean("SCREENLOCK_SET_PIN", false);
    }

    public Boolean isSoundEnabled() {
        return preferences.getBoolean("LOCKSCREEN_SOUND_ENABLE", true);
    }

    public Boolean isVibrationEnabled() {
        return preferences.getBoolean("LOCKSCREEN_VIBRATE_ENABLE", true);
    }

    public Boolean isAdminEnabled() {
        return preferences.getBoolean("ADMIN_ENABLE", false);
    }

    public void setLockType(int val) {
        // commit writes synchronously; its boolean result is not used.
        editor.putInt("LOCK_TYPE", val).commit();
    }

    public int getAutoDeleteDay() {
        return preferences.getInt("AUTO_DELETE_DAY", 7);
    }

    public void setPatternCode(String val) {
        editor.putString("PATTREN_CODE", val).commit();
    }

    public void setPatternLength(int val) {
        editor.putInt("PATTREN_LENGTH", val).commit();
    }

    public String getChargingAnimation() {
        return preferences.getString("CURRENT_BATTERYANIMATION_NAME", "batryanimation20");
    }

    public void setPinCode(String val) {
        editor.putString("PIN_CODE", val).commit();
    }

    public String getCurrentCustomWallpaper() {
        return preferences.getString("CURRENTCUSTOMWALLPAPER", "empty");
    }

    public void setPinLength(int val) {
        editor.putInt("PIN_LENGTH", val).commit();
    }

    public String getCurrentPatternActiveImageName() {
        return preferences.getString("CURRENT_PATTERN_ACTIVE_IMAGE_NAME", "clts_ic_pimg_1");
    }

    public void setLock(Boolean flag) {
        editor.putBoolean("SET_LOCK", flag);
        editor.commit();
    }

    public String getSetPatternLineColor() {
        return preferences.getString("SET_PATTERN_LINECOLOR", "#FFFFFF");
    }

    public void setSettingEnabled(Boolean flag) {
        editor.putBoolean("SETTING_ENABLE", flag);
        editor.commit();
    }

    public String getCurrentPatternNormalImageName() {
        return preferences.getString("CURRENT_PATTERN_NORMAL_IMAGE_NAME", "clts_ic_pimg_1");
    }

    public void setThemeName(String themeName) {
        editor.putString("THEME_NAME", themeName);
        editor.commit();
    }

    public String getCurrentPinImageName() {
        return preferences.getString("CURRENT_PIN_IMAGE_NAME", "empty");
    }

    public void setThemeNo(int val) {
        editor.putInt("THEME_NO", val);
        editor.commit();
    }

    public String getCurrentWallpaper() {
        return preferences.getString("CURRENTWALLPAPER", "clts_aj");
    }

    public void setUnlockAttemptLimit(int val) {
        editor.putInt("UNLOCK_ATTEMPT_LIMIT", val).commit();
    }

    /**
     * Copies the matching entry into the AppUtils static fields. With several matches the last one
     * wins; with none, the fields are cleared, so the global code applies.
     */
    public void loadPackageSettings(String pkg) {

        // When no JSON is stored this is an empty list, so the loop below does not run.
        List<LockedAppEntry> list = getLockedPackages();
        AppUtils.currentPattern = "";
        AppUtils.currentCode = "";
        AppUtils.currentLocked = Boolean.FALSE;
        AppUtils.currentHasOwnPassword = Boolean.FALSE;

        for (int i = 0; i < list.size(); i++) {
            LockedAppEntry entry = list.get(i);
            if (entry.packageName != null && entry.packageName.equals(pkg)) {
                AppUtils.currentPattern = entry.name;
                AppUtils.currentCode = entry.code;
                AppUtils.currentLocked = entry.locked;
                AppUtils.currentHasOwnPassword = entry.flag;
            }
        }
    }

    public List<LockedAppEntry> getLockedPackages() {

        List<LockedAppEntry> list = new ArrayList<>();

        // A null default tells an absent list apart from a stored one.
        String json = preferences.getString("PKG_LIST_LOCK_KEY1", null);

        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // LockedAppEntry objects rather than generic maps.
            list = (List<LockedAppEntry>) new Gson().fromJson(json, new TypeToken<List<LockedAppEntry>>(){}.getType());
        }

        return list;
    }
}
