/*
 * Hosts the damage report flow: a list of reports already entered, a hidden editor with a pager of
 * report sections, and buttons to add or send reports. Reports are loaded from a DamageReportCache
 * keyed by the booking and user arguments. An adapter observer saves the list and updates the
 * buttons whenever it changes. addDamageClick opens the editor, and onReportAdded closes it and
 * appends the finished report. sendAllReportsClick asks SdkCore.transferManager for upload
 * targets, pairs them with reports by id and starts FileUploadService with the photo paths and
 * upload URLs.
 */
package com.melrivio.carshare.damage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.badoualy.stepperindicator.StepperIndicator;
import com.google.gson.Gson;
import com.melrivio.carshare.services.FileUploadService;
import com.melrivio.carshare.ui.CustomViewPager;
import com.melrivio.carshare.ui.EmptyRecyclerView;
import com.melrivio.carshare.whed.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.model.SdkCore;
import app.model.BaseAlertDialog;
import app.model.DamageReport;
import app.model.DamageReportCache;
import app.model.DamageReportPagerAdapter;
import app.model.DialogHelper;
import app.model.AppPreferences;
import app.model.ErrorCode;
import app.model.Logger;
import app.model.NameValuePair;
import app.model.ReportPageTransformer;
import app.model.ResponseCallback;
import app.model.UploadItem2;

public class DamageReportFragment extends Fragment implements BaseAlertDialog.AlertCallback {

    @BindView(R.id.damage_report_editor_view) View damageReportView;
    @BindView(R.id.reported_damages_list) EmptyRecyclerView damageListView;
    @BindView(R.id.damage_reported_empty_list_view) View emptyReportedListView;
    @BindView(R.id.damage_report_pager_indicator) StepperIndicator damageReportIndicator;
    @BindView(R.id.damage_report_pager) CustomViewPager damageReportPager;
    @BindView(R.id.damage_report_add_btn) View addDamageBtn;
    @BindView(R.id.damage_report_send_btn) View sendDamageBtn;
    @BindView(R.id.feature_toolbar_navigation_btn) AppCompatImageView toolbarNavigationBtn;
    @BindView(R.id.feature_toolbar_title_txt) AppCompatTextView toolbarTitleTxt;

    /**
     * Drives the editor's section pages. onReportAdded resets it so the next report starts from
     * the first section.
     */
    private DamageReportPagerAdapter pagerAdapter;
    private ReportedDamagesAdapter reportedDamagesAdapter;
    /**
     * Created in onCreateView from the fragment arguments. saveReports writes the list back
     * through its prefs under getStorageKey().
     */
    private DamageReportCache reportStore;

    public DamageReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.damage_report_fragment, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must be non-null here. A missing booking or user id becomes an empty
        // string.
        reportStore = new DamageReportCache(getContext(), getArguments().getString("booking_id", ""), getArguments().getString("user_id", ""));

        toolbarNavigationBtn.setImageResource(R.drawable.img_general_close);
        toolbarTitleTxt.setText(R.string.TXT_DAMAGE_REPORT_TITLE);

        damageListView.setHasFixedSize(true);
        reportedDamagesAdapter = new ReportedDamagesAdapter(getContext());
        damageListView.setAdapter(reportedDamagesAdapter);

