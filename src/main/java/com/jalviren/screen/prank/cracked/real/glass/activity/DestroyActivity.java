/*
 * Lets the user page through three weapon images and open the transparent screen with the chosen
 * one. onCreate binds the views, fills the icon list, then builds the pager, whose scroll callback
 * keeps the arrow buttons, the name label and AppState.selectedMode in step with the current page.
 * The destroy button stores the page in AppState.weaponPage, closes the task's activities and
 * opens Transparent_Screen_Activity. An animated more-apps button offers an interstitial from
 * MainApplication, and the adEnabled flag decides whether onResume looks for a loaded ad.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.adapter.ImagePagerAdapter;
import com.jalviren.screen.prank.cracked.real.glass.font.FontApplier;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import transforms.pager.effect.PagerEffectTransformer;

/**
 * Weapon picker. The chosen weapon is kept in AppState.selectedMode, and the chosen page in
 * AppState.weaponPage across the switch to Transparent_Screen_Activity.
 */
public class DestroyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The arrows are dimmed and disabled at the ends by the pager's scroll callback; destroyButton
     * and headerBackButton are handled in onClick.
     */
    public ImageView leftButton, rightButton, destroyButton;
    public ImageView headerBackButton;
    TextView titleView;
    ViewPager viewPager;
    TextView weaponNameView;
    ImageView moreAppButton, blastView;
    private PagerAdapter pagerAdapter;
    /**
     * Drawable ids in page order: index 0 gun, 1 hammer, 2 knife, matching the names set in
     * onPageScrolled.
     */
    private ArrayList<Integer> weaponIcons = new ArrayList<>();

    /**
     * True while onResume should check for an interstitial; the more-apps click clears it, and
     * onAdClosed sets it again.
     */
    Boolean adEnabled = true;

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(this, weaponIcons);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new PagerEffectTransformer());

        // restore the page chosen before opening the transparent screen
        if (AppState.currentName.equalsIgnoreCase("Transparent_Screen_Activity")) {
            // Only this name, compared ignoring case, restores AppState.weaponPage; clearing
            // currentName afterwards makes any other opening start at page 0.
            viewPager.setCurrentItem(AppState.weaponPage);
            AppState.currentName = "";
        } else {
            viewPager.setCurrentItem(0);
        }

        // Label, mode and arrow state are set in onPageScrolled, not in the empty onPageSelected,
        // so they follow the current item on each scroll callback.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On page 0 the left arrow drops to 40% opacity and stops taking clicks; on the
                // last index (2 with three icons) the right arrow does the same.
                if (viewPager.getCurrentItem() == 0) {
                    leftButton.setClickable(false);
                    leftButton.setAlpha(0.4f);
                } else {
                    leftButton.setClickable(true);
                    leftButton.setAlpha(1.0f);
                }

                if (viewPager.getCurrentItem() == weaponIcons.size() - 1) {
                    rightButton.setClickable(false);
                    rightButton.setAlpha(0.4f);
                } else {
                    rightButton.setClickable(true);
                    rightButton.setAlpha(1.0f);
                }
                // Only indices 0 to 2 are mapped; any other index would leave the previous label
                // and mode in place.
                if (viewPager.getCurrentItem() == 0) {
                    weaponNameView.setText("GUN");
                    AppState.selectedMode = "GUN";
                } else if (viewPager.getCurrentItem() == 1) {
                    weaponNameView.setText("HAMMER");
                    AppState.selectedMode = "HAMMER";
                } else if (viewPager.getCurrentItem() == 2) {
                    weaponNameView.setText("KNIFE");
                    AppState.selectedMode = "KNIFE";
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void populateWeaponIcons() {
        weaponIcons.add(R.drawable.ic_gun);
        weaponIcons.add(R.drawable.ic_hammer);
        weaponIcons.add(R.drawable.ic_knife);
    }

    private void bindViews() {
        leftButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        destroyButton = (ImageView) findViewById(R.id.iv_destroy_btn);
        weaponNameView = (TextView) findViewById(R.id.weapon_name);
        headerBackButton = (ImageView) findViewById(R.id.iv_header_back);

        FontApplier.applyFont(DestroyActivity.this, findViewById(R.id.weapon_name), "fonts/Pieces of Eight.ttf");
        FontApplier.applyFont(DestroyActivity.this, findViewById(R.id.title_destroy_textView), "fonts/Pieces of Eight.ttf");
        titleView = (TextView) findViewById(R.id.title_destroy_textView);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX applies that value without a
        // second scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt6));

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        destroyButton.setOnClickListener(this);
        headerBackButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // When AppState.overlayShown is set, MainActivity is reopened and the overlay and shake
        // flags are reset before this screen closes; otherwise it only finishes. The header back
        // button repeats this logic.
        if (AppState.overlayShown) {
            Intent gotoIntent = new Intent(DestroyActivity.this, MainActivity.class);
            startActivity(gotoIntent);
            AppState.overlayShown = false;
            AppState.shakeEnabled = true;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                try {
                    // Moves one page back; on page 0 nothing happens.
                    if (viewPager.getCurrentItem() != 0) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                } catch (Exception e) {
                    Log.d("error", "" + e + "");
                }
                break;
            case R.id.iv_right:
                try {
                    if (viewPager.getCurrentItem() != weaponIcons.size()) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                } catch (Exception e) {
                    Log.d("error", "" + e + "");
                }
                break;
            case R.id.iv_destroy_btn:
                // The page is saved before finishAffinity so it can be restored on return;
                // finishAffinity closes this activity and those below it in the task before the
                // transparent screen starts.
                AppState.weaponPage = viewPager.getCurrentItem();
                ActivityCompat.finishAffinity(DestroyActivity.this);
                Intent intent = new Intent(DestroyActivity.this, Transparent_Screen_Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_header_back:
                if (AppState.overlayShown) {
                    Intent gotoIntent = new Intent(DestroyActivity.this, MainActivity.class);
                    startActivity(gotoIntent);
                    AppState.overlayShown = false;
                    AppState.shakeEnabled = true;
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destry_screen);
        FirebaseAnalytics.getInstance(this);
        // Order matters: views before icons before pager, because the pager's listener touches the
        // buttons and the adapter reads the icon list.
        bindViews();
        populateWeaponIcons();
        setupViewPager();
        MainApplication.loadBannerAd(this, R.id.admob_adview);

        moreAppButton = (ImageView) findViewById(R.id.iv_more_app);
        blastView = (ImageView) findViewById(R.id.iv_blast);
        // The button starts hidden with its frame animation already running; showAd makes it
        // visible once an interstitial is loaded.
        moreAppButton.setVisibility(View.GONE);
        moreAppButton.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) moreAppButton.getBackground()).start();
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adEnabled is cleared first so the onResume reached when the interstitial closes
                // does not run showAd mid-flow; the blast animation plays during the attempt.
                adEnabled = false;
                moreAppButton.setVisibility(View.GONE);
                blastView.setVisibility(View.VISIBLE);
                ((AnimationDrawable) blastView.getBackground()).start();
                // When an ad was shown, a listener restores the views afterwards; onAdClosed
                // re-enables the flag and asks for the next ad.
                if (MainApplication.getInstance().showInterstitialIfLoaded()) {

                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            blastView.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                            adEnabled = true;
                            showAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            blastView.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            adEnabled = false;
                            blastView.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // No ad was shown, so both views are hidden; adEnabled stays false here, so
                    // later onResume calls skip showAd.
                    Log.e("else", "else");
                    blastView.setVisibility(View.GONE);
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume runs showAd only when adEnabled is true.
        if (adEnabled)
            showAd();
    }

    /**
     * A loaded interstitial just reveals the button; otherwise the old ad, its listener and
     * request are dropped and a fresh load starts, showing the button on success.
     */
    private void showAd() {
        if (MainApplication.getInstance().interstitialAd.isLoaded()) {
            Log.e("if", "if");
            moreAppButton.setVisibility(View.VISIBLE);
        } else {
            // The old listener is removed before the reference is dropped; loadInterstitialAd must
            // set a new interstitialAd, since a listener is attached to it right after.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("fail", "fail");
                    moreAppButton.setVisibility(View.GONE);
                    // On failure the button stays hidden and showAd is scheduled to run again
                    // through MainApplication.loadAgainLater.
                    MainApplication.loadAgainLater(DestroyActivity.this, DestroyActivity.this::showAd);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("load", "load");
                    moreAppButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
