/*
 * Shared base for screens with a bottom navigation bar: each subclass supplies its layout and the
 * menu item to highlight, and each tab tap replaces the current activity with the chosen screen. A
 * count stored under "ffd" in the "kloffers" preferences goes up in every onCreate and wraps to 0
 * once it passes 3. When a tap arrives while it reads exactly 3, the interstitial ad is shown if
 * loaded and the count is reset. The ad is requested in onCreate and requested again after each
 * close.
 */
package com.veldania.niskaaram;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public abstract class BaseActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    BottomNavigationView navigationView;
    SharedPreferences prefs;

    /**
     * Matches the word case-insensitively; any word other than home, prayer or niskaram opens
     * QiblaActivity. The new screen starts without animation and this one finishes, so tab changes
     * do not pile up on the back stack.
     */
    private void navigateTo(String destination) {
        Intent intent;
        if (destination.equalsIgnoreCase("home")) {
            intent = new Intent(getApplicationContext(), HomeActivity.class);
        } else if (destination.equalsIgnoreCase("prayer")) {
            intent = new Intent(getApplicationContext(), PrayerTimeActivity.class);
        } else if (destination.equalsIgnoreCase("niskaram")) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), QiblaActivity.class);
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        finish();
    }

    // Every third screen opened, the interstitial is shown if one has loaded
    private void showAdAndNavigate(String destination) {
        // Only an exact 3 triggers this branch; other values just navigate and leave the count as
        // it is.
        if (prefs.getInt("ffd", 0) == 3) {
            // Both branches navigate first; only this one also logs and then shows the ad.
            if (interstitialAd.isLoaded()) {
                navigateTo(destination);
                Log.d("load Me", "Load Me");
                interstitialAd.show();
            } else {
                navigateTo(destination);
            }
            // The reset is written after navigation has started; the new screen's onCreate runs
            // later and counts up from this 0 to 1.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ffd", 0);
            editor.apply();
        } else {
            navigateTo(destination);
        }
    }

    /**
     * Layout resource inflated in onCreate; it must contain a view with id navigation.
     */
    abstract int getLayoutId();

    /**
     * Id of the bottom-navigation item that onStart marks as checked for this screen.
     */
    abstract int getMenuItemId();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        prefs = getSharedPreferences("kloffers", MODE_PRIVATE);
        Log.d("count", String.valueOf(prefs.getInt("ffd", 0)));
        SharedPreferences.Editor editor = prefs.edit();
        // apply updates the in-memory value at once, so the reads below see the new count.
        // Example: from 0, three creates give 1, 2, 3; a fourth writes 4 and the check below puts
        // it back to 0.
        editor.putInt("ffd", prefs.getInt("ffd", 0) + 1);
        editor.apply();
        if (prefs.getInt("ffd", 0) > 3) {
            SharedPreferences.Editor editor2 = prefs.edit();
            editor2.putInt("ffd", 0);
            editor2.apply();
        }
        // The ads library is initialized with the app id from resources before the interstitial is
        // built and its first ad is requested.
        MobileAds.initialize(this, getString(R.string.Ad_app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Requesting a fresh ad after each close lets isLoaded be true again by the next
                // tap at a count of 3.
                BaseActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("falilure", String.valueOf(i));
            }

            @Override
            public void onAdLoaded() {
                Log.d("loaded", "loaded");
            }
        });
        // Must follow setContentView, since the bar is looked up in the inflated layout.
        navigationView = (BottomNavigationView) findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_home) {
                    BaseActivity.this.showAdAndNavigate("home");
                } else if (menuItem.getItemId() == R.id.prayer_time) {
                    BaseActivity.this.showAdAndNavigate("prayer");
                } else if (menuItem.getItemId() == R.id.niskaram) {
                    BaseActivity.this.showAdAndNavigate("niskaram");
                } else {
                    BaseActivity.this.showAdAndNavigate("qibla");
                }
                // Returning true lets the tapped item show as selected.
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations drops the transition when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done on every start, so a screen reached through navigation or Back shows its own tab
        // checked.
        highlightCurrentItem();
    }

    private void highlightCurrentItem() {
        checkMenuItem(getMenuItemId());
    }

    /**
     * Checks the first item whose id matches and stops; if no item matches, nothing changes.
     */
    void checkMenuItem(int itemId) {
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            boolean matches = item.getItemId() == itemId;
            if (matches) {
                item.setChecked(true);
                return;
            }
        }
    }
}