        // The items are replaced and notified before the observer is registered, so loading does
        // not immediately write the same list back to storage.
        List<DamageReport> loadedReports = reportStore.loadReports(reportStore.getStorageKey());
        reportedDamagesAdapter.items.clear();
        reportedDamagesAdapter.items.addAll(loadedReports);
        reportedDamagesAdapter.notifyDataSetChanged();
        // Every insert, removal or full change notified on the adapter both refreshes the buttons
        // and saves the whole list. Changes made without a notify, such as the flags in
        // sendAllReportsClick, need an explicit saveReports call.
        reportedDamagesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refresh();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                refresh();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refresh();
            }

            private void refresh() {
                updateButtonVisibility();
                saveReports();
            }

        });

        damageListView.setItemAnimator(new DefaultItemAnimator());
        // The empty view is shown in place of the list while the adapter has no items.
        damageListView.setEmptyView(emptyReportedListView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.damage_report_list_divider));
        damageListView.addItemDecoration(dividerItemDecoration);
        // Called directly because the observer only reacts to later changes.
        updateButtonVisibility();

        pagerAdapter = new DamageReportPagerAdapter(this, damageReportPager);
        damageReportPager.setAdapter(pagerAdapter);
        damageReportPager.setPageTransformer(true, new ReportPageTransformer());
        damageReportPager.setPagingEnabled(false);
        damageReportIndicator.setViewPager(damageReportPager);
        // The indicator gets one step per pager page, taken from the same adapter the pager uses.
        damageReportIndicator.setStepCount(pagerAdapter.getCount());

        return view;
    }

    /**
     * Send shows only while hasPendingItems is true. The add button is hidden while the list is
     * empty and shown as soon as one report exists.
     */
    final void updateButtonVisibility() {
        sendDamageBtn.setVisibility(reportedDamagesAdapter.hasPendingItems() ? View.VISIBLE : View.INVISIBLE);
        addDamageBtn.setVisibility(reportedDamagesAdapter.items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.damage_report_add_btn, R.id.damage_report_add_new_damage_btn})
    public void addDamageClick() {
        // While the editor is open, the add button stops taking clicks and send is hidden.
        // onReportAdded restores both. The chevron icon goes with onBackPressed, which closes an
        // open editor instead of leaving the screen.
        addDamageBtn.setClickable(false);
        damageReportView.setVisibility(View.VISIBLE);
        damageReportView.setClickable(true);
        toolbarNavigationBtn.setImageResource(R.drawable.ic_chevron_left);
        sendDamageBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the editor. A null report means it closed without adding one, as on back press. The
     * pager starts a fresh report in both cases.
     */
    public final void onReportAdded(@Nullable DamageReport report) {
        damageReportView.setVisibility(View.INVISIBLE);
        damageReportView.setClickable(false);
        if (null != report) {
            reportedDamagesAdapter.items.add(report);
            // notifyItemInserted fires the observer's onItemRangeInserted, which saves the list
            // and updates the buttons.
            reportedDamagesAdapter.notifyItemInserted(reportedDamagesAdapter.items.size() - 1);
        }
        // Runs whether or not a report was added, so a cancelled report is discarded too.
        pagerAdapter.reset();
        addDamageBtn.setClickable(true);
        // Re-enables sending after sendAllReportsClick disabled it.
        sendDamageBtn.setClickable(true);
        // Still needed when report is null, because addDamageClick hid the send button and no
        // adapter change will bring it back.
        updateButtonVisibility();
        toolbarNavigationBtn.setImageResource(R.drawable.img_general_close);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.damage_report_send_btn, R.id.damage_report_send_no_damage_btn})
    public void sendAllReportsClick()   {

        // Send stays unclickable until onReportAdded re-enables it.
        sendDamageBtn.setClickable(false);
        final List<Long> reportIds = new ArrayList<>();
        // Only reports with flag false contribute ids, and every report is flagged here, before
        // the server answers. Example: flags false, true, false send the first and third ids, and
        // all three end up true.
        for (DamageReport report : reportedDamagesAdapter.items) {
            if (!report.flag)    {
                reportIds.add(report.getReportId());
            }
            report.flag = true;   // mark done to avoid sending it again
        }

        // When nothing new is pending, one id from a fresh DamageReport carrying the car-unlocked
        // argument is sent. That report is never added to the list.
        if (reportIds.isEmpty()) {
            DamageReport report = new DamageReport();
            report.carUnlocked = getArguments().getBoolean("feature_is_car_unlocked", false);
            reportIds.add(report.getReportId());
        }

        // Missing vehicle or booking arguments are sent as empty strings.
        SdkCore.transferManager.reportJourney(getArguments().getString("vehicle_id", ""), getArguments().getString("booking_id", ""), reportIds, new ResponseCallback<List<UploadItem2>>() {

            @Override
            public void onSuccess(List<UploadItem2> uploadIdentifiers) {

                List<NameValuePair> mediaList = new ArrayList<>();

                // An empty response shows the thanks dialog without saving, starting an upload or
                // setting the completed preference.
                if (uploadIdentifiers.isEmpty())    {
                    Logger.info("Not starting the upload service : nothing to send");
                    showThanksDialog();
                }
                else    {

                    // Each report takes at most the first item with an equal id. Matched items are
                    // removed so no other report can pair with them. The key is report.comment,
                    // which PictureFragment fills with the photo's file path. The value joins url
                    // and token, so url U and token T give "U?tk=T". Reports without a match are
                    // skipped.
                    for (DamageReport report : reportedDamagesAdapter.items) {
                        // match the report with its upload ticket
                        Iterator<UploadItem2> iterator = uploadIdentifiers.iterator();
                        while (iterator.hasNext()) {
                            UploadItem2 next = iterator.next();
                            if (report.getReportId() == next.id) {
                                NameValuePair nameValuePair = new NameValuePair();
                                nameValuePair.key = report.comment;
                                nameValuePair.value = next.url + "?tk=" + next.token;
                                mediaList.add(nameValuePair);
                                Logger.debug("File Upload Item : %s / %s ", nameValuePair.key, next.url);
                                iterator.remove();
                                break;
                            }
                        }

                    }

                    // The upload service is still started and the report is still marked completed
                    // when nothing matched.
                    if (mediaList.isEmpty()) {
                        Logger.warning("No data to upload : unable to match the current report with the response");
                    }

                    // The flags changed above were not notified to the adapter, so the observer
                    // never saved them. This call writes them.
                    saveReports();

                    Intent intent = new Intent(getContext(), FileUploadService.class);
                    // ArrayList implements Serializable, which is what lets the list go into the
                    // intent extra.
                    intent.putExtra("file_to_upload", (Serializable) mediaList);
                    getActivity().startService(intent);

                    AppPreferences.setDamageReportCompleted(true);
                    showThanksDialog();
                }

            }

            @Override
            public void onFailure(ErrorCode code) {
                // On failure the same dialog appears, but the flags set above are not saved here.
                showThanksDialog(); // still display the thx dialog
            }

        });

    }

    /**
     * Writes the whole list as JSON under the store's key and refreshes its stored time. Nothing
     * is written unless both reportId and reportType on the store are non-empty. Otherwise an
     * error is logged and nothing is saved.
     */
    final void saveReports() {
        DamageReportCache store = reportStore;
        List<DamageReport> reports = reportedDamagesAdapter.items;
        if (!TextUtils.isEmpty(store.reportId) && !TextUtils.isEmpty(store.reportType)) {
            String json = new Gson().toJson(reports);
            store.prefs.edit().putString(store.getStorageKey(), json).apply();
            store.updateStoredTime(store.getStorageKey(), true);
        } else {
            Logger.error("Provided parameters are not valid. Report not saved");
        }
    }

    @Optional
    @OnClick(android.R.id.home)
    public void onToolbarClick() {
        onBackPressed();
    }

    private void showThanksDialog() {
        BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder().setCancelable(false)
                .setPositiveId(R.string.TXT_GENERAL_OK)
                .setMessageId(R.string.TXT_DAMAGE_REPORT_THANKS_MESSAGE)
                .setTitleId(R.string.TXT_DAMAGE_REPORT_THANKS_TITLE);
        builder.targetFragment = this;
        // The tag "thx_dlg" is what onPositiveClick matches to finish the activity.
        DialogHelper.showDialog(getActivity(), builder.create(), "thx_dlg");
    }

    @OnClick(R.id.feature_toolbar_navigation_btn)
    public final void onBackPressed() {

        // Back handling has three cases. An open editor is closed without a report. Unsent reports
        // raise a confirmation dialog. Otherwise the activity finishes.
        if (damageReportView.getVisibility() == View.VISIBLE) {
            onReportAdded(null);
        }
        else if (reportedDamagesAdapter.hasPendingItems()) {    // warn - unsent reports
            BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder()
                    .setTitleId(R.string.TXT_EXIT_FEATURE_TITLE)
                    .setMessageId(R.string.TXT_EXIT_FEATURE_MESSAGE)
                    .setPositiveId(R.string.TXT_GENERAL_YES)
                    .setNegativeId(R.string.TXT_GENERAL_NO);
            builder.targetFragment = this;
            DialogHelper.showDialog(getActivity(), builder.create(), "exit_dlg");
        }
        else {
            getActivity().finish();
        }
    }

    @Override
    public void onPositiveClick(Bundle extras, String dialogTagId) {
        // OK on the thanks dialog and Yes on the exit dialog both finish the activity. Other tags,
        // and the neutral and negative answers, leave the screen as it is.
        switch (dialogTagId) {
            case "thx_dlg"  :
            case "exit_dlg" :
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onNeutralClick(Bundle extras, String dialogTagId) { }

    @Override
    public void onNegativeClick(Bundle extras, String dialogTagId) { }
}
