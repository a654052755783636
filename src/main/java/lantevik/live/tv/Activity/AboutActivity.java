/*
 * Shows a static about screen. It applies the light or dark theme from Config, starts the ad
 * helper on the window, makes the toolbar's up arrow close the screen, and fills four text views
 * with the company name, email, website and contact strings held in Config.
 */
package lantevik.live.tv.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.khmertv.xyz.R;

import app.tv.core.utils.AdHelper;
import app.tv.core.common.Config;

public class AboutActivity extends AppCompatActivity {

    private TextView companyText;
    private TextView emailText;
    private TextView websiteText;
    private TextView contactText;
    private Toolbar toolbar;
    private AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout is
        // styled with it.
        if (Config.isDarkTheme) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        adHelper = new AdHelper(this);
        adHelper.init(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        companyText = findViewById(R.id.company);
        emailText = findViewById(R.id.email);
        websiteText = findViewById(R.id.website);
        contactText = findViewById(R.id.contact);

        // Each Config value is read once here, so a later change in Config shows only after the
        // screen is created again.
        companyText.setText(Config.companyName);
        emailText.setText(Config.email);
        websiteText.setText(Config.website);
        contactText.setText(Config.contact);
    }
}
