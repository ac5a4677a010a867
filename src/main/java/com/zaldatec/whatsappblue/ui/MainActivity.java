/*
 * Hosts the home screen, where two seek bars edit the static flash count and fade delay in
 * FlashSettings. Each fade change also maps to a FLASH_TIMEOUT value, and onPause writes all three
 * to preferences. onCreate builds the interstitial, the toolbar and a navigation drawer whose
 * clicks go to DrawerItemClickListener, then wires the views. onBackPressed closes an open drawer
 * first and otherwise shows the interstitial before leaving. The torch methods switch the flash
 * mode through the camera field and track it in isTorchOn, and onStop clears the flags, cancels a
 * running timerTask and releases the camera.
 */
package com.zaldatec.whatsappblue.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.zaldatec.whatsappblue.R;
import com.zaldatec.whatsappblue.util.FlashSettings;
import com.zaldatec.whatsappblue.util.PreferenceHelper;

public class MainActivity extends  AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    SeekBar intensitySeekBar, countSeekBar;
    TextView intensityText, countText;

    View homeView;

    String tag = "MainActivity";
    private Drawer drawer;
    Camera camera;
    Camera.Parameters cameraParameters;
    /**
     * Tracks what toggleTorch last requested rather than the hardware state, since turnTorchOn
     * sets it even when no camera is held.
     */
    private boolean isTorchOn = false;
    /**
     * Created once with the activity; onStop cancels it only while its status is RUNNING.
     */
    FlashTask timerTask = new FlashTask(this);
    boolean isRunning, isFlashing;
    int flashSteps;
    long timeoutNanos = 1000000000L;

    InterstitialAd interstitialAd;

    /**
     * Looks up the controls inside the included home view, registers this activity for both bars,
     * then shows and applies the current static settings.
     */
    private void initViews() {
        homeView = findViewById(R.id.home);

        intensitySeekBar = (SeekBar) homeView
                .findViewById(R.id.seekbar_flash_intensity);
        intensityText = (TextView) homeView
                .findViewById(R.id.tv_flash_intensity);
        countText = (TextView) homeView
                .findViewById(R.id.tv_flash_count);
        countSeekBar = (SeekBar) homeView
                .findViewById(R.id.seekbar_flash_count);

        // Listeners are attached before the setProgress calls below, so a stored value that
        // differs from the bar's current progress fires onProgressChanged, which derives
        // FLASH_TIMEOUT again from the fade delay.
        intensitySeekBar.setOnSeekBarChangeListener(this);
        countSeekBar.setOnSeekBarChangeListener(this);

        countText.setText("" + FlashSettings.FLASH_COUNT);
        intensityText.setText("" + FlashSettings.FLASH_FADE_DELAY);

        intensitySeekBar.setProgress(FlashSettings.FLASH_FADE_DELAY);
        countSeekBar.setProgress(FlashSettings.FLASH_COUNT);

        // The preview and accessibility rows each get a listener that holds this activity.
        homeView.findViewById(R.id.lin_flash_preview).setOnClickListener(
                new FlashButtonListener(this));
        homeView.findViewById(R.id.lin_accessibility).setOnClickListener(
                new AccessibilityButtonListener(this));
    }

    /**
     * Only progress changes matter here; the start and end of a touch are ignored.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * Builds a dialog whose promo text the user can edit. OK passes the edited field to
     * ShareTextClickListener, and the null listener on "later" only dismisses.
     */
    public AlertDialog createShareDialog(Context context) {
        final String promoText = context.getString(R.string.share_promo_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null root, so the dialog view takes no layout params from a parent.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.share_dialog,
                null);
        builder.setView(dialogView);
        final EditText editText = (EditText) dialogView
                .findViewById(R.id.share_dialog_et_content);
        editText.setText(promoText);
        // Not cancelable: back presses and outside touches don't close it, only OK or the neutral
        // button.
        builder.setCancelable(false);
        builder.setTitle(R.string.lib_share_dlg_tit);
        builder.setMessage(R.string.lib_share_dlg_msg);
        builder.setPositiveButton(android.R.string.ok,
                new ShareTextClickListener(MainActivity.this, editText));
        builder.setNeutralButton(R.string.share_dlg_later, null);
        return builder.create();
    }

    /**
     * Sets torch mode only when a camera is held, but isTorchOn becomes true in every case,
     * including a null camera or a failed parameter call, so the next toggleTorch calls
     * turnTorchOff.
     */
    public void turnTorchOn() {
        if (camera != null) {
            try {
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                isTorchOn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isTorchOn = true;
    }

    public void setFlashDelay(int timeout) {
        FlashSettings.FLASH_TIMEOUT = timeout;
    }

    /**
     * Switches to off only when the current mode is torch. isTorchOn is cleared only if the try
     * block completes, so an exception from the camera or a null flash mode leaves it true.
     */
    public void turnTorchOff() {
        try {
            if (camera != null) {
                cameraParameters = camera.getParameters();
                if (cameraParameters.getFlashMode().equals(
                        Camera.Parameters.FLASH_MODE_TORCH)) {
                    cameraParameters
                            .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParameters);
                }
            }
            isTorchOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides from isTorchOn alone, without asking the camera for its mode.
     */
    public void toggleTorch() {
        if (!isTorchOn) {
            turnTorchOn();
        } else {
            turnTorchOff();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press: it is closed, the activity stays, and no
        // interstitial is shown.
        if (drawer.isDrawerOpen()) {// drawer is open
            drawer.closeDrawer();// close it
        } else {
            // The interstitial is requested before super finishes the activity.
            new FlashSettings().showInterstitial(interstitialAd);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // interstitialAd is still null at this point; the returned object is kept for
        // onBackPressed.
        interstitialAd = new FlashSettings().createInterstitial(MainActivity.this,
                interstitialAd, "YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID");

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Material Drawer
        drawer = new DrawerBuilder(this)
                .withToolbar(toolbar)
                .addDrawerItems(new PrimaryDrawerItem()
                        .withName("WhatsApp Contacts").withIdentifier(1)
                        .withIcon(R.drawable.contact_icon)
                        .withSelectable(false)
                        .withTypeface(Typeface.DEFAULT_BOLD))
                .addDrawerItems(new PrimaryDrawerItem()
                        .withName("Preferences").withIdentifier(2)
                        .withIcon(R.drawable.settings_icon)
                        .withSelectable(false)
                        .withTypeface(Typeface.DEFAULT_BOLD))

                .addDrawerItems(new PrimaryDrawerItem().withName("Tutorial")
                                .withIdentifier(3).withIcon(R.drawable.tutriol_icon)
                                .withSelectable(false)
                                .withTypeface(Typeface.DEFAULT_BOLD)
                                .withTextColor(getResources().getColor(R.color.app_theme_actiobar)))
                .addDrawerItems(new PrimaryDrawerItem()
                        .withName("Theme").withIdentifier(4).withIcon(R.drawable.theme_icon)
                        .withSelectable(false)
                        .withTypeface(Typeface.DEFAULT_BOLD))
                .addStickyDrawerItems(new PrimaryDrawerItem().withName(R.string.rate_us)
                                .withIdentifier(11).withIcon(R.drawable.rate_icon)
                                .withSelectable(false)
                                .withTypeface(Typeface.DEFAULT_BOLD))
                .addStickyDrawerItems(new PrimaryDrawerItem().withName(R.string.share)
                                .withIdentifier(10).withIcon(R.drawable.share_icon)
                                .withSelectable(false)
                                .withTypeface(Typeface.DEFAULT_BOLD))
                .addStickyDrawerItems(new PrimaryDrawerItem().withName(R.string.more_apps)
                                .withIdentifier(12).withIcon(R.drawable.more_icon)
                                .withSelectable(false)
                                .withTypeface(Typeface.DEFAULT_BOLD))
                .withOnDrawerItemClickListener(new DrawerItemClickListener(MainActivity.this))
                .withSelectedItem(-1).withSavedInstance(savedInstanceState).build();

        // Runs after the drawer is built on the toolbar. Every drawer item is non-selectable and
        // withSelectedItem(-1) starts with none highlighted, while withSavedInstance restores what
        // onSaveInstanceState stored.
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Saves the three static values on each pause, with the flash_intensity key holding
            // FLASH_FADE_DELAY. A failure is only logged, so pausing continues.
            PreferenceHelper.putInt(this, "flash_count",
                    FlashSettings.FLASH_COUNT);

            PreferenceHelper.putInt(this, "flash_intensity",
                    FlashSettings.FLASH_FADE_DELAY);

            PreferenceHelper.putInt(this, "flash_delay",
                    FlashSettings.FLASH_TIMEOUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the bar's id; the fade-delay bar also picks FLASH_TIMEOUT through the steps
     * below.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_flash_intensity:
                FlashSettings.FLASH_FADE_DELAY = i;
                intensityText.setText(i + "");
                // Progress is an int, so each range holds one value except the first: 0 or 1 give
                // 100, 2 gives 150, and so on up to 9, which gives 700, while anything above 9
                // gives 1000. For example, progress 6 fails each earlier range, matches (5, 6] and
                // sets 400.
                if (seekBar.getProgress() >= 0
                        && seekBar.getProgress() <= 1) {
                    setFlashDelay(100);
                } else if (seekBar.getProgress() > 1
                        && seekBar.getProgress() <= 2) {
                    setFlashDelay(150);
                } else if (seekBar.getProgress() > 2
                        && seekBar.getProgress() <= 3) {
                    setFlashDelay(200);
                } else if (seekBar.getProgress() > 3
                        && seekBar.getProgress() <= 4) {
                    setFlashDelay(250);
                } else if (seekBar.getProgress() > 4
                        && seekBar.getProgress() <= 5) {
                    setFlashDelay(300);
                } else if (seekBar.getProgress() > 5
                        && seekBar.getProgress() <= 6) {
                    setFlashDelay(400);
                } else if (seekBar.getProgress() > 6
                        && seekBar.getProgress() <= 7) {
                    setFlashDelay(500);
                } else if (seekBar.getProgress() > 7
                        && seekBar.getProgress() <= 8) {
                    setFlashDelay(600);
                } else if (seekBar.getProgress() > 8
                        && seekBar.getProgress() <= 9) {
                    setFlashDelay(700);
                } else {
                    setFlashDelay(1000);
                }
                break;
            case R.id.seekbar_flash_count:
                // The count bar only stores and shows its value.
                countText.setText(i + "");
                FlashSettings.FLASH_COUNT = i;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds a fresh request and reloads the banner on every resume.
        AdView mAdView = (AdView) homeView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Lets the drawer add its state to the bundle first; when no drawer exists, the bundle passes
     * through unchanged.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // add the values which need to be saved from the drawer to the bundle
        super.onSaveInstanceState(drawer != null ? drawer.saveInstanceState(outState)
                : outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both flags and timeoutNanos are cleared first, and only then is the task cancelled and
        // the camera freed.
        isRunning = false;
        isFlashing = false;
        timeoutNanos = 0;
        try {
            // Only a RUNNING task is cancelled, with interruption; a PENDING or FINISHED one is
            // left as is.
            if (timerTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.e(tag, "inside onStop , Stoppin already running Timer Task");
                timerTask.cancel(true);
                Log.e("onStop ", "Async task is cancelled");
            }

            // stopPreview comes before release, and nulling the field makes the torch methods skip
            // the camera afterwards. Any exception is logged and onStop still returns.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
