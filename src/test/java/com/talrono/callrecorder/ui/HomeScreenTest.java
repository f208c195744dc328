/*
 * Drives HomeActivity under Robolectric over four records saved before each test: two incoming and
 * one outgoing with files, spread over two days, and one outgoing whose file was never made. A
 * list is read by switching the ViewPager to its tab, running the main looper and flattening every
 * TextView of the laid-out rows into one list, so the assertions index into header and row texts.
 * saved and idle are shared with CallDetailTest. One test covers the tabs, the day headers, the
 * dropping of the record without a file and the refresh on resume; the other covers a row's call,
 * favourite and detail actions.
 */
package com.talrono.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.ui.activities.CallDetailActivity;
import com.talrono.callrecorder.ui.activities.HomeActivity;

import io.objectbox.Box;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launcher's tabs, the lists with their date headers, and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * One day in milliseconds; NOON - DAY puts a record on the previous day.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    public static final long NOON = 1765886400000L; // 2025-12-16 12:00 UTC

    Box<CallRecord> box;
    CallRecord todayIn, todayOut, yesterdayIn, gone;

    /**
     * Fills a record and puts it in the store, which assigns its id. The number is "555" plus time
     * % 10000; every time used here ends in four zeros, so each number comes out as "5550".
     */
    public static CallRecord saved(Box<CallRecord> box, String name, String seed, long time, boolean withFile)
            throws IOException {
        CallRecord r = new CallRecord();
        r.setName(name);
        r.setNumber("555" + time % 10000);
        r.setSeed(seed);
        // Timestamp and duration are kept as strings; a duration of 65000 ms is 1 min 5 s and
        // shows as 01:05 in the list.
        r.setTimestamp(String.valueOf(time));
        r.setDuration("65000");
        // The file name comes from the time alone, so two records saved with the same time share
        // one path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Record_" + time + ".amr");
        if (withFile) {
            // createNewFile returns false for a file that already exists, so a leftover file fails
            // the test here.
            assertTrue(file.createNewFile());
        }
        // The path is stored even when no file is made, which is how setUp builds a record whose
        // recording is missing.
        r.setFilePath(file.getAbsolutePath());
        box.put(r);
        return r;
    }

    @Before
    public void setUp() throws IOException {
        box = CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class);
        yesterdayIn = saved(box, "Ann", "IN", NOON - DAY, true);
        todayIn = saved(box, "Bob", "IN", NOON, true);
        todayOut = saved(box, "Cy", "OUT", NOON + 60000, true);
        // gone has no file; the first test expects the home screen to remove it from the store.
        gone = saved(box, "Dee", "OUT", NOON + 120000, false);
    }

    static void idle() {
        // Runs every task queued on the main looper, such as page changes and list updates, so the
        // views show them before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rowTexts(RecyclerView list) {
        // Only children attached to the list at the moment are read, so rows scrolled out of view
        // are missing; a header gives one text and a record row three.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // Depth-first, so texts come in view order within a row; any TextView subclass counts,
        // empty text included.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static RecyclerView page(HomeActivity activity, int tab, int listId) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(tab);
        idle();
        return activity.findViewById(listId);
    }

    @Test
    public void tabsListTheirRecordsUnderOneHeaderPerDay() throws IOException {
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        // Start-up requests permissions, and RECORD_AUDIO must be among the last ones requested.
        assertTrue(List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.RECORD_AUDIO));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("FAVORITES", tabs.getTabAt(3).getText());

        RecyclerView all = page(activity, 0, R.id.rvAllCalls);
        // The two records are a day apart, so their labels differ and each day gets its own
        // header.
        String yesterday = yesterdayIn.getDateLabel(), today = todayIn.getDateLabel();
        assertFalse(yesterday.equals(today));
        List<String> texts = rowTexts(all);
        // Texts run header, then three per record: yesterday's header at 0, Ann at 1 and her
        // duration 01:05 at 3, today's header at 4, Bob at 5, Cy at 8. Two headers plus three
        // records times three gives 11, so gone has no row.
        assertEquals(yesterday, texts.get(0));
        assertEquals("Ann", texts.get(1));
        assertEquals("01:05", texts.get(3));
        assertEquals(today, texts.get(4));
        assertEquals("Bob", texts.get(5));
        assertEquals("Cy", texts.get(8));
        assertEquals(11, texts.size());
        assertNull("a record without its file leaves the store", box.get(gone.id));

        // Eve is saved after the screen is up, three minutes after NOON, and is the latest record.
        saved(box, "Eve", "IN", NOON + 180000, true);
        // Pausing and resuming must make the screen read the store again.
        controller.pause().resume();
        // Eve's row comes last and may lie below the visible rows, so the list is scrolled there
        // and the looper run before the texts are read.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        idle();
        assertTrue("a record made while away shows on return", rowTexts(all).contains("Eve"));

        // The incoming tab starts with yesterday's header and Ann, its earliest record.
        assertEquals(List.of(yesterday, "Ann"), rowTexts(page(activity, 1, R.id.rvInCalls)).subList(0, 2));
        List<String> out = rowTexts(page(activity, 2, R.id.rvOutCalls));
        assertEquals(List.of(today, "Cy"), out.subList(0, 2));
        // One header plus Cy's three texts; gone has left the store, so it adds nothing.
        assertEquals(4, out.size());
    }

    @Test
    public void rowActionsDialFavouriteAndOpenTheDetail() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView all = page(activity, 0, R.id.rvAllCalls);
        // Children count one per row, unlike texts: 0 is yesterday's header, 1 Ann, 2 today's
        // header, 3 Bob, 4 Cy.
        View bobRow = all.getChildAt(3);
        ShadowActivity shadow = shadowOf(activity);

        bobRow.findViewById(R.id.action_call).performClick();
        // The call action starts a dial intent with tel: and the record's number, so it does not
        // place the call.
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + todayIn.number, dial.getDataString());

        // The favourite flag reaches the store only after the looper runs; the favourites tab then
        // shows today's header and Bob's row, four texts.
        bobRow.findViewById(R.id.action_fav).performClick();
        idle();
        assertTrue(box.get(todayIn.id).isFav);
        List<String> favourites = rowTexts(page(activity, 3, R.id.rvFavCalls));
        assertEquals(List.of(todayIn.getDateLabel(), "Bob"), favourites.subList(0, 2));
        assertEquals(4, favourites.size());

        // The list is looked up again after switching back to the first tab.
        all = page(activity, 0, R.id.rvAllCalls);
        // Child 4 is Cy's row. Tapping its det_container starts CallDetailActivity for a result
        // with request code 200 and Cy's id; -1 is only the default returned if the extra were
        // missing.
        all.getChildAt(4).findViewById(R.id.det_container).performClick();
        ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
        assertEquals(200, detail.requestCode);
        assertEquals(CallDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals((long) todayOut.id, detail.intent.getLongExtra("KEY_CR_ID", -1));
    }
}
