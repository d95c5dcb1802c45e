/*
 * Shows up to four vault file paths as cards, loads each path with Glide, and marks files that do
 * not look like images with a play overlay. The image test guesses a MIME type from the file name
 * alone. Every card click goes through OpenVaultListener to the vault screen. The activity and
 * settings constructor arguments are not stored.
 */
package app.applock.adapter;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.net.URLConnection;
import java.util.List;

import app.applock.core.AppLockPrefs;

/**
 * Horizontal card adapter for vault items.
 * <p>
 * Displays up to 4 vault items (non-image items show a play overlay).
 * Tapping a card opens {@code CLTS_VaultActivity}.
 */
public class VaultHorizontalAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // ─── Fields ───────────────────────────────────────────────────────────────

    public Context     context;
    /**
     * File paths in display order; only the first four are bound.
     */
    public List<String> paths;

    // ─── Constructor ──────────────────────────────────────────────────────────

    public VaultHorizontalAdapter(Activity     activity,
                                  Context      context,
                                  List<String> paths,
                                  AppLockPrefs settings) {
        this.context = context;
        this.paths   = paths;
    }

    // ─── Adapter Overrides ────────────────────────────────────────────────────

    @Override
    public int  getItemCount()     { return Math.min(paths.size(), 4); }

    @Override
    public long getItemId(int pos) { return pos; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clts_vault_list_item_hori, parent, false);
        return new VaultViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VaultViewHolder vaultHolder = (VaultViewHolder) holder;
        vaultHolder.root.setVisibility(View.VISIBLE);

        Glide.with(context).load(paths.get(position)).into(vaultHolder.image);

        // Show play icon for non-image files
        String filePath = paths.get(position);
        // Starts false, so a name with no guessable type, or one whose guess throws, gets the play
        // overlay. For example, a name ending in .png guesses image/png and hides the overlay,
        // while an unknown extension yields null and shows it.
        boolean isImage = false;
        try {
            // The guess uses only the name's extension; the file contents are never read.
            String mime = URLConnection.guessContentTypeFromName(filePath);
            if (mime != null) {
                if (mime.startsWith("image")) isImage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isImage) {
            vaultHolder.playLayout.setVisibility(View.GONE);
        } else {
            vaultHolder.playLayout.setVisibility(View.VISIBLE);
        }

        // Every card opens the same vault screen, so the listener carries only the adapter.
        vaultHolder.root.setOnClickListener(new OpenVaultListener(this));
    }

    // ─── Inner ViewHolder ─────────────────────────────────────────────────────

    public class VaultViewHolder
            extends RecyclerView.ViewHolder {

        public ShapeableImageView image;
        public LinearLayout       playLayout;
        public RelativeLayout     root;

        public VaultViewHolder(View view) {
            super(view);
            // The overlay shown for files that are not judged to be images.
            this.playLayout = (LinearLayout)       view.findViewById(R.id.lytPlay);
            this.root       = (RelativeLayout)     view.findViewById(R.id.root);
            this.image      = (ShapeableImageView) view.findViewById(R.id.ivImage);
        }
    }
}
