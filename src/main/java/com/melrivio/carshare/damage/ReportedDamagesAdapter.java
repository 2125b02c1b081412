/*
 * Shows damage reports in a RecyclerView, one swipeable row per report with a thumbnail, a part
 * label and a severity label. The owner fills items directly. For each row, onBindViewHolder
 * restores the swipe state from the shared SwipeState, turns the report's partOne and partTwo
 * codes into text, and attaches a remove listener. The report's comment field holds the picture's
 * file path, which is used both to load the thumbnail and to delete the file.
 */
package com.melrivio.carshare.damage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrivio.carshare.whed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.DamageReport;
import app.model.Logger;
import app.model.SwipeState;
import app.model.SwipeState$1;

final class ReportedDamagesAdapter extends RecyclerView.Adapter {

  /**
   * Package-visible so the owner and the remove listener can edit it; each change needs a matching
   * notify call, as the remove listener makes.
   */
  List<DamageReport> items = new ArrayList<>();
  private final Context context;
  /**
   * Holds the open or closed state, the registered layouts and the locked ids per report id across
   * view recycling; the constructor enables swiping.
   */
  private final SwipeState swipeState = new SwipeState();

  ReportedDamagesAdapter(Context context) {
    this.context = context;
    swipeState.enabled = true;
  }

  /**
   * Returns true when at least one report's flag is false, and false for an empty list.
   */
  final boolean hasPendingItems() {
    for (DamageReport item : items) {
      if (!item.flag) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reported_damage_item,
        parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    final ViewHolder holder = (ViewHolder) viewHolder;
    final DamageReport report = items.get(position);

    // Binds the swipe layout to the item's id and restores its open / closed state.
    final SwipeRevealLayout swipeLayout = holder.swipeRevealLayout;
    // The report's toString() is the key in SwipeState, so two reports with equal strings would
    // share one swipe state.
    final String id = report.toString();
    if (swipeLayout.mOnLayoutCount < 2) {
      swipeLayout.requestLayout();
    }
    // A recycled layout may still be registered under its previous report's id. Removing that
    // entry before putting it under the new id keeps one layout from being driven by two rows.
    swipeState.layouts.values().remove(swipeLayout);
    swipeState.layouts.put(id, swipeLayout);
    swipeLayout.mAborted = true;
    swipeLayout.mDragHelper.abort();
    swipeLayout.setDragStateChangeListener(new SwipeState$1(swipeState, id, swipeLayout));
    // A report seen for the first time starts closed with state 0. Otherwise, stored states 0, 1
    // and 4 close the row without animation, and any other state opens it.
    if (!swipeState.states.containsKey(id)) {
      swipeState.states.put(id, 0);
      swipeLayout.close(false);
    } else {
      final int state = swipeState.states.get(id).intValue();
      if (state != 0 && state != 1 && state != 4) {
        swipeLayout.open(false);
      } else {
        swipeLayout.close(false);
      }
    }
    swipeLayout.setLockDrag(swipeState.lockedIds.contains(id));

    // Codes are two-digit strings; for example "05" shows the rear-right text, and an unknown code
    // is logged and leaves the label empty. A null code would throw, since a switch on a String
    // calls hashCode.
    final String partCode = items.get(position).partOne;
    String partText = "";
    switch (partCode) {
      case "02":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_REAR_LEFT);
        break;
      case "03":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_FRONT_LEFT);
        break;
      case "04":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_FRONT);
        break;
      case "05":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_REAR_RIGHT);
        break;
      case "06":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_FRONT_RIGHT);
        break;
      case "07":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_ROOF);
        break;
      case "08":
        partText = context.getString(R.string.TXT_DAMAGE_REPORT_CAR_PART_REAR);
        break;
      default:
        Logger.d("Unknown Part Code : %s", partCode);
        break;
    }
    holder.reportPart.setText(partText);

    // These are the codes SeverityFragment writes: "01" light, "02" deep, "03" dent.
    final String severityCode = items.get(position).partTwo;
    String severityText = "";
    switch (severityCode) {
      case "01":
        severityText = context.getString(R.string.TXT_DAMAGE_REPORT_SEVERITY_LIGHT);
        break;
      case "02":
        severityText = context.getString(R.string.TXT_DAMAGE_REPORT_SEVERITY_DEEP);
        break;
      case "03":
        severityText = context.getString(R.string.TXT_DAMAGE_REPORT_SEVERITY_DENT);
        break;
      default:
        Logger.d("Unknown Severity Code : %s", severityCode);
        break;
    }
    holder.reportSeverity.setText(severityText);

    // A new listener is set on every bind so that it holds the current holder; it reads the
    // position at click time, not at bind time.
    holder.removeBtn.setOnClickListener(new ReportedDamagesAdapter$1(this, holder));

    final File picture = new File(items.get(position).comment);
    if (picture.exists()) {
      // Decodes the full image, then scales and center-crops it to a square of the thumbnail
      // dimension; a missing file shows the no-image drawable instead.
      final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
          BitmapFactory.decodeFile(items.get(position).comment),
          holder.itemView.getResources()
              .getDimensionPixelSize(R.dimen.damage_report_thumbnail),
          holder.itemView.getResources()
              .getDimensionPixelSize(R.dimen.damage_report_thumbnail));
      holder.reportPicture.setImageBitmap(thumbnail);
    } else {
      holder.reportPicture.setImageResource(R.drawable.img_general_noimage);
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.damage_report_thumbnail)
    ImageView reportPicture;

    @BindView(R.id.damage_report_part)
    TextView reportPart;

    @BindView(R.id.damage_report_severity)
    TextView reportSeverity;

    @BindView(R.id.damage_report_remove_btn)
    View removeBtn;

    @BindView(R.id.swipe_reveal_layout)
    SwipeRevealLayout swipeRevealLayout;

    ViewHolder(View itemView) {
      super(itemView);
      // Fills the annotated fields once per holder, so onBindViewHolder can use them without
      // looking views up again.
      ButterKnife.bind(this, itemView);
    }
  }
}
