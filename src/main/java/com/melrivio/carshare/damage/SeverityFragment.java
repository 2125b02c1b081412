/*
 * Lets the user pick the damage severity from three buttons. The choice is written into the shared
 * report as partTwo, and then the section is finished.
 */
package com.melrivio.carshare.damage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.DamageReportSectionFragment;
import app.model.Logger;

public class SeverityFragment extends DamageReportSectionFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View inflate = inflater.inflate(R.layout.damage_severity_fragment, container, false);
    ButterKnife.bind(this, inflate);
    return inflate;
  }

  @OnClick({
      R.id.severity_light,
      R.id.severity_deep,
      R.id.severity_dent
  })
  public void onSeverityClick(View view) {
    // Clicks after the section is done are ignored, so a late tap cannot overwrite partTwo.
    if (sectionDone) {
      return;
    }
    switch (view.getId()) {
      case R.id.severity_light:
        super.report.partTwo = "01";
        break;
      case R.id.severity_deep:
        super.report.partTwo = "02";
        break;
      case R.id.severity_dent:
        super.report.partTwo = "03";
        break;
      default:
        // An unexpected id returns without calling finishSection and leaves partTwo unchanged.
        Logger.e("Unknown checked id");
        return;
    }
    finishSection();
  }
}
