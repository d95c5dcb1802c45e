/*
 * Runs a five-star rating screen. s0 looks up the views, resets the selection and registers this
 * fragment as the click listener for all five stars and both buttons. onClick handles the buttons
 * first and the star images after that, with selectedStars carrying the choice between clicks.
 * Picking four or five stars calls openPlayStore at once. The rate button with one to three stars
 * stores the same exit flag and shows a toast instead.
 */
package rating;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.snackbar.Snackbar;
import com.cytalix.screenlock.applock.fingerprint.locker.R;

public class RateFragment extends x7.e_2 implements View.OnClickListener {

    /**
     * These are assigned in s0, which is also where the listeners are attached, so onClick only
     * runs after they are set.
     */
    public ImageView star1Image, star2Image, star3Image, star4Image, star5Image;
    public ImageView handImage;
    /**
     * Ranges from 0, meaning no star chosen, to 5. Each star case overwrites it, and s0 resets it.
     */
    public int selectedStars = 0;
    public AppCompatButton notNowButton, rateButton;
    /**
     * Static, so one value is shared by all instances for the life of the process. Only the
     * not-now button sets it, and nothing here clears it.
     */
    public static boolean rateSkipped = false;

    @Override
    public void c0() {
        // sets the base class flag M instead of calling super
        M = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate_yes:


                // With no star chosen, the rate button only shows a message and returns, and
                // nothing is saved.
                if (selectedStars == 0) {
                    Snackbar.j(v, "Please select at least one star to rate.", Snackbar.LENGTH_SHORT).k();
                    return;
                } else if (selectedStars < 4) {
                    O0();
                    SharedPreferences.Editor editor = q().getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("exit", true);
                    // commit writes synchronously, so the flag is stored before the toast is
                    // shown.
                    editor.commit();

                    android.widget.Toast toast = android.widget.Toast.makeText(u(), "We Are Working Hard For Better User Experience", android.widget.Toast.LENGTH_SHORT);
                    toast.show();
                    return;

                }
                // With four or five stars the rate button falls through to the second switch,
                // which has no case for its id, so the click has no further effect there.
                break;
            case R.id.btn_rate_not:
                rateSkipped = true;
                O0();
                return;

        }

        // Only star clicks and a rate click with four or more stars get this far. Both other
        // button paths return above.
        switch (v.getId()) {
            // Every star case repaints all five images, so choosing a lower star clears the higher
            // ones. For example, clicking star 2 after star 5 resets stars 3 to 5 to the empty
            // image.
            case R.id.img_start_1:
                star1Image.setImageResource(R.drawable.x_star_enable01);
                star2Image.setImageResource(R.drawable.x_starpn);
                star3Image.setImageResource(R.drawable.x_starpn);
                star4Image.setImageResource(R.drawable.x_starpn);
                star5Image.setImageResource(R.drawable.x_starpn);
                selectedStars = 1;
                break;
            case R.id.img_start_2:
                star1Image.setImageResource(R.drawable.x_star_enable01);
                star2Image.setImageResource(R.drawable.x_star_enable02);
                star3Image.setImageResource(R.drawable.x_starpn);
                star4Image.setImageResource(R.drawable.x_starpn);
                star5Image.setImageResource(R.drawable.x_starpn);
                selectedStars = 2;
                break;
            case R.id.img_start_3:
                star1Image.setImageResource(R.drawable.x_star_enable01);
                star2Image.setImageResource(R.drawable.x_star_enable02);
                star3Image.setImageResource(R.drawable.x_star_enable03);
                star4Image.setImageResource(R.drawable.x_starpn);
                star5Image.setImageResource(R.drawable.x_starpn);
                selectedStars = 3;
                break;
            case R.id.img_start_4:
                star1Image.setImageResource(R.drawable.x_star_enable01);
                star2Image.setImageResource(R.drawable.x_star_enable02);
                star3Image.setImageResource(R.drawable.x_star_enable03);
                star4Image.setImageResource(R.drawable.x_star_enable04);
                star5Image.setImageResource(R.drawable.x_starpn);
                selectedStars = 4;
                // Four stars open the store right away, without waiting for the rate button.
                openPlayStore();
                break;
            case R.id.img_start_5:
                star1Image.setImageResource(R.drawable.x_star_enable01);
                star2Image.setImageResource(R.drawable.x_star_enable02);
                star3Image.setImageResource(R.drawable.x_star_enable03);
                star4Image.setImageResource(R.drawable.x_star_enable04);
                star5Image.setImageResource(R.drawable.x_star_enable05);
                selectedStars = 5;
                openPlayStore();
                break;

        }
    }

    /**
     * Writes exit = true into MyPrefFileExit, the same file and key as the low-rating path, then
     * opens the store listing for this app's package name.
     */
    public void openPlayStore() {
        O0();
        String appPackageName = q().getPackageName();
        SharedPreferences.Editor editor = q().getSharedPreferences("MyPrefFileExit", Context.MODE_PRIVATE).edit();
        editor.putBoolean("exit", true);
        editor.commit();
        // The market: link is tried first. If no activity handles it, startActivity throws
        // ActivityNotFoundException and the https listing URL is opened instead. That second call
        // is not caught.
        try {
            q().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            q().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        return inflater.inflate(R.layout.x_fragment_rate, container, false);
    }

    @Override
    public void s0(View view, Bundle savedInstanceState) {
        TextView textViewRate1 = view.findViewById(R.id.txt_rate_1);
        TextView textViewRate2 = view.findViewById(R.id.txt_rate_2);
        star1Image = view.findViewById(R.id.img_start_1);
        star2Image = view.findViewById(R.id.img_start_2);
        star3Image = view.findViewById(R.id.img_start_3);
        star4Image = view.findViewById(R.id.img_start_4);
        star5Image = view.findViewById(R.id.img_start_5);
        RelativeLayout rateImagesBar = view.findViewById(R.id.rl_rate_bar);
        handImage = view.findViewById(R.id.img_hand);

        // The field lives on the instance, so a recreated view would otherwise start with an
        // earlier selection.
        selectedStars = 0;
        notNowButton = view.findViewById(R.id.btn_rate_not);
        rateButton = view.findViewById(R.id.btn_rate_yes);
        // Glide loads the drawable into handImage.
        Glide.with(q()).load(R.drawable.x_final_hand).into(handImage);

        // All seven views share this listener, and onClick tells them apart by view id.
        star1Image.setOnClickListener(this);
        star2Image.setOnClickListener(this);
        star3Image.setOnClickListener(this);
        star4Image.setOnClickListener(this);
        star5Image.setOnClickListener(this);
        notNowButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }


}
