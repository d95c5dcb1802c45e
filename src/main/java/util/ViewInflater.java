package util;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Small static helpers for inflating list items, setting up dialogs and building strings.
 */
public class ViewInflater {

    /** Inflates layoutId with the parent's context. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    /** Sets the dialog's window background colour, whether it can be cancelled, and its content. */
    public static void setupDialog(int bgColor, Window window, Dialog dialog, boolean cancelable, int layoutId) {
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
        dialog.setCancelable(cancelable);
        dialog.setContentView(layoutId);
    }

    public static StringBuilder begin(String text) {
        return new StringBuilder(text);
    }

    /** Appends text and shows the whole builder in view. */
    public static void appendAndSetText(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }

    public static String withPrefix(String prefix, String text) {
        return prefix + text;
    }
}
