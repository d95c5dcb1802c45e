package patternlistener;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_patternlockview.CLTS_PatternLockView;

import java.util.List;

/** Receives the drawing events of {@link CLTS_PatternLockView} (its {@code patternListeners} list). */
public interface PatternListener {
    void onPatternStarted();

    void onPatternProgress(List<CLTS_PatternLockView.PatternCell> progressPattern);

    void onPatternComplete(List<CLTS_PatternLockView.PatternCell> pattern);

    void onPatternCleared();
}
