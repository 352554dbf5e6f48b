/*
 * Stores BI events through EventsLocalDataSource on a Room database made for each test, then
 * reads, counts and deletes them. The first test sets one filter word and saves three events: one
 * that passes, one named with that word, and one stamped two days back. It expects only the first
 * to be read. The second test checks that a Single built once returns the same rows each time it
 * is subscribed, even after other DAO queries run in between.
 */
package com.zenvitec.bi;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.zenvitec.bi.data.filter.EventFilter;
import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.data.repository.event.local.BIDatabase;
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource;

import io.reactivex.Single;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** BI events kept on the device (Room) until sent: filtering, age limit and deletion. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventsLocalDataSourceTest {
    /**
     * Every event shares unit 5 and type "pop"; only the id, name and creation time change from
     * call to call.
     */
    private static EventData event(int id, String name, long createdAt) {
        return new EventData.Builder().id(id).unitId(5L).type("pop").name(name).createdAt(createdAt).build();
    }

    @Test
    public void keepsRecentEventsTheServerDidNotFilterOut() {
        EventFilter filter = new EventFilter();
        filter.updateFilteringWords(new JSONArray(Arrays.asList("noisy")));
        BIDatabase db = BIDatabase.createInstance(RuntimeEnvironment.getApplication(), "test");
        EventsLocalDataSource source = new EventsLocalDataSource(db.eventDao(), filter);
        long now = System.currentTimeMillis();

        // Two days is 2 * 86400000 ms, and the single result asserted below requires event 3 to
        // fall outside what getEvents returns.
        source.saveEvents(Arrays.asList(event(1, "click", now), event(2, "noisy", now),
                event(3, "show", now - 2 * 86400000L))).blockingGet();

        List<EventData> events = source.getEvents().blockingGet();
        assertEquals(1, events.size());
        assertEquals("click", events.get(0).getName());

        source.deleteEvents(events).blockingAwait();
        // The cast to int selects assertEquals(long, long). With an int literal and an Integer,
        // the call would match two overloads and would not compile.
        assertEquals(0, (int) source.getEventsCount().blockingGet());
        db.close();
    }

    @Test
    public void aQueryRunTwiceGivesItsOwnRowsBothTimes() {
        BIDatabase db = BIDatabase.createInstance(RuntimeEnvironment.getApplication(), "twice");
        EventsLocalDataSource source = new EventsLocalDataSource(db.eventDao(), new EventFilter());
        long now = System.currentTimeMillis();
        source.saveEvents(Arrays.asList(event(1, "click", now), event(3, "show", now - 2 * 86400000L))).blockingGet();

        Single<List<EventData>> events = source.getEvents();
        Single<Integer> count = source.getEventsCount();
        assertEquals(1, events.blockingGet().size());
        assertEquals(1, (int) count.blockingGet());
        // Another query of each kind is made before both are run again (as on a retry).
        db.eventDao().getEvents(0, 900);
        db.eventDao().getEventsCount(0);
        // The reused Singles must still yield one row each, so their results must not change after
        // the later DAO calls.
        assertEquals(1, events.blockingGet().size());
        assertEquals(1, (int) count.blockingGet());
        db.close();
    }
}
