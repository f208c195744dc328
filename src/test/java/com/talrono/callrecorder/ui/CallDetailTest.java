/*
 * Runs CallDetailActivity under Robolectric against one record saved with HomeScreenTest.saved,
 * opening the screen through an intent that carries the record's id. One test plays the recording,
 * saves a note through the note dialog, then cancels and confirms the delete dialog, reading the
 * store back after each step. The other test checks that with the ad-free flag set, the banner
 * gets no request and no interstitial is built. Dialog buttons are pressed on whichever dialog was
 * shown last, and HomeScreenTest.idle runs the main looper so that posted work finishes before the
 * store is read.
 */
package com.talrono.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.talrono.callrecorder.CallRecorderApp;
import com.talrono.callrecorder.R;
import com.talrono.callrecorder.core.session.SessionManager;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.ui.activities.CallDetailActivity;

import io.objectbox.Box;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The detail screen plays, notes and deletes a record; ads only without the ad-free flag. */
@RunWith(RobolectricTestRunner.class)
public class CallDetailTest {
    Box<CallRecord> box;
    /**
     * Saved again before each test together with an empty file on disk, so that playing and
     * deleting have a real file to act on.
     */
    CallRecord record;

    @Before
    public void setUp() throws Exception {
        box = CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class);
        // Ann, incoming, at NOON, with her file; saved() asserts that this file did not exist
        // before.
        record = HomeScreenTest.saved(box, "Ann", "IN", HomeScreenTest.NOON, true);
    }

    CallDetailActivity open() {
        // The id goes in as a long under KEY_CR_ID, the same extra HomeActivity puts when a row
        // opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDetailActivity.class)
                .putExtra("KEY_CR_ID", (long) record.id);
        // setup() takes the activity to resumed and visible, so its views and dialogs can be
        // clicked at once.
        return Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
    }

    static AlertDialog dialog() {
        // The latest dialog is fetched on each call, so right after a click that opens a dialog,
        // it is that dialog; the cast fails if that dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void playNoteAndDelete() {
        // ShadowMediaPlayer needs media info for a data source before it can play it; 65000 ms is
        // the duration saved() writes, and 0 makes preparing take no time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.filePath),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        CallDetailActivity activity = open();
        // A request on the banner shows that loadAd was called, since the ad-free flag is not set
        // in this test.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getRequest());

        activity.findViewById(R.id.play_rec).performClick();
        // mediaPlayer is a static field, so it is read from the class.
        assertTrue(CallDetailActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(record.filePath),
                shadowOf(CallDetailActivity.mediaPlayer).getDataSource());

        // The dialog's EditText has the same id, R.id.note, as the button, so it must be looked up
        // in the dialog rather than in the activity.
        activity.findViewById(R.id.note).performClick();
        ((EditText) dialog().findViewById(R.id.note)).setText("call back on Monday");
        // Saving is checked only after idle() has run the posted work.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.idle();
        assertEquals("call back on Monday", box.get(record.id).notes);

        activity.findViewById(R.id.del).performClick();
        // Cancelling must leave the record in the store.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        HomeScreenTest.idle();
        assertNotNull(box.get(record.id));
        activity.findViewById(R.id.del).performClick();
        // Confirming removes the record and its file and finishes the screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HomeScreenTest.idle();
        assertNull(box.get(record.id));
        assertFalse(new File(record.filePath).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adFreeFlagStopsTheBannerRequest() {
        // Set before the activity is built, so the flag is already in place when the screen sets
        // up its ads.
        SessionManager.getInstance().setIsPurchaseAdFree(true);
        CallDetailActivity activity = open();
        assertNull(((AdView) activity.findViewById(R.id.adView)).getRequest());
        // No interstitial is created either.
        assertNull(activity.interstitialAd);
    }
}
