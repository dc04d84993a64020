/*
 * Shows a tabbed, swipeable walk-through: a HOME page followed by twelve step pages, each step
 * page being a TabFragment handed one PrayerObject with an image, a description string and an
 * audio resource. onCreate binds the views, applies window transitions, fills prayerObjects
 * through createPrayerSteps, then installs a FragmentPagerAdapter and links the TabLayout to the
 * pager so tabs take their titles from getPageTitle. The floating button moves the pager forward
 * one page, the image button opens InstructionsActivity, and back always leads to HomeActivity.
 * getLayoutId and getMenuItemId answer BaseActivity with this screen's layout and menu item id.
 */
package com.veldania.niskaaram;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.transition.Explode;
import android.transition.Fade;
import android.view.View;
import android.widget.ImageButton;

import com.veldania.niskaaram.model.InstructionsActivity;
import com.veldania.niskaaram.model.PrayerObject;
import com.veldania.niskaaram.model.TabFragment;

import java.util.ArrayList;

/**
 * The pager's pages come from getItem(): index 0 gives RecyclerViewFragment, and every other
 * index gives a TabFragment built from prayerObjects.get(i - 1).
 */
public class MainActivity extends BaseActivity implements TabFragment.OnFragmentInteractionListener {

    /**
     * Static, so it outlives this activity instance. It holds the last index passed to getItem().
     */
    static int lastPosition;
    Toolbar toolbar;
    ImageButton imageButton;
    DrawerLayout drawerLayout;
    FloatingActionButton fab;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Built in onCreate with 0 for both the open and close accessibility description string ids,
     * then registered as the drawer layout's listener.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Filled by createPrayerSteps(). getItem() reads entry i - 1, so it needs an entry for every
     * index above 0 that getItem() can receive.
     */
    ArrayList<PrayerObject> prayerObjects = new ArrayList<>();

