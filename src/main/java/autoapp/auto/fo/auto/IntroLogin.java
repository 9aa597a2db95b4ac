/*
 * Runs first-launch onboarding as an AppIntro slide sequence: four information slides, a phone
 * number entry fragment, an SMS verification fragment and a completion slide. Location, storage
 * and phone-state permissions are requested as the user reaches slides 2, 3 and 4. Pressing Done
 * starts SplashActivity, stores firstStart=false in the default preferences, sets
 * RetrofitUtil.authorized so status polling elsewhere begins making requests, and closes. The
 * static Instance lets other code reach the live activity, for example to jump slides through
 * setCurrentSlide.
 */
package autoapp.auto.fo.auto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import autoapp.auto.fo.auto.Fragments.PhoneNumber_fragment;
import autoapp.auto.fo.auto.Fragments.SMSVerify;
import autoapp.auto.fo.auto.Maps.SplashActivity;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroLogin extends AppIntro {
   /**
    * Set in onCreate and never cleared, so after this activity finishes it still points to the old
    * instance.
    */
   private static IntroLogin Instance;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       // Assigned before super.onCreate, so the instance is reachable while AppIntro builds its
       // slides.
       Instance = this;
       super.onCreate(savedInstanceState);
       addSlide(AppIntroFragment.newInstance(getString(R.string.welcome), getString(R.string.setup_message), R.drawable.auto, getResources().getColor(R.color.material_blue_500)));
       addSlide(AppIntroFragment.newInstance(getString(R.string.gps_permission), getString(R.string.gps_permission_message), R.drawable.raster512, getResources().getColor(R.color.material_green_500)));
       addSlide(AppIntroFragment.newInstance(getString(R.string.write_permission), getString(R.string.write_permission_message), R.drawable.write, getResources().getColor(R.color.material_teal_500)));
       addSlide(AppIntroFragment.newInstance(getString(R.string.phone_permission), getString(R.string.phone_permission_message), R.drawable.phone_number, getResources().getColor(R.color.material_indigo_500)));
       addSlide(PhoneNumber_fragment.newInstance());
       addSlide(SMSVerify.newInstance());
       addSlide(AppIntroFragment.newInstance(getString(R.string.setup_complete), getString(R.string.setup_complete_message), R.drawable.done, getResources().getColor(R.color.material_indigo_500)));
       // The second argument is the slide number on which AppIntro asks for these permissions,
       // matching the GPS, storage and phone information slides.
       askForPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
       askForPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
       askForPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
               Manifest.permission.ACCESS_NETWORK_STATE}, 4);
       // Hide Skip button.
       showSkipButton(false);
       setDepthAnimation();
   }

   @Override
   public void onSkipPressed(Fragment currentFragment) {
       super.onSkipPressed(currentFragment);
   }

   @Override
   public void onDonePressed(Fragment currentFragment) {
       super.onDonePressed(currentFragment);
       Intent i = new Intent(this, SplashActivity.class);
       startActivity(i);
       SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
       SharedPreferences.Editor e = getPrefs.edit();
       e.putBoolean("firstStart", false);
       e.apply();
       // Lets ConfirmedActivity's polling loop start sending status requests.
       RetrofitUtil.authorized = true;
       finish();
   }

   @Override
   public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
       super.onSlideChanged(oldFragment, newFragment);
   }

   /**
    * Hides the soft keyboard if any view has focus, then moves the pager to the given zero-based
    * slide index.
    */
   public void setCurrentSlide(int slide) {
       View view = getCurrentFocus();
       if (view != null) {
           InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
       }
       pager.setCurrentItem(slide);
   }

   /**
    * Returns null until onCreate has run at least once.
    */
   public static IntroLogin getInstance() {
       return Instance;
   }
}
