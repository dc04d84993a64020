/*
 * Help screen with four buttons served by one click listener: share a recommendation text through
 * a chooser, open this app's store page, open the developer's store page, and compose a report by
 * mail. Each tap first plays a fade from full to 0.8 opacity on the button. The toolbar's up arrow
 * acts as Back.
 */
package com.veldania.niskaaram;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    Button shareButton;
    Button rateButton;
    Button developerButton;
    Button reportButton;
    TextView textView;
    AlphaAnimation clickAnimation;

    /**
     * Dispatches on view id; a click from any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            v.startAnimation(clickAnimation);
            // A failure to start the chooser is caught and dropped silently.
            try {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Niskaaram");
                String shareMessage = "\nLet me recommend you this application\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.example.niskaaram";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                // The chooser lets the user pick the receiving app on every share.
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            } catch (Exception e) {
            }
        } else if(v.getId() == R.id.buttonrate){
            v.startAnimation(clickAnimation);
            // The market scheme with this package's own name targets the app's store page.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // An activity able to handle the intent is checked for first, so startActivity is not
            // called with nothing to open it; otherwise a toast tells the user what to do.
            if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                startActivity(goToMarket);
            } else {
                Toast.makeText(getApplicationContext(), "ERROR: Please go to PlayStore and rate the application", Toast.LENGTH_SHORT).show();
            }
        }
        else  if(v.getId() == R.id.buttonradio){
            v.startAnimation(clickAnimation);
            Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Same check as the rate button, here for a web address any browser or store app may
            // handle.
            if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                startActivity(goToMarket);
            } else {
                Toast.makeText(getApplicationContext(), "ERROR: Please go to PlayStore and search Niskaaram", Toast.LENGTH_SHORT).show();
            }
        }
        else if(v.getId() == R.id.breport){
            v.startAnimation(clickAnimation);
            try {
                final Intent i= new Intent(Intent.ACTION_VIEW);
                // setData alone would clear the type, so both are set together.
                i.setDataAndType(Uri.parse("mailto:reports@mail.example"), "plain/text");
                // This names one mail app's compose screen directly; if it is missing,
                // startActivity throws and the catch below tells the user.
                i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Niskaaram Report");
                i.putExtra(Intent.EXTRA_TEXT, "Describe your Error Here..");
                startActivity(i);
            }
            catch(Exception e){
                System.out.print("ERROR!!!");
                // The toast gives the user the report address to write to by hand.
                Toast.makeText(getApplicationContext(), "ERROR: Please mail your report to reports@mail.example", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar = (Toolbar)findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar above; shows the up arrow handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        reportButton=(Button)findViewById(R.id.breport);
        shareButton=(Button)findViewById(R.id.button1);
        rateButton=(Button)findViewById(R.id.buttonrate);
        developerButton=(Button)findViewById(R.id.buttonradio);
        textView=(TextView)findViewById(R.id.textView1);
        // Shared by all four buttons; the same instance restarts on each tap.
        clickAnimation = new AlphaAnimation(1F, 0.8F);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        developerButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the id the up arrow reports; it closes the screen as Back would.
        if(id==android.R.id.home) {
            super.onBackPressed();
            return true;
        }


        // Other items, including those from the help menu, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
