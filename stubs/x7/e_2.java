// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialogFragment (obfuscated x7.e_2): an AppCompatDialogFragment (androidx fragments) showing a BottomSheetDialog stand-in (x7.d_2), whose lifecycle calls the obfuscated Y / b0 / s0 / c0.
package x7;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public class e_2 extends AppCompatDialogFragment {
    /** the "super was called" flag that c0 overrides set */
    public boolean M;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Y(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new d_2(requireContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return b0(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        s0(view, savedInstanceState);
    }

    /**
     * c0 overrides set M, but nothing in this stub reads it; the androidx Fragment instead checks
     * its own called flag after onDestroy and throws SuperNotCalledException when the override
     * skipped super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        c0();
    }

    /** onCreate */
    public void Y(Bundle savedInstanceState) {
    }

    /** onCreateView */
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onViewCreated */
    public void s0(View view, Bundle savedInstanceState) {
    }

    /** onDestroy */
    public void c0() {
    }

    public final Activity q() {
        return getActivity();
    }

    public final Context u() {
        return getContext();
    }

    /** dismiss */
    public void O0() {
        dismiss();
    }

    /** isAdded */
    public final boolean R() {
        return isAdded();
    }

    /** show */
    public void N0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
