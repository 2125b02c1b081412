package com.melrivio.carshare.registration;

import static com.melrivio.carshare.AppTestSupport.await;
import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.services.FileUploadService;
import com.melrivio.carshare.whed.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.model.ErrorCode;
import app.model.ResponseCallback;
import app.model.SdkCore;
import app.model.UserDocument;
import app.model.UserDocuments2;
import backend.Server;
import backend.Sms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The phone registration wizard (RegistrationActivity > RegistrationFragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the steps show the photos (ImageView.setImageURI)
public class RegistrationTest {

    private Server server;
    private RegistrationActivity activity;
    private ViewPager pager;

    /** The guest opens the wizard from the map's side menu. */
    @Before
    public void openWizard() throws Exception {
        server = AppTestSupport.startBackendAndApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A camera app to take the selfie.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        MainActivity map = AppTestSupport.openMap();
        waitUntil(() -> map.findViewById(R.id.nav_registration) != null);
        map.findViewById(R.id.nav_registration).performClick();
        activity = Robolectric.buildActivity(RegistrationActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        pager = activity.findViewById(R.id.registration_pager);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T step(final Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentById(R.id.registration_content)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        throw new AssertionError("no step " + type.getSimpleName());
    }

    private static void click(final Fragment step, final int id) {
        shadowOf(Looper.getMainLooper()).idle();
        step.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(final String name, final int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks a photo from the album through the step's photo dialog. */
    private void pickFromAlbum(final Fragment step, final int button, final File photo) {
        click(step, button);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("photo_pick");
        dialog.getView().findViewById(R.id.btn_choose_from_album).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterPhoneNumber(final String number) {
        PhoneNumberFragment phoneStep = step(PhoneNumberFragment.class);
        ((TextView) phoneStep.getView().findViewById(R.id.registration_phone_value)).setText(number);
        ((CheckBox) phoneStep.getView().findViewById(R.id.registration_terms_and_conditions_check)).setChecked(true);
        click(phoneStep, R.id.registration_phone_number_confirm_btn);
    }

    private void enterPin(final String pin) {
        PhonePinFragment pinStep = step(PhonePinFragment.class);
        ((TextView) pinStep.getView().findViewById(R.id.registration_phone_pin_value)).setText(pin);
        click(pinStep, R.id.registration_phone_pin_confirm_btn);
    }

    @Test
    public void registersANewCustomerStepByStep() throws Exception {
        // Phone number: the customer is created (usersWithInvoice) and gets a PIN by SMS.
        enterPhoneNumber("13900000009");
        waitUntil(() -> pager.getCurrentItem() == 1);

        // PIN: signs in; the new account still has its work id to upload, so that step is added.
        enterPin(Sms.lastPin(server, "+8613900000009"));
        waitUntil(() -> pager.getCurrentItem() == 2);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("+8613900000009", SdkCore.userManager.getActiveAccount().login);

        // ID card: front and back are read by the document gateway, then the selfie.
        PictureIdFragment idStep = step(PictureIdFragment.class);
        pickFromAlbum(idStep, R.id.registration_id_front, picture("id-front", Color.RED));
        waitUntil(() -> idStep.getView().findViewById(R.id.pic_upload_progress).getVisibility() != android.view.View.VISIBLE);
        pickFromAlbum(idStep, R.id.registration_id_back, picture("id-back", Color.GREEN));
        waitUntil(() -> idStep.getView().findViewById(R.id.pic_upload_progress).getVisibility() != android.view.View.VISIBLE);
        assertTrue(((TextView) idStep.getView().findViewById(R.id.id_number)).getText().length() == 18);
        click(idStep, R.id.registration_id_face_recognition);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File[] taken = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, taken.length);
        picture("selfie", Color.BLUE).renameTo(taken[0]);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        waitUntil(() -> idStep.getView().findViewById(R.id.registration_id_confirm_btn).isEnabled());
        click(idStep, R.id.registration_id_confirm_btn);
        waitUntil(() -> pager.getCurrentItem() == 3);

        // Licence: front and back read by the gateway, fields filled.
        PictureLicenseFragment licenceStep = step(PictureLicenseFragment.class);
        pickFromAlbum(licenceStep, R.id.registration_license_front, picture("dl-front", Color.YELLOW));
        waitUntil(() -> licenceStep.getView().findViewById(R.id.pic_upload_progress).getVisibility() != android.view.View.VISIBLE);
        pickFromAlbum(licenceStep, R.id.registration_license_back, picture("dl-back", Color.CYAN));
        waitUntil(() -> licenceStep.getView().findViewById(R.id.registration_license_confirm_btn).isEnabled());
        click(licenceStep, R.id.registration_license_confirm_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitUntil(() -> pager.getCurrentItem() == 4);

        // Work id: the photo, taken with the camera, goes to the document's upload URL through FileUploadService.
        PictureWorkIdFragment workIdStep = step(PictureWorkIdFragment.class);
        click(workIdStep, R.id.registration_workid_front);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("photo_pick")).getView()
                .findViewById(R.id.btn_camera).performClick();
        capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture("work-front", Color.MAGENTA).renameTo(
                new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileUploadService.class.getName(), upload.getComponent().getClassName());
        FileUploadService uploader = Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1).get();
        waitUntil(() -> shadowOf(uploader).isStoppedBySelf());
        pickFromAlbum(workIdStep, R.id.registration_workid_back, picture("work-back", Color.BLACK));
        click(workIdStep, R.id.registration_workid_confirm_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // Payment: nothing is due, so the step passes by itself; then the final step closes.
        waitUntil(() -> pager.getCurrentItem() == 6);
        click(step(FinalFragment.class), R.id.registration_final_confirm_btn);
        assertTrue(activity.isFinishing());

        // The backend holds the ID card (front, back), the licence (front, back) and the work id.
        UserDocuments2[] documents = new UserDocuments2[1];
        assertEquals(null, await(callback -> SdkCore.transferManager.fetchUserDocuments(new ResponseCallback<UserDocuments2>() {
            @Override public void onSuccess(UserDocuments2 result) { documents[0] = result; callback.onSuccess(null); }
            @Override public void onFailure(ErrorCode error) { callback.onFailure(error); }
        })));
        int pages = 0;
        for (UserDocument document : documents[0].userDocument.values()) pages += document.files.size();
        assertEquals(2 + 2 + 1, pages);
        assertTrue(documents[0].userDocument.get(DocTypeEnumPsaChina.WORK_ID.toString()).uploadUrls.isEmpty());
    }

    @Test
    public void aKnownNumberGetsANewPinAndAWrongPinIsRefused() {
        // The number is already a customer's (422 → CODE_3001): a new PIN is requested instead.
        enterPhoneNumber("13800000002");
        waitUntil(() -> pager.getCurrentItem() == 1);
        waitUntil(() -> Sms.lastPin(server, "+8613800000002") != null);

        String wrong = Sms.lastPin(server, "+8613800000002").equals("000000") ? "111111" : "000000";
        enterPin(wrong);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("login_error_dlg") != null);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(SdkCore.userManager.getActiveAccount().login.equals("+8613800000002"));
    }

    @Test
    public void confirmNeedsAValidNumberAndTheTerms() {
        PhoneNumberFragment phoneStep = step(PhoneNumberFragment.class);
        TextView number = phoneStep.getView().findViewById(R.id.registration_phone_value);
        CheckBox terms = phoneStep.getView().findViewById(R.id.registration_terms_and_conditions_check);
        android.view.View confirm = phoneStep.getView().findViewById(R.id.registration_phone_number_confirm_btn);

        assertFalse(confirm.isEnabled());
        number.setText("23900000009");          // must start with 1
        terms.setChecked(true);
        assertFalse(confirm.isEnabled());
        number.setText("13900000009");
        terms.setChecked(false);
        assertFalse(confirm.isEnabled());
        terms.setChecked(true);
        assertTrue(confirm.isEnabled());
    }

    /** An account whose work id is already uploaded goes from the licence straight to payment. */
    @Test
    public void theWorkIdStepIsLeftOutWhenNothingIsToUpload() {
        AppTestSupport.signIn("bob@example.com", "bob-pass-2", null);
        pager.setCurrentItem(1);
        RegistrationFragment wizard = (RegistrationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.registration_content);

        wizard.onStepCompleted();
        waitUntil(() -> pager.getCurrentItem() == 2);

        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof PictureLicenseFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof PaymentFragment);
    }
}
