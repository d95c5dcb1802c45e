/*
 * Builds and maintains the layered background drawable of a MaterialButton from a shape
 * appearance, tints, stroke, ripple color, insets and elevation. updateBackground creates the
 * whole stack and installs it on the button, while the other update methods either patch the
 * layers already in place or rebuild and then restore padding. Layers are found again by position
 * through getShapeLayer and getMaskShape, so those indices must match the order updateBackground
 * uses. The inset fields feed both the InsetDrawable and the padding arithmetic in updateInsets,
 * and skipBackgroundUpdate decides whether a change rebuilds the background or stays in place.
 */
package ui.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import androidx.core.graphics.drawable.DrawableCompat;
import o8.g_2;
import o8.j_2;
import o8.n_2;
import androidx.core.view.ViewCompat;

public class MaterialButtonHelper {
    /**
     * True when the device runs API level 22 or lower; the static block sets it once.
     */
    public static final boolean legacyPlatform;
    /**
     * Chooses which layer layout updateBackground builds and getShapeLayer expects; the static
     * block sets it to true whatever the API level.
     */
    public static final boolean rippleSupported;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public final MaterialButton button;
    public int cornerRadius;
    public int elevation;
    public boolean hasShapeChanged;
    /**
     * Insets around the shape layers in the InsetDrawable; updateInsets also shifts button padding
     * by how much the top and bottom ones change.
     */
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    /**
     * The installed stack, which is the RippleDrawable when rippleSupported is true; it is null
     * until updateBackground runs, and the layer getters return null until then.
     */
    public LayerDrawable layerDrawable;
    public Drawable maskDrawable;
    public ColorStateList rippleColor;
    public j_2 shapeAppearance;
    public ColorStateList strokeColor;
    public int strokeWidth;

    public boolean useElevationOverlay = false;

    /**
     * When true, updateInsets keeps the current background, and updateShapeAppearance patches
     * layers in place even on legacy platforms.
     */
    public boolean skipBackgroundUpdate = false;

    public boolean cornerStateChangedWhileSkippingUpdate = false;

