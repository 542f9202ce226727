/*
 * Lets the user pick the bolt colour from six icons and the delay before the effect, preview it,
 * and tap an animated button that shows an interstitial ad. onCreate fills the static red, green
 * and blue lists, finds views, restores the delay radio from 'click_timer', attaches listeners and
 * then forces the blue colour. Because of that order, restoring the radio and the seconds field
 * saves nothing back. The colour reaches LightningBolt through AppState, which its constructor
 * reads. The adPending flag ties the ad callbacks to onResume: it decides whether coming back to
 * this screen reloads the interstitial and shows the button.
 */
package com.jalviren.screen.prank.cracked.real.glass.electric_scereen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainApplication;
import com.jalviren.screen.prank.cracked.real.glass.util.PrefsUtils;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Settings screen for the electric effect: the tapped colour goes into AppState.boltRed,
 * boltGreen and boltBlue, and the chosen delay goes into the "click_timer" preference.
 */
public class SettingPageActivity extends Activity implements View.OnClickListener {
    TextView colorNameText;
    TextView colorLabel;
    ImageView greenEffect;
    ImageView backButton;
    ImageView lightBlueEffect;
    ImageView colorfulEffect;
    ImageView blueEffect;
    ImageView yellowEffect;
    ImageView pinkEffect;
    RadioGroup delayGroup;
    RadioButton immediatelyRadio;
    RadioButton secondRadio;
    RadioButton afterSecondRadio;
    EditText secondsInput;
    Button previewButton;
    boolean isResumed;
    ImageView moreAppButton;
    ImageView blastImage;
    /**
     * Parallel channel lists: index i across the three gives one colour, 0 (255,0,0), 1 (0,255,0),
     * 2 (0,0,255), 3 (255,0,255), 4 (255,255,0), 5 (0,255,255), 6 (255,200,220).
     */
    public static ArrayList<Integer> redValues = new ArrayList<>();
    public static ArrayList<Integer> greenValues = new ArrayList<>();
    public static ArrayList<Integer> blueValues = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_settingspage);
        // Static reference, overwritten by each new instance of this screen.
        AppState.rootActivity = this;
        // The lists are static, so every onCreate appends seven more entries; the lookups in this
        // class use indices 0 to 6, which hold the same values each time.
        initRedValues();
        initGreenValues();
        initBlueValues();
        findViews();
        // Runs before setupListeners, so setChecked and setText while restoring fire no
        // checked-change or text listeners and do not rewrite 'click_timer'.
        restoreDelaySelection();
        setupListeners();
        // The colour is not restored: each creation of this screen resets it to index 2, pure
        // blue, and highlights the blue icon.
        selectDefaultEffect();
        MainApplication.loadBannerAd(SettingPageActivity.this,R.id.adView);
        moreAppButton = (ImageView) findViewById(R.id.iv_more_app);
        blastImage = (ImageView) findViewById(R.id.iv_blast);
        // Stays hidden until loadInterstitialAd, called from onResume, finds or loads an ad.
        moreAppButton.setVisibility(View.GONE);
        moreAppButton.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) moreAppButton.getBackground()).start();
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so that the onResume which follows this tap does not load again.
                // Only the onAdClosed callback below sets it back and reloads.
                adPending = false;
                moreAppButton.setVisibility(View.GONE);
                blastImage.setVisibility(View.VISIBLE);
                // The cast relies on iv_blast having an animation-list background in the layout;
                // any other drawable makes it throw ClassCastException.
                final AnimationDrawable animationDrawable = (AnimationDrawable) blastImage.getBackground();
                animationDrawable.start();
                // When an ad is shown, this listener replaces the one loadInterstitialAd attached
                // to the same ad object.
                if(MainApplication.getInstance().showInterstitialIfLoaded()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            blastImage.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);

                            // Sets adPending back so later onResume calls load again, and starts a
                            // load at once; the button reappears only when that load finishes.
                            adPending = true;
                            loadInterstitialAd();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.e("fail", "fail");

                            blastImage.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");

                            // Clearing adPending here means the next onResume skips loading; both
                            // images are hidden either way.
                            adPending = false;
                            blastImage.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    // No ad was ready: the images are hidden and adPending stays false, so later
                    // onResume calls do not load until an onAdClosed callback sets it again.
                    Log.e("else", "else");

                    blastImage.setVisibility(View.GONE);
                    moreAppButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initGreenValues()
    {

        greenValues.add(0);//Red
        greenValues.add(255);//Green
        greenValues.add(0);//blue
        greenValues.add(0);//purple
        greenValues.add(255);//yellow
        greenValues.add(255);
        greenValues.add(200);//colorfull
    }

    private void initBlueValues()
    {

        blueValues.add(0);//Red
        blueValues.add(0);//Green
        blueValues.add(255);//blue
        blueValues.add(255);//purple
        blueValues.add(0);//yellow
        blueValues.add(255);
        blueValues.add(220);//colorfull
    }

    /**
     * Each of the three init methods adds seven values in the same order, so any index used in
     * onClick must be valid in all three lists.
     */
    private void initRedValues()
    {
        redValues.add(255);//Red
        redValues.add(0);//Green
        redValues.add(0);//blue
        redValues.add(255);//purple
        redValues.add(255);//yellow
        redValues.add(0);//light blue
        redValues.add(255);//colorfull
    }

    /**
     * Makes this activity the click handler for the preview button, back arrow and six effect
     * icons, all routed through onClick by view id.
     */
    private void findViews()
    {

        delayGroup = (RadioGroup) findViewById(R.id.rg_delay);

        previewButton = (Button) findViewById(R.id.preview);
        previewButton.setOnClickListener(this);

        immediatelyRadio = (RadioButton) findViewById(R.id.rb_immediately);
        secondRadio = (RadioButton) findViewById(R.id.rb_second);
        afterSecondRadio = (RadioButton) findViewById(R.id.rb_aftersecond);

        secondsInput =(EditText) findViewById(R.id.edt_afterseconds);
        // Focus is requested before setupListeners attaches the focus listener, so this call alone
        // does not check the after-seconds radio.
        secondsInput.requestFocus();

        backButton = (ImageView)findViewById(R.id.iv_header_back);
        backButton.setOnClickListener(this);

        blueEffect = (ImageView) findViewById(R.id.ic_effect_blue);
        lightBlueEffect = (ImageView) findViewById(R.id.ic_effect_light_blue);
        colorfulEffect = (ImageView) findViewById(R.id.ic_effect_colorfull);
        greenEffect = (ImageView) findViewById(R.id.ic_effect_green);
        pinkEffect = (ImageView) findViewById(R.id.ic_effect_pink);
        yellowEffect = (ImageView) findViewById(R.id.ic_effect_yellow);

        blueEffect.setOnClickListener(this);
        lightBlueEffect.setOnClickListener(this);
        colorfulEffect.setOnClickListener(this);
        greenEffect.setOnClickListener(this);
        pinkEffect.setOnClickListener(this);
        yellowEffect.setOnClickListener(this);
    }

    /**
     * The radio group and three seconds-field listeners form a chain: focusing the field checks
     * the after-seconds radio, that radio saves the field's number, and every later edit saves
     * again through the text watcher.
     */
    private void setupListeners()
    {
        delayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                switch (group.getCheckedRadioButtonId()) {
                    case R.id.ic_effect_blue:

                        AppState.boltRed = redValues.get(0);
                        AppState.boltGreen = greenValues.get(0);
                        AppState.boltBlue = blueValues.get(0);

                        colorNameText.setText("Red");

                        colorNameText.setTextColor(getResources().getColor(R.color.Red));
                        colorLabel.setTextColor(getResources().getColor(R.color.Red));

                        break;

                    // The immediate and 10-second choices hide the keyboard and the field; their
                    // values 0 and 10 are exactly the ones restoreDelaySelection maps back to
                    // these two radios.
                    case R.id.rb_immediately:

                        hideKeyboard(secondsInput,
                                SettingPageActivity.this);
                        secondsInput.setVisibility(View.INVISIBLE);
                        PrefsUtils.setInt(SettingPageActivity.this, "click_timer", 0);
                        break;

                    case R.id.rb_second:
                        hideKeyboard(
                                secondsInput,
                                SettingPageActivity.this);
                        secondsInput.setVisibility(View.INVISIBLE);

                        PrefsUtils.setInt(SettingPageActivity.this, "click_timer", 10);
                        break;

                    case R.id.rb_aftersecond:

                        // An empty field gets 15, and that setText goes through the text watcher,
                        // which shows the field and saves 15 before the save below repeats it. A
                        // non-empty field is only made visible.
                        if (secondsInput.getText().toString().equals(""))
                            secondsInput.setText("15");
                        else
                        {
                            Log.e("AfterSecond Checked", "AfterSecond Checked");
                            secondsInput.setVisibility(View.VISIBLE);
                        }
                        // Moves the cursor past the last digit so typing appends.
                        secondsInput.setSelection(secondsInput.getText().length());
                        PrefsUtils.saveInt(
                                SettingPageActivity.this, "click_timer",
                                Integer.parseInt(secondsInput.getText().toString()));
                        break;
                }
            }

        });

        secondsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("text changed", "---> change");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


                // Any edit, including setText from code, makes the field visible.
                secondsInput.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // An empty field saves 0, which restoreDelaySelection later shows as the
                // Immediately radio rather than an empty after-seconds field. Example: deleting
                // '15' from the end saves 1 and then 0.
                int timer = 0;
                if (!secondsInput.getText().toString()
                        .equals("")) {
                    timer = Integer.parseInt(secondsInput.getText()
                            .toString());
                }
                PrefsUtils.saveInt(
                        SettingPageActivity.this, "click_timer", timer);

            }
        });

        secondsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                                   @Override
                                                   public boolean onEditorAction(TextView v,
                                                                                 int actionId, KeyEvent event) {


                                                       // && binds tighter than ||, so this reads Search, or
                                                       // Done, or a non-null Enter key-down event.
                                                       if (actionId == EditorInfo.IME_ACTION_SEARCH
                                                               || actionId == EditorInfo.IME_ACTION_DONE
                                                               || event != null
                                                               && event.getAction() == KeyEvent.ACTION_DOWN
                                                               && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                                                           hideKeyboard(
                                                                   secondsInput,
                                                                   SettingPageActivity.this);

                                                       }
                                                       // Returning false lets the default editor action run
                                                       // as well.
                                                       return false;
                                                   }
                                               }
        );

        secondsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("unchecked", "unchecked");
                // Gaining focus checks the after-seconds radio, whose listener then saves the
                // field's number; losing focus only logs. The group fires only when the checked
                // button changes, so refocusing while that radio is already checked saves nothing
                // through it.
                if(hasFocus) {
                    Log.e("checked", "checked");

                    afterSecondRadio.setChecked(true);
                }
            }
        });
    }

    /**
     * Index 2 is (0, 0, 255), the same as the ic_effect_blue case in onClick.
     */
    private void selectDefaultEffect()
    {
        AppState.boltRed = redValues.get(2);
        AppState.boltGreen = greenValues.get(2);
        AppState.boltBlue = blueValues.get(2);

        blueEffect.setBackgroundResource(R.drawable.selected_effect_border);
        lightBlueEffect.setBackgroundResource(R.drawable.white_border);
        colorfulEffect.setBackgroundResource(R.drawable.white_border);
        greenEffect.setBackgroundResource(R.drawable.white_border);
        pinkEffect.setBackgroundResource(R.drawable.white_border);
        yellowEffect.setBackgroundResource(R.drawable.white_border);

    }

    private void restoreDelaySelection()
    {
        // Maps the stored number to the radios. 0 checks Immediately and 10 the second radio, and
        // both return with the field left as the layout has it. Any other value, for example 25,
        // checks the after-seconds radio, writes 25 into the field, puts the cursor at the end and
        // shows the field.
        int timer;
        timer = PrefsUtils.getIntPref(this, "click_timer");
        String str = String.valueOf(timer);
        if (!str.equalsIgnoreCase(" ")) {

            if (str.equalsIgnoreCase("0")) {
                immediatelyRadio.setChecked(true);
                return;
            } else if (str.equalsIgnoreCase("10")) {
                secondRadio.setChecked(true);
                return;
            } else {
                afterSecondRadio.setChecked(true);
                secondsInput.setText("" + timer);
            }

        } else {
            afterSecondRadio.setChecked(true);
            secondsInput.setText("");
        }

        secondsInput.setSelection(secondsInput.getText().length());
        secondsInput.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard for the window that holds the given view; flag 0 asks for no special
     * hide conditions.
     */
    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager in = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Same branch as returnToMain, so keep the two in step. MainActivity is started again and
        // the flags are reset only when settingsReopened is set.
        if(AppState.settingsReopened) {

            Intent myIntent = new Intent(SettingPageActivity.this, MainActivity.class);
            startActivity(myIntent);
            finish();
            AppState.settingsReopened = false;
            AppState.shakeEnabled = true;
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.preview:
                // With no interstitial shown, the preview opens at once. Otherwise it opens only
                // from the onAdClosed callback, unless this screen was left meanwhile. adPending
                // stays false till then, so the onResume after the ad keeps this listener.
                if(!(MainApplication.getInstance().showInterstitialIfLoaded()))
                {
                    startActivity(new Intent(this, ElectricScreenPreviewActivity.class));
                }
                else
                {
                    adPending = false;
                    // This listener replaces the one loadInterstitialAd attached, so while it is
                    // in place its empty load callbacks never show the more-apps button.
                    MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if(!isFinishing()) {
                                adPending = true;
                                // Detaches the listener and drops the spent ad and request before
                                // asking MainApplication for a fresh load, then opens the preview.
                                MainApplication.getInstance().interstitialAd.setAdListener(null);
                                MainApplication.getInstance().interstitialAd = null;
                                MainApplication.getInstance().adRequest = null;
                                MainApplication.getInstance().loadInterstitialAd();
                                Intent intent = new Intent(SettingPageActivity.this, ElectricScreenPreviewActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);


                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });
                }
                break;

            case R.id.iv_header_back:
                returnToMain();
                break;

            // Each icon copies one index of the three lists into AppState, gives its own icon the
            // selected border and gives the other five the white border; here index 2, (0, 0,
            // 255).
            case R.id.ic_effect_blue:
                AppState.boltRed = redValues.get(2);
                AppState.boltGreen = greenValues.get(2);
                AppState.boltBlue = blueValues.get(2);


                blueEffect.setBackgroundResource(R.drawable.selected_effect_border);
                lightBlueEffect.setBackgroundResource(R.drawable.white_border);
                colorfulEffect.setBackgroundResource(R.drawable.white_border);
                greenEffect.setBackgroundResource(R.drawable.white_border);
                pinkEffect.setBackgroundResource(R.drawable.white_border);
                yellowEffect.setBackgroundResource(R.drawable.white_border);

                break;

            case R.id.ic_effect_light_blue:
                // Index 5, (0, 255, 255).
                AppState.boltRed = redValues.get(5);
                AppState.boltGreen = greenValues.get(5);
                AppState.boltBlue = blueValues.get(5);

                blueEffect.setBackgroundResource(R.drawable.white_border);
                lightBlueEffect.setBackgroundResource(R.drawable.selected_effect_border);
                colorfulEffect.setBackgroundResource(R.drawable.white_border);
                greenEffect.setBackgroundResource(R.drawable.white_border);
                pinkEffect.setBackgroundResource(R.drawable.white_border);
                yellowEffect.setBackgroundResource(R.drawable.white_border);

                break;

            // Index 6, (255, 200, 220), a fixed colour; nothing in this class touches
            // LightningBolt's rainbowEnabled.
            case R.id.ic_effect_colorfull:
                AppState.boltRed = redValues.get(6);
                AppState.boltGreen = greenValues.get(6);
                AppState.boltBlue = blueValues.get(6);

                blueEffect.setBackgroundResource(R.drawable.white_border);
                lightBlueEffect.setBackgroundResource(R.drawable.white_border);
                colorfulEffect.setBackgroundResource(R.drawable.selected_effect_border);
                greenEffect.setBackgroundResource(R.drawable.white_border);
                pinkEffect.setBackgroundResource(R.drawable.white_border);
                yellowEffect.setBackgroundResource(R.drawable.white_border);

                break;

            // Index 1, (0, 255, 0).
            case R.id.ic_effect_green:
                AppState.boltRed = redValues.get(1);
                AppState.boltGreen = greenValues.get(1);
                AppState.boltBlue = blueValues.get(1);

                blueEffect.setBackgroundResource(R.drawable.white_border);
                lightBlueEffect.setBackgroundResource(R.drawable.white_border);
                colorfulEffect.setBackgroundResource(R.drawable.white_border);
                greenEffect.setBackgroundResource(R.drawable.selected_effect_border);
                pinkEffect.setBackgroundResource(R.drawable.white_border);
                yellowEffect.setBackgroundResource(R.drawable.white_border);

                break;

            // Index 3, (255, 0, 255).
            case R.id.ic_effect_pink:
                AppState.boltRed = redValues.get(3);
                AppState.boltGreen = greenValues.get(3);
                AppState.boltBlue = blueValues.get(3);

                blueEffect.setBackgroundResource(R.drawable.white_border);
                lightBlueEffect.setBackgroundResource(R.drawable.white_border);
                colorfulEffect.setBackgroundResource(R.drawable.white_border);
                greenEffect.setBackgroundResource(R.drawable.white_border);
                pinkEffect.setBackgroundResource(R.drawable.selected_effect_border);
                yellowEffect.setBackgroundResource(R.drawable.white_border);

                break;

            // Index 4, (255, 255, 0).
            case R.id.ic_effect_yellow:
                AppState.boltRed = redValues.get(4);
                AppState.boltGreen = greenValues.get(4);
                AppState.boltBlue = blueValues.get(4);

                blueEffect.setBackgroundResource(R.drawable.white_border);
                lightBlueEffect.setBackgroundResource(R.drawable.white_border);
                colorfulEffect.setBackgroundResource(R.drawable.white_border);
                greenEffect.setBackgroundResource(R.drawable.white_border);
                pinkEffect.setBackgroundResource(R.drawable.white_border);
                yellowEffect.setBackgroundResource(R.drawable.selected_effect_border);

                break;
        }
    }

    /**
     * Back-arrow path. The flags are written after finish(), which only marks the activity to
     * close, so those writes still run in this call.
     */
    private void returnToMain()
    {
        if(AppState.settingsReopened) {

            Intent myIntent = new Intent(SettingPageActivity.this, MainActivity.class);
            startActivity(myIntent);
            finish();
            AppState.settingsReopened = false;
            AppState.shakeEnabled = true;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared in onStop and onDestroy, not onPause.
        isResumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * A boxed Boolean starting true, so the first onResume after onCreate loads an ad. Ad taps
     * clear it, their onAdClosed callbacks set it, and onAdLoaded in the more-apps listener clears
     * it.
     */
    Boolean adPending = true;

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Also runs on return from the preview or from an ad, so whether a reload happens then
        // depends on adPending at that moment.
        if (adPending) loadInterstitialAd();

    }

    /**
     * If isLoaded() returns true, the button is shown without reloading. Otherwise the old ad and
     * request are dropped, and the listener goes on the object read after
     * MainApplication.loadInterstitialAd(), not on the one just cleared.
     */
    private void loadInterstitialAd()
    {
        if (MainApplication.getInstance().interstitialAd.isLoaded()) {
            Log.e("if", "if");
            moreAppButton.setVisibility(View.VISIBLE);
        } else {
            // The old listener is removed before the reference is dropped, so that object's late
            // callbacks no longer reach this screen.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().adRequest = null;
            MainApplication.getInstance().loadInterstitialAd();
            // Needs MainApplication.loadInterstitialAd to have put a new, non-null ad in the
            // field, since the field was nulled just above.
            MainApplication.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("fail", "fail");

                    // Hides the button and calls this method again later.
                    moreAppButton.setVisibility(View.GONE);
                    MainApplication.loadAgainLater(SettingPageActivity.this, SettingPageActivity.this::loadInterstitialAd);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("load", "load");
                    // The button becomes visible only now that an ad can be shown from it.
                    moreAppButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
