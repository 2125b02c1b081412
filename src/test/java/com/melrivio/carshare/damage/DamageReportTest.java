package com.melrivio.carshare.damage;

import static com.melrivio.carshare.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrivio.carshare.AppTestSupport;
import com.melrivio.carshare.StartExample;
import com.melrivio.carshare.activities.FeatureActivity;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.services.FileUploadService;
import com.melrivio.carshare.whed.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Damage report (FeatureActivity 3216 > DamageReportFragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DamageReportTest {

    private Server server;
    private FeatureActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // The animation clock (by which the pager settles) is kept per thread and remembers the
        // last time it gave out, which an earlier test on this thread may have left ahead of this
        // test's clock: unlock it and let it read this test's time.
        AnimationUtils.unlockAnimationClock();
        AnimationUtils.currentAnimationTimeMillis();
        server = AppTestSupport.startBackendAndApp();
        AppTestSupport.signIn("alice@example.com", "alice-pass-1", null);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(server);
    }

    /** Opens the report of a booking that the backend does not know (the editor's rules need none). */
    private void open(final String bookingId) {
        open(new Intent(RuntimeEnvironment.getApplication(), FeatureActivity.class)
                .putExtra("feature_type", 3216)
                .putExtra("vehicle_id", "v-1")
                .putExtra("booking_id", bookingId)
                .putExtra("user_id", "u-1")
                .putExtra("feature_is_car_unlocked", false));
    }

    private void open(final Intent intent) {
        activity = Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.damage_report_pager);
        click(R.id.damage_report_add_new_damage_btn);
    }

    private void click(final int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = null;
        for (android.support.v4.app.Fragment page : activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (page != null && page.getView() != null && page.getView().findViewById(id) != null) {
                view = page.getView().findViewById(id);
            }
        }
        (view != null ? view : activity.findViewById(id)).performClick();
        frames(500);
    }

    /** Lets time pass while the window is drawn, frame by frame, as a screen would (the pager settles in draw). */
    private void frames(final int millis) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int elapsed = 0; elapsed < millis; elapsed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private int reports() {
        return ((RecyclerView) activity.findViewById(R.id.reported_damages_list)).getAdapter().getItemCount();
    }

    @Test
    public void reportsADamageWithItsPicture() throws Exception {
        // The map's damage tool, once v-3 is booked, opens the report of that booking.
        MainActivity map = AppTestSupport.openMap();
        AppTestSupport.book(map, "v-3");
        map.findViewById(R.id.damage_feature).performClick();
        open(shadowOf(map).getNextStartedActivity());

        click(R.id.car_part_front);
        assertEquals(1, pager.getCurrentItem());
        click(R.id.severity_deep);
        assertEquals(2, pager.getCurrentItem());

        // The camera writes the picture to the file behind EXTRA_OUTPUT.
        click(R.id.take_picture_btn);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(activity.getExternalFilesDir("report_pictures"), output.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        frames(3000);
        assertEquals(1, reports());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.damage_report_editor_view).getVisibility());

        // Sending posts the report, then hands the picture and its ticket to the upload service.
        ShadowLog.clear();
        click(R.id.damage_report_send_btn);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        @SuppressWarnings("unchecked")
        List<app.model.NameValuePair> files = (List<app.model.NameValuePair>) upload.getSerializableExtra("file_to_upload");
        assertEquals(picture.getAbsolutePath(), files.get(0).key);
        assertTrue(files.get(0).value.startsWith(StartExample.backendUrl() + "/uploads/"));
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("File Uploaded")));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("thx_dlg"));
    }

    /** Sections finish only in order: a severity tapped before a part is chosen is ignored. */
    @Test
    public void severityCountsOnlyAfterThePart() {
        open("j-none");
        click(R.id.severity_light);
        assertEquals(0, pager.getCurrentItem());

        click(R.id.car_part_rear_left);
        click(R.id.severity_light);
        assertEquals(2, pager.getCurrentItem());
        click(R.id.report_done_button);
        assertEquals(1, reports());
        assertEquals(0, pager.getCurrentItem());
    }

    /** Of two reports' rows, an opened one stays open when the list is bound again; opening the other closes it. */
    @Test
    public void rowsKeepTheirSwipeState() {
        open("j-none");
        click(R.id.car_part_roof);
        click(R.id.severity_dent);
        click(R.id.report_done_button);
        click(R.id.damage_report_add_btn);
        click(R.id.car_part_rear);
        click(R.id.severity_light);
        click(R.id.report_done_button);
        assertEquals(2, reports());

        RecyclerView list = activity.findViewById(R.id.reported_damages_list);
        swipeLayout(list, 0).open(true);
        frames(1000);
        list.getAdapter().notifyDataSetChanged();
        frames(500);
        assertTrue(isOpen(swipeLayout(list, 0)));
        assertTrue(!isOpen(swipeLayout(list, 1)));

        swipeLayout(list, 1).open(true);
        frames(1000);
        list.getAdapter().notifyDataSetChanged();
        frames(500);
        assertTrue(!isOpen(swipeLayout(list, 0)));
        assertTrue(isOpen(swipeLayout(list, 1)));
    }

    private static SwipeRevealLayout swipeLayout(final RecyclerView list, final int position) {
        return (SwipeRevealLayout) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row's front (its last child) is moved aside from the left edge when open. */
    private static boolean isOpen(final SwipeRevealLayout row) {
        return row.getChildAt(1).getLeft() < 0;
    }

    /** Leaving with a report not sent yet asks first. */
    @Test
    public void leavingWithAnUnsentReportAsks() {
        open("j-none");
        click(R.id.car_part_roof);
        click(R.id.severity_dent);
        click(R.id.report_done_button);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit_dlg");
        assertNotNull(exit);
        assertTrue(!activity.isFinishing());
    }
}
