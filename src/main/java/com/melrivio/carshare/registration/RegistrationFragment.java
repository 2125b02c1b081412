package com.melrivio.carshare.registration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badoualy.stepperindicator.StepperIndicator;
import com.melrivio.carshare.ui.CustomViewPager;
import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ErrorCode;
import app.model.ResponseCallback;
import app.model.SdkCore;
import app.model.UserDocument;
import app.model.UserDocuments2;

/**
 * The registration wizard: phone number, PIN, ID card, licence, work id (only when the account has
 * work id pages to upload), payment, final. Pages change only when a step completes.
 */
public class RegistrationFragment extends Fragment implements RegistrationWorkflowFragment.StepCompletedInterface {

    private final List<RegistrationWorkflowFragment> steps = new ArrayList<>();
    private CustomViewPager pager;
    private StepperIndicator indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_fragment, container, false);
        pager = view.findViewById(R.id.registration_pager);
        indicator = view.findViewById(R.id.registration_pager_indicator);

        steps.clear();
        addStep(steps.size(), new PhoneNumberFragment(), new Bundle());
        addStep(steps.size(), new PhonePinFragment(), new Bundle());
        addStep(steps.size(), new PictureIdFragment(), new Bundle());
        addStep(steps.size(), new PictureLicenseFragment(), new Bundle());
        addStep(steps.size(), new PaymentFragment(), new Bundle());
        addStep(steps.size(), new FinalFragment(), new Bundle());

        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return steps.get(position);
            }

            @Override
            public int getCount() {
                return steps.size();
            }
        });
        pager.setPagingEnabled(false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                steps.get(position).setActive();
            }
        });
        indicator.setViewPager(pager);
        return view;
    }

    private void addStep(int position, RegistrationWorkflowFragment step, Bundle args) {
        args.putBoolean("FROM_WIZARD_REGISTRATION", true);
        step.setArguments(args);
        step.setCompletedCallback(this);
        steps.add(position, step);
    }

    @Override
    public void onStepCompleted() {
        if (steps.get(pager.getCurrentItem()) instanceof PhonePinFragment) {
            // Signed in now, so the account's documents tell whether work id pages are still to be
            // uploaded; that step then goes between the licence and the payment.
            SdkCore.transferManager.fetchUserDocuments(new ResponseCallback<UserDocuments2>() {
                @Override
                public void onSuccess(UserDocuments2 documents) {
                    UserDocument workId = documents.userDocument.get(DocTypeEnumPsaChina.WORK_ID.toString());
                    if (workId != null && !workId.uploadUrls.isEmpty()) {
                        Bundle args = new Bundle();
                        for (int i = 0; i < workId.uploadUrls.size() && i < 2; i++) {
                            args.putString("UPLOAD_URL_WORKID_URL_" + (i + 1), workId.uploadUrls.get(i).getUri().toString());
                        }
                        addStep(steps.size() - 2, new PictureWorkIdFragment(), args);
                        pager.getAdapter().notifyDataSetChanged();
                        indicator.setStepCount(steps.size());
                    }
                    showNextStep();
                }

                @Override
                public void onFailure(ErrorCode error) {
                    showNextStep();
                }
            });
        } else {
            showNextStep();
        }
    }

    private void showNextStep() {
        if (pager.getCurrentItem() < steps.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }
}
