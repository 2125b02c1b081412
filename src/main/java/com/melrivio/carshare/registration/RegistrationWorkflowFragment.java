package com.melrivio.carshare.registration;

import android.support.v4.app.Fragment;

/**
 * One step of the registration: a wizard page of RegistrationFragment, or the only content of a
 * Picture*Activity. The step calls completeAction when it is done, which tells its host.
 */
public abstract class RegistrationWorkflowFragment extends Fragment {

    /**
     * Told when a step is done: the wizard moves on, a single-step activity finishes.
     */
    public interface StepCompletedInterface {
        void onStepCompleted();
    }

    private StepCompletedInterface completedCallback;

    public void setCompletedCallback(StepCompletedInterface completedCallback) {
        this.completedCallback = completedCallback;
    }

    /**
     * Called by the wizard when the step's page is shown.
     */
    public abstract void setActive();

    protected void completeAction() {
        if (completedCallback != null) {
            completedCallback.onStepCompleted();
        }
    }
}
