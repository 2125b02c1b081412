/*
 * Hosts a single feature screen picked by the integer extra "feature_type" and passes all intent
 * extras to it as fragment arguments. Only 3216 maps to the damage report screen; any other value,
 * including the default 0 when the extra is missing, yields a plain empty Fragment. The fragment
 * is added only on first creation. On start it sets the task's label and color where the platform
 * supports it, and a back press is routed through the toolbar's navigation button when the layout
 * has one.
 */
package com.melrivio.carshare.activities;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.melrivio.carshare.damage.DamageReportFragment;
import com.melrivio.carshare.whed.R;

import app.model.ApiLevelUtils;
import app.model.CoreActivity;

public class FeatureActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feature_activity);
        ButterKnife.bind(this);

        Fragment featureFragment;
        int featureType = getIntent().getIntExtra("feature_type", 0);
        switch (featureType) {

            case 3216:
                featureFragment = new DamageReportFragment();
                break;

            default:
                featureFragment = new Fragment();
                break;
        }

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the fragment then gets null
        // arguments.
        featureFragment.setArguments(bundle);

        // After recreation the fragment manager restores the earlier fragment itself; adding again
        // would stack a second copy, so the one just built is left unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.feature_content, featureFragment)
                    .commit();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onStart() {
        super.onStart();
        // TaskDescription exists only from Lollipop on, so older devices skip this block at
        // runtime.
        if (ApiLevelUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    null,
                    ContextCompat.getColor(this, R.color.colorPrimaryDark));
            setTaskDescription(taskDescription);
        }
    }

    @Override
    public void onBackPressed() {
        // Forwarding back as a click on the navigation button makes the hardware back key run the
        // same handler as the toolbar arrow; with no such button the default back behaviour
        // applies.
        View navigationBar = findViewById(R.id.feature_toolbar_navigation_btn);
        if (navigationBar != null) {
            navigationBar.performClick();
        } else {
            super.onBackPressed();
        }
    }
}
