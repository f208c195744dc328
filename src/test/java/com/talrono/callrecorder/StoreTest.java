/*
 * Checks, under Robolectric, that the application built from the manifest opens an ObjectBox store
 * and preferences that the rest of the app reaches through CallRecorderApp.getInstance() and
 * SessionManager. Call records and contacts are put into their boxes, then read back by id and by
 * property queries. A SessionManager setter is checked against the raw preferences file it writes.
 * The record helper gives every call record the same name and number, so the tests tell records
 * apart only by seed, timestamp and favourite flag.
 */
package com.talrono.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrono.callrecorder.core.session.SessionManager;
import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.data.CallRecord_;
import com.talrono.callrecorder.data.Contact;
import com.talrono.callrecorder.data.Contact_;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application made from the manifest opens its store and its preferences. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Builds an unsaved record; its id stays unset until a box put assigns one.
     */
    static CallRecord record(String seed, String timestamp, boolean fav) {
        CallRecord r = new CallRecord();
        r.setName("Ann");
        r.setNumber("5551234");
        r.setSeed(seed);
        r.setTimestamp(timestamp);
        r.setFav(fav);
        return r;
    }

    @Test
    public void callRecordsComeBackByIdSeedAndFavourite() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CallRecorderApp);
        Box<CallRecord> box = CallRecorderApp.getInstance().boxStore.boxFor(CallRecord.class);
        CallRecord in = record("IN", "1700000000000", false);
        // Two of these records share seed "IN" and two are favourites, which is what the query
        // counts below rely on.
        box.put(in, record("OUT", "1700000100000", true), record("IN", "1600000000000", true));

        CallRecord back = box.get(in.getId());
        assertEquals("5551234", back.number);
        assertEquals("IN", back.seed);

        // Case-insensitive equality on the seed matches both "IN" records. Both timestamps are
        // 13-digit strings, so ordering them as text gives the same order as by number, which puts
        // "1600000000000" ahead of "1700000000000".
        List<CallRecord> incoming = box.query()
                .equal(CallRecord_.seed, "IN", QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .order(CallRecord_.timestamp).build().find();
        assertEquals(2, incoming.size());
        assertEquals("1600000000000", incoming.get(0).timestamp);

        List<CallRecord> favourites = box.query().equal(CallRecord_.isFav, true).build().find();
        assertEquals(2, favourites.size());
        back.setFav(true);
        // Putting a record that already has an id updates it in place, so the favourite count
        // rises to 3 while the box count stays at 3.
        box.put(back);
        assertEquals(3, box.query().equal(CallRecord_.isFav, true).build().find().size());
        assertEquals(3, box.count());
    }

    @Test
    public void contactFilterTypeIsStoredAndQueried() {
        Box<Contact> box = CallRecorderApp.getInstance().boxStore.boxFor(Contact.class);
        Contact ignored = new Contact();
        ignored.setName("Bob");
        ignored.setMobileNumber("5550001");
        ignored.setFilterType(0);
        Contact recorded = new Contact();
        recorded.setName("Cy");
        recorded.setMobileNumber("5550002");
        recorded.setFilterType(1);
        recorded.isChecked = true;
        box.put(ignored, recorded);

        // Filter type 1 selects only "Cy", and the stored isChecked flag comes back true with it.
        List<Contact> recordList = box.query().equal(Contact_.filterType, 1).build().find();
        assertEquals(1, recordList.size());
        assertEquals("Cy", recordList.get(0).getName());
        assertTrue(recordList.get(0).isChecked);
        assertEquals(0, box.get(ignored.getId()).getFilterType());
    }

    @Test
    public void sessionManagerReadsTheAppPreferences() {
        // The setter writes to the file named after the package, opened here with mode 0, so the
        // assertion sees the value without going through SessionManager.
        SessionManager.getInstance().setIsPurchaseAdFree(true);
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.talrono.callrecorder", 0)
                .getBoolean(SessionManager.KEY_IS_PURCHASED_AD_FREE, false));
    }
}
