/*
 * Last page of the registration workflow: tapping its confirm button while enabled finishes the
 * hosting activity. Its setActive hook is empty, so showing this page starts no work.
 */
package com.melrivio.carshare.registration;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

public class FinalFragment extends RegistrationWorkflowFragment {

    @BindView(R.id.registration_final_confirm_btn)
    AppCompatButton confirmBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_final_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.registration_final_confirm_btn)
    public void onNextClick(View v) {
        if (v.isEnabled()) {
            getActivity().finish();
        }
    }

    @Override
    public void setActive() {

    }
}
