/*
 * Shows a start screen with a button, styled by a font from the app's assets, that opens the full
 * fire screen, plus a banner ad. loadAdView builds one request that marks a fixed set of device
 * identifiers as test devices and starts the load. It then attaches a listener that shows or hides
 * the banner based on the load result. Any exception from this setup is printed and swallowed, so
 * the screen still opens without a banner.
 */
package com.jalviren.screen.prank.cracked.real.glass.fire_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.font.FontApplier;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Entry screen for the fire effect. It has a styled start button and a banner that is shown on the
 * listener's onAdLoaded callback and hidden when loading fails.
 */
public class Fire_Main_Activity extends AppCompatActivity implements View.OnClickListener {

    private AdView adView;
    TextView startButton;

    /**
     * Everything from the view lookup onward runs inside the try, so a missing adView or a failing
     * request leaves the start button working.
     */
    private void loadAdView() {

        try {
            adView = (AdView) findViewById(R.id.adView);

            // Each string is passed to the builder's addTestDevice(), and the request is built only
            // after all of them.
            AdRequest.Builder adRequest = new AdRequest.Builder();

            adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adRequest.addTestDevice("67AB57C48914D48B9DD9A648596B730D");
            adRequest.addTestDevice("035E6572B83684F82474A01781822A90");
            adRequest.addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA");
            adRequest.addTestDevice("7D5FB84766BE51CBE0F8B96D74269FFA");
            adRequest.addTestDevice("E6ACDE7FDE2DF15F7066A12DAC87B269");
            adRequest.addTestDevice("86D815AAA17A988295AAEDD44C233C36");
            adRequest.addTestDevice("EC03551956129E69D2C90166A005ECBE");
            adRequest.addTestDevice("790037035108AEA31323422EBA149D03");
            adRequest.addTestDevice("3ADD92C114D38ABA7E97088B4A82E8C9");
            adRequest.addTestDevice("EC2076EE7F44D56594D251B96C936EB3");
            adRequest.addTestDevice("65A0D091A0638575FA3B25DBA2F37CBB");
            adRequest.addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC");
            adRequest.addTestDevice("69D1CE6BBCF6C47D165F299D63683220");
            adRequest.addTestDevice("F2B4EAEBEDA0CE123501EFE2EF81101C");
            adRequest.addTestDevice("AE105BD184749361A85E57D77C60BA43");
            adRequest.addTestDevice("2E2AC15F45D99515BFD4E3677FF3AAF2");
            adRequest.addTestDevice("65DAD20DF0F677A51B4316C905E6B4A7");
            adRequest.addTestDevice("E94B3FBD6F303764B81B1F28E504BD29");
            adRequest.addTestDevice("ABFCFB02A8067EECC1148625129DA5D4");
            adRequest.addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667");
            adRequest.addTestDevice("2970F8CE6EA7069C498EE682C83CEA2D");


            // Builds one request from the builder after all test devices are added, then starts
            // loading it into the banner.
            AdRequest request = adRequest.build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load takes the banner out of the layout, and onAdLoaded makes it
                    // visible again.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout before any lookup. The font helper gets the start view through its own
     * lookup and a font path inside the app's assets.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_main);
        startButton = (TextView) findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        FontApplier.applyFont(this, findViewById(R.id.tv_start), "fonts/Pieces of Eight.ttf");
        loadAdView();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // finishAffinity closes this screen and every one below it, so FireScreenActivity
                // opens MainActivity itself when it is left.
                ActivityCompat.finishAffinity(this);
                // Started after the current activities are told to finish, so the fire screen
                // opens in their place.
                startActivity(new Intent(this, FireScreenActivity.class));
                return;
            default:
                return;
        }
    }
}
