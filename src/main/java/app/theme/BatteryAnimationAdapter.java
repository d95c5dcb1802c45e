/*
 * Backs a RecyclerView of battery charging animations, where each item is a raw resource name that
 * a Lottie view plays, and mixes in ad rows when the AdManager flags call for native ads. The
 * constructor builds the final list once and puts null wherever an ad goes. getItemViewType maps
 * those nulls to type 1 and names to type 0, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then either loads the animation and wires its click, or asks AdManager to fill
 * the ad container. A click saves the chosen name in AppLockPrefs only while the charging
 * animation setting is on.
 */
package app.theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.applock.core.AppLockPrefs;
import app.listener.SelectionListener;
import util.ViewInflater;

public class BatteryAnimationAdapter extends RecyclerView.Adapter
{
	public Context context;
	public Activity activity;
	public List<String> items;
	public  AppLockPrefs prefsManager;


	public class AnimationViewHolder extends RecyclerView.ViewHolder
	{
		public LottieAnimationView animationView;

		public AnimationViewHolder(View view)
		{
			super(view);
			animationView = view.findViewById(R.id.animationView);
		}
	}

	@Override public int getItemViewType(int position)
	{
		// Type 1 needs both a null entry and the same ad flags the constructor tested, so with
		// those flags off every row is type 0.
		return (items.get(position) == null && AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1)) ? 1 : 0;
	}

	public class NativeAdViewHolder extends RecyclerView.ViewHolder
	{
		public final ViewGroup nativeContainer;
		public final ImageView nativeImage;

		public NativeAdViewHolder(View view)
		{
			super(view);
			nativeContainer = view.findViewById(R.id.native_container);
			nativeImage = view.findViewById(R.id.native_space_img);
		}
	}

	public BatteryAnimationAdapter(Activity activity, Context context, List items, SelectionListener listener)
	{
this.context = context;
		this.activity = activity;
		this.items = items;
		prefsManager = new AppLockPrefs(context);

		// With native ads enabled, null entries mark the ad slots in the list
		if(AdManager.adsEnabled == 1 && (AdManager.nativeMode == 1 || AdManager.customAdsMode == 1 || AdManager.nativeAlwaysShow == 1))
		{
			List itemsWithAdSlots=new ArrayList();
			int laterItemCount=0;
			// The first two items pass through, then laterItemCount counts the later items and a null
			// slot goes in whenever laterItemCount % 4 == 0. With 8 items: A B null C D E F null G H.
			for(int i=0;i<items.size();i++){
				if(itemsWithAdSlots.size()>=2)
				{
					if(laterItemCount % 4 == 0) {
						itemsWithAdSlots.add(null);
					}
					itemsWithAdSlots.add(items.get(i));
					laterItemCount++;
				} else {
					itemsWithAdSlots.add(items.get(i));
				}
			}
			this.items=itemsWithAdSlots;
		} else {
			this.items=items;
		}
	}


	@Override
	public long getItemId(int position)
	{
		// Ids are positions in the padded list, which counts the inserted ad slots, so an item's
		// id is not its index in the input list.
		return position;
	}
	@Override
	public int getItemCount()
	{
		return items.size();
	}


	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		holder.setIsRecyclable(true);
		if(holder.getItemViewType()==0){
			AnimationViewHolder v=((AnimationViewHolder) holder);
			// The item string is looked up as a resource name in this package's raw folder, and
			// getIdentifier returns 0 when no such resource exists.
			v.animationView.setAnimation(context.getResources().getIdentifier(items.get(position).toString(), "raw", context.getPackageName()));
			v.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View view)
				{
					// The name is stored only while the charging animation is enabled; otherwise
					// the user is told to enable it and nothing is written.
					if(prefsManager.isLockscreenCharingEnabled()) {
						prefsManager.editor.putString("CURRENT_BATTERYANIMATION_NAME", items.get(position));
						prefsManager.editor.commit();
						Toast.makeText(activity, "Battery Animation Changed Successfully", Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(activity, "Please First Enable Charging Animation", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		else if(holder.getItemViewType()==1)
		{
			NativeAdViewHolder nativeVh=(NativeAdViewHolder) holder;
			// The adapter context is cast to Activity here, so it must be one.
			AdManager.getInstance((Activity) context).showNativeAds((Activity) context, nativeVh.nativeContainer,nativeVh.nativeImage,1);
		}
	}



	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		if(type==0){
			return new AnimationViewHolder(ViewInflater.inflate(parent, R.layout.clts_battery_list_item, parent, false));
		} else if(type==1){
			return new NativeAdViewHolder(ViewInflater.inflate(parent, R.layout.item_hastag_native, parent, false));
		}
		return null;
	}
}