    public MaterialButtonHelper(MaterialButton materialButton, j_2 shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Stores the model, then either hands it to each existing layer or, on legacy platforms when
     * not skipping, rebuilds the whole background.
     */
    public void updateShapeAppearance(j_2 shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (!legacyPlatform || this.skipBackgroundUpdate) {
            if (getMaterialShape() != null) {
                g_2 materialShape = getMaterialShape();
                materialShape.l.a = shapeAppearanceModel;
                // The model is written straight into the drawable, so invalidateSelf is needed for
                // it to redraw with the new shape.
                materialShape.invalidateSelf();
            }
            if (getSurfaceShape() != null) {
                g_2 surfaceShape = getSurfaceShape();
                surfaceShape.l.a = shapeAppearanceModel;
                surfaceShape.invalidateSelf();
            }
            // Missing layers are skipped, so on this path a call made before updateBackground only
            // stores the model.
            if (getMaskShape() != null) {
                getMaskShape().setShapeAppearanceModel(shapeAppearanceModel);
                return;
            }
            return;
        }
        // Rebuilding the background resets the padding on old platforms, so it is restored afterwards
        MaterialButton materialButton = this.button;
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        updateBackground();
        ViewCompat.setPaddingRelative(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    /**
     * Replaces the top and bottom insets and moves padding by their difference, so content keeps
     * its place inside the inset background. Example: paddingTop 10, old insetTop 6 and new
     * insetTop 4 give top padding 10 + 4 - 6 = 8. Padding is read before any rebuild, as in
     * updateShapeAppearance.
     */
    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.skipBackgroundUpdate) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(this.button, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    /**
     * Builds a fresh stack on every call: a surface shape and a background shape of the same
     * appearance plus a mask, wrapped with the insets. It then installs the stack on the button
     * and reapplies elevation.
     */
    public final void updateBackground() {
        Drawable rippleDrawable;
        MaterialButton materialButton = this.button;
        g_2 materialShapeDrawable = new g_2(this.shapeAppearance);
        materialShapeDrawable.o(this.button.getContext());
        // The background shape takes the tint list; a tint mode is set only when one was given,
        // otherwise the drawable keeps its default.
        DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }
        materialShapeDrawable.t(this.strokeWidth, this.strokeColor);
        g_2 materialShapeDrawable2 = new g_2(this.shapeAppearance);
        // The surface layer is tinted fully transparent (0); its color argument is the theme's
        // colorSurface only when useElevationOverlay is true, else 0.
        materialShapeDrawable2.setTint(0);
        materialShapeDrawable2.s(this.strokeWidth, this.useElevationOverlay ? s7.a.g(this.button, R.attr.colorSurface) : 0);
        if (rippleSupported) {
            this.maskDrawable = new g_2(this.shapeAppearance);
            // opaque white mask for the ripple
            DrawableCompat.setTint(this.maskDrawable, -1);
            ColorStateList sanitizeRippleColor = m8.b_2.a(this.rippleColor);
            // Surface first, background second: getShapeLayer reads index 0 as the surface and
            // index 1 as the background.
            Drawable[] drawableArr = {materialShapeDrawable2, materialShapeDrawable};
            LayerDrawable shapes = new LayerDrawable(drawableArr);
            InsetDrawable insetShapes = new InsetDrawable(shapes, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
            // The ripple holds two layers, the inset content and the mask, which is why
            // getMaskShape reads index 1 when there are exactly two.
            RippleDrawable background = new RippleDrawable(sanitizeRippleColor, insetShapes, this.maskDrawable);
            rippleDrawable = background;
            this.layerDrawable = background;
        } else {
            j_2 shapeAppearanceModel = this.shapeAppearance;
            this.maskDrawable = new m8.a(shapeAppearanceModel);
            DrawableCompat.setTintList(this.maskDrawable, m8.b_2.a(this.rippleColor));
            // Without a native ripple, the mask becomes a third plain layer, and getMaskShape
            // reads it back at index 2.
            Drawable[] drawableArr2 = {materialShapeDrawable2, materialShapeDrawable, this.maskDrawable};
            this.layerDrawable = new LayerDrawable(drawableArr2);
            rippleDrawable = new InsetDrawable(this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        materialButton.setInternalBackground(rippleDrawable);
        // Elevation is applied only after layerDrawable is assigned, because getMaterialShape
        // finds the layer through that field.
        g_2 materialShape = getMaterialShape();
        if (materialShape != null) {
            materialShape.p(this.elevation);
        }
    }

    /**
     * Returns the last mask layer: index 1 for the two-layer ripple stack, index 2 when there are
     * three or more. It returns null when nothing is built or only one layer exists.
     */
    public n_2 getMaskShape() {
        LayerDrawable layers = this.layerDrawable;
        if (layers == null || layers.getNumberOfLayers() <= 1) {
            return null;
        }
        return (n_2) (this.layerDrawable.getNumberOfLayers() > 2 ? this.layerDrawable.getDrawable(2) : this.layerDrawable.getDrawable(1));
    }

    public g_2 getMaterialShape() {
        return getShapeLayer(false);
    }

    /**
     * With ripple support, layer 0 of the ripple is the InsetDrawable, and its inner LayerDrawable
     * holds the surface at 0 and the background at 1. Otherwise those indices are read from
     * layerDrawable directly.
     */
    public final g_2 getShapeLayer(boolean surface) {
        Drawable drawable;
        LayerDrawable layers = this.layerDrawable;
        if (layers == null || layers.getNumberOfLayers() <= 0) {
            return null;
        }
        if (rippleSupported) {
            drawable = ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
        } else {
            drawable = this.layerDrawable.getDrawable(!surface ? 1 : 0);
        }
        return (g_2) drawable;
    }

    public final g_2 getSurfaceShape() {
        return getShapeLayer(true);
    }

    /**
     * Reapplies stroke width and colors to the existing layers without rebuilding; the surface
     * layer is touched only when the background layer exists.
     */
    public final void updateTint() {
        g_2 materialShape = getMaterialShape();
        g_2 surfaceShape = getSurfaceShape();
        if (materialShape != null) {
            materialShape.t(this.strokeWidth, this.strokeColor);
            if (surfaceShape != null) {
                surfaceShape.s(this.strokeWidth, this.useElevationOverlay ? s7.a.g(this.button, R.attr.colorSurface) : 0);
            }
        }
    }

    static {
        // Runs once when the class loads; only legacyPlatform depends on sdkInt.
        int sdkInt = Build.VERSION.SDK_INT;
        rippleSupported = true;
        legacyPlatform = sdkInt <= 22;
    }
}