    /**
     * Sets up animations
     */
    private void setupTransitions() {
        //return early if android build is lower than 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;

        // The exit transition runs when this window gives way to another activity's, and the
        // reenter transition runs when it comes back into view; both are Lollipop window APIs,
        // hence the version check above.
        final Explode exitTransition = new Explode();
        getWindow().setExitTransition(exitTransition);
        final Fade fade = new Fade();
        getWindow().setReenterTransition(fade);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    int getMenuItemId() {
        return R.id.niskaram;
    }

    /**
     * Rebuilds the list from scratch on each call, so repeated calls never duplicate steps.
     * Because getItem(i) reads entry i - 1, the tab "STEP 3" shows ob3.
     */
    public void createPrayerSteps() {
        prayerObjects = new ArrayList<>();
        // Each step repeats one pattern: a new PrayerObject gets an image, a description from
        // string resources and an audio resource, then is appended, so append order is step order.
        final PrayerObject ob1 = new PrayerObject();
        ob1.setImageResource(R.drawable.pimageone);
        ob1.setDescription(getResources().getString(R.string.step1));
        // Steps 1 to 3 all use R.raw.blank; from step 4 on, each step names its own clip, except
        // steps 8 and 10, which share both R.raw.sujood and R.drawable.pimageten.
        ob1.setAudioResource(R.raw.blank);
        prayerObjects.add(ob1);
        final PrayerObject ob2 = new PrayerObject();
        ob2.setImageResource(R.drawable.pimagetwo);
        ob2.setDescription(getResources().getString(R.string.step2));
        ob2.setAudioResource(R.raw.blank);
        prayerObjects.add(ob2);
        final PrayerObject ob3 = new PrayerObject();
        ob3.setImageResource(R.drawable.pimagethree);
        ob3.setDescription(getResources().getString(R.string.step3));
        ob3.setAudioResource(R.raw.blank);
        prayerObjects.add(ob3);
        final PrayerObject ob4 = new PrayerObject();
        ob4.setImageResource(R.drawable.pimagefour);
        ob4.setDescription(getResources().getString(R.string.step4));
        ob4.setAudioResource(R.raw.allahuakbar);
        prayerObjects.add(ob4);
        final PrayerObject ob5 = new PrayerObject();
        ob5.setImageResource(R.drawable.pimagefive);
        ob5.setDescription(getResources().getString(R.string.step5));
        ob5.setAudioResource(R.raw.vajjfathihanew);
        prayerObjects.add(ob5);
        final PrayerObject ob6 = new PrayerObject();
        ob6.setImageResource(R.drawable.pimagesix);
        ob6.setDescription(getResources().getString(R.string.step6));
        ob6.setAudioResource(R.raw.rukooh);
        prayerObjects.add(ob6);
        final PrayerObject ob7 = new PrayerObject();
        ob7.setImageResource(R.drawable.pimageseven);
        ob7.setDescription(getResources().getString(R.string.step7));
        ob7.setAudioResource(R.raw.ihthidaalnew);
        prayerObjects.add(ob7);
        final PrayerObject ob8 = new PrayerObject();
        ob8.setImageResource(R.drawable.pimageten);
        ob8.setDescription(getResources().getString(R.string.step8));
        ob8.setAudioResource(R.raw.sujood);
        prayerObjects.add(ob8);

        final PrayerObject ob9 = new PrayerObject();
        ob9.setImageResource(R.drawable.pimagenine);
        ob9.setDescription(getResources().getString(R.string.step9));
        ob9.setAudioResource(R.raw.rabbihfirlee);
        prayerObjects.add(ob9);
        final PrayerObject ob10 = new PrayerObject();
        ob10.setImageResource(R.drawable.pimageten);
        ob10.setDescription(getResources().getString(R.string.step10));
        ob10.setAudioResource(R.raw.sujood);
        prayerObjects.add(ob10);
        final PrayerObject ob11 = new PrayerObject();
        ob11.setImageResource(R.drawable.pimageeleven);
        ob11.setDescription(getResources().getString(R.string.step11));
        ob11.setAudioResource(R.raw.athahiyyath);
        prayerObjects.add(ob11);
        final PrayerObject ob12 = new PrayerObject();
        ob12.setImageResource(R.drawable.pimagetwelve);
        ob12.setDescription(getResources().getString(R.string.step12));
        ob12.setAudioResource(R.raw.assalamualaikum);
        prayerObjects.add(ob12);


    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called: back starts HomeActivity and finishes this activity
        // instead of simply popping it.
        startActivity(new Intent(MainActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageButton = (ImageButton) findViewById(R.id.image);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupTransitions();

        setSupportActionBar(toolbar);
        // Must run before the adapter is set, because getItem() reads prayerObjects when pages are
        // created.
        createPrayerSteps();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager keeps the requested index within 0 to getCount() - 1, so on the last
                // page (12) a tap leaves the pager where it is.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, InstructionsActivity.class));
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
        drawerLayout.setDrawerListener(drawerToggle);


        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet; after that the existing fragment is reattached, so getItem runs once
        // per page rather than on every swipe.
        viewPager.setAdapter(

                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public int getCount() {
                        // HOME plus the twelve entries createPrayerSteps() adds. A larger value
                        // would make getItem() read past the end of the list.
                        return 13;
                    }

                    @Override
                    public CharSequence getPageTitle(int i) {
                        if (i == 0)
                            return "HOME";
                        else
                            return "STEP " + i;
                    }

                    @Override
                    public Fragment getItem(int i) {

                        // Records the page being created, not the page on screen: because the
                        // pager also builds neighbouring pages (one on each side by default),
                        // opening on HOME calls getItem for 0 and for 1, leaving lastPosition at
                        // 1.
                        lastPosition = i;

                        if (i == 0)
                            return RecyclerViewFragment.newInstance();
                        else {
                            Fragment fragment = new TabFragment();
                            // For i = 1 this is entry 0 (ob1), and for i = 12 it is entry 11
                            // (ob12), the last one.
                            PrayerObject ob = prayerObjects.get(i - 1);
                            Bundle args = new Bundle();
                            // PrayerObject goes in as a Serializable under "objkey", so it must
                            // implement Serializable and the fragment must read it back with the
                            // same key; keeping it in the arguments lets the framework restore it
                            // when the fragment is recreated.
                            args.putSerializable("objkey", ob);
                            fragment.setArguments(args);
                            return fragment;
                        }
                    }
                });
        // Runs after setAdapter so the TabLayout creates one tab per page, titled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }


}
