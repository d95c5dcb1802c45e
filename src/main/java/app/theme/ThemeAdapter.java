/*
 * Lists pattern lock themes as previews the user cannot touch, drawn with each theme's dot images
 * and line color, with native ad rows mixed in when the AdManager flags allow. The constructor
 * pads the list once with null ad slots, and getItemViewType turns those nulls into type 1.
 * onCreateViewHolder and onBindViewHolder branch on the same two types. Tapping a theme walks a
 * chain of AppLockPrefs checks: screen lock on, recovery code set, pattern set. Only when all
 * three pass are the theme values stored, every row rebound and a dialog shown whose OK button
 * hands off to WallpaperClickListener. An earlier failure either shows a toast or sends the user
 * through an interstitial to the missing setup screen.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockPatternA;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_screenlock.activity.CLTS_SetSLockRecovery;
import com.cytalix.screenlock.applock.fingerprint.locker.LS1_themes.patternLock.CLTS_PatternLockView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.applock.core.AppUtils;
import app.model.Theme;
import util.ViewInflater;

public class ThemeAdapter extends RecyclerView.Adapter
{
	public Context context;
	public List<Theme> themes;
	public Activity activity;
	public  AppLockPrefs prefsManager;


	/**
	 * Builds the theme list; with native ads enabled, null entries mark the ad slots.
	 */
	public ThemeAdapter(Activity activity, Context context, List<Theme> themes, int column)
	{

		this.context = context;
		this.activity = activity;
		this.themes = themes;
		prefsManager = new AppLockPrefs(context);

		if(AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1))
		{
			List<Theme> itemsWithAdSlots=new ArrayList<Theme>();
			// The first three themes pass through unchanged. After that, laterItemCount counts the
			// later themes, and a null slot goes in whenever it is a multiple of 3. With 7 themes
			// the list becomes A B C null D E F null G.
			int laterItemCount=0;
			for(int i=0;i<themes.size();i++){
				if(itemsWithAdSlots.size()>=3)
				{
					if(laterItemCount % 3 == 0) {
						itemsWithAdSlots.add(null);
					}
					itemsWithAdSlots.add(themes.get(i));
					laterItemCount++;
				} else {
					itemsWithAdSlots.add(themes.get(i));
				}
			}
			this.themes=itemsWithAdSlots;
		} else {
			this.themes=themes;
		}
	}

	@Override public int getItemViewType(int position)
	{
		return (themes.get(position) == null && AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) ? 1 : 0;
	}

	public class ThemeNativeAdViewHolder extends RecyclerView.ViewHolder
	{
		public final ViewGroup nativeContainer;
		public final ImageView nativeImage;

		public ThemeNativeAdViewHolder(View view)
		{
			super(view);

			nativeContainer = view.findViewById(R.id.native_container);
			nativeImage = view.findViewById(R.id.native_space_img);
		}
	}

	public static class PatternThemeViewHolder extends RecyclerView.ViewHolder
	{
		public RelativeLayout selectedLayout;
		public LinearLayout clickView;
		public CLTS_PatternLockView patternLockView;

		public PatternThemeViewHolder(View view)
		{
			super(view);
			RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
			this.patternLockView = (CLTS_PatternLockView) view.findViewById(R.id.patternLockView);
			this.selectedLayout = (RelativeLayout) view.findViewById(R.id.lytSeleted);
			this.clickView = (LinearLayout) view.findViewById(R.id.lytClickView);
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public int getItemCount()
	{
		return themes.size();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		if(type==0)
		{
			return new PatternThemeViewHolder(ViewInflater.inflate(parent, R.layout.clts_more_pattern_theme_item, parent, false));
		}
		else if(type==1)
		{
			return new ThemeNativeAdViewHolder(ViewInflater.inflate(parent, R.layout.item_hastag_native, parent, false));
		}
		return null;
	}

	@Override
	@SuppressLint("UseCompatLoadingForDrawables")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position)
	{
		holder.setIsRecyclable(true);
		if(holder.getItemViewType()==0)
		{
			try
			{
				final PatternThemeViewHolder h=(PatternThemeViewHolder) holder;

				final Theme theme = themes.get(position);

				// The selection marker shows only on the row whose active image name matches the
				// one saved in AppLockPrefs.
				if (prefsManager.getCurrentPatternActiveImageName().equals(theme.activeImageName))
				{
					h.selectedLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					h.selectedLayout.setVisibility(View.GONE);
				}

				// Touch is off so the user cannot draw on the preview; only the fixed pattern set
				// below is shown.
				h.patternLockView.setTouchEnabled(false);

				// Both image names are resolved as drawable resources of this package. An unknown
				// name gives id 0, getDrawable then throws, and the catch at the end leaves the
				// row only partly bound.
				Drawable unselectedDrawable = context.getResources().getDrawable(context.getResources().getIdentifier(theme.imageName, "drawable", context.getPackageName()));
				Drawable selectedDrawable = context.getResources().getDrawable(context.getResources().getIdentifier(theme.activeImageName, "drawable", context.getPackageName()));

				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException for anything it cannot parse, which the same catch
				// swallows.
				int mLineColor = Color.parseColor(theme.lineColor);
				h.patternLockView.setPatternStyle(unselectedDrawable, selectedDrawable,mLineColor);

				// Every theme previews the same fixed sequence 0, 3, 4, 7, 8, so rows differ only
				// in their images and line color.
				List<Integer> l=new ArrayList<Integer>();
				l.add(0);
				l.add(3);
				l.add(4);
				l.add(7);
				l.add(8);
				h.patternLockView.showPattern(l);
				h.clickView.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{

						if (prefsManager.isSetScreenlockEnabled())
						{
							if (prefsManager.isScreenlockRecoveryCodeSet())
							{
								if (prefsManager.isScreenlockSetPattern())
								{

									// Each value is committed at once: lock type "2", then the
									// theme's line color, normal image name and active image name.
									// The bind step reads the active image name back to place the
									// marker.
									prefsManager.editor.putString("SET_SCREENLOCK_TYPE", "2");
									prefsManager.editor.commit();

									prefsManager.editor.putString("SET_PATTERN_LINECOLOR", theme.lineColor);
									prefsManager.editor.commit();
									prefsManager.editor.putString("CURRENT_PATTERN_NORMAL_IMAGE_NAME", theme.imageName);
									prefsManager.editor.commit();
									prefsManager.editor.putString("CURRENT_PATTERN_ACTIVE_IMAGE_NAME", theme.activeImageName);
									prefsManager.editor.commit();
									if (prefsManager.getCurrentPatternNormalImageName().equals(theme.imageName))
									{

										h.selectedLayout.setVisibility(View.VISIBLE);
									}
									else
									{
										h.selectedLayout.setVisibility(View.GONE);
									}

									// Rebinding every row moves the selection marker from the
									// previous theme to this one; the static AppUtils.themeChanged
									// flag is then set.
									notifyDataSetChanged();
									AppUtils.themeChanged = true;
									Toast.makeText(activity, "Theme Changed", Toast.LENGTH_SHORT).show();

									// The dialog uses MyDialog with no title and a transparent
									// window background. Its OK button gets a
									// WallpaperClickListener holding this adapter and the dialog,
									// so it can start the next screen and then dismiss the dialog.
									final Dialog dialog = new Dialog(activity, R.style.MyDialog);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									dialog.setContentView(R.layout.clts_dialog_changewallaper);
									Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
									btnOk.setOnClickListener(new WallpaperClickListener(ThemeAdapter.this, dialog));
									dialog.show();

								}
								else
								{
									// No pattern is set yet, so the pattern setup activity starts
									// only in onComplete, after AdManager's interstitial call with
									// interstitialInterval.
									AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback()
									{
										@Override
										public void onComplete()
										{
											Intent intent = new Intent(activity, CLTS_SetSLockPatternA.class);
											activity.startActivity(intent);
										}
									}, AdManager.interstitialInterval);

								}
							}
							else
							{
								AdManager.getInstance(activity).showInterstitialIn(activity, new AdCallback()
								{
									@Override
									public void onComplete()
									{
										// recoveryLockType is set to 2 before the recovery screen
										// opens, the same value stored as the lock type when a
										// pattern theme is applied.
										AppUtils.recoveryLockType = 2;

										Intent intent = new Intent(activity, CLTS_SetSLockRecovery.class);

										activity.startActivity(intent);
									}
								}, AdManager.interstitialInterval);

							}
						}
						else
						{
							Toast.makeText(activity, "Please First Enable Screen Lock", Toast.LENGTH_SHORT).show();
						}
					}
				});

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(holder.getItemViewType()==1)
		{
			ThemeNativeAdViewHolder nativeVh=(ThemeNativeAdViewHolder) holder;
			// The adapter context must be an Activity for this cast.
			AdManager.getInstance((Activity) context).showNativeAds((Activity) context, nativeVh.nativeContainer,nativeVh.nativeImage,1);
		}
	}
}
