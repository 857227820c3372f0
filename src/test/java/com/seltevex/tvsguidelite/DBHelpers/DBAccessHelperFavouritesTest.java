/*
 * Queries getFragmentCursor directly for several fragment ids and compares the _id sets returned
 * under the default favourites choice and under custom_fav. custom_fav narrows each list to a
 * subset of the default one, and leaves fragment 71 empty for selection "3". A second test checks
 * that a query made after close opens the database again.
 */
package com.seltevex.tvsguidelite.DBHelpers;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.seltevex.tvsguidelite.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DBAccessHelperFavouritesTest {

    /**
     * Reads the _id of every row and closes the cursor, so callers pass a fresh cursor and get
     * back a sorted set.
     */
    static Set<Integer> ids(Cursor c) {
        Set<Integer> ids = new TreeSet<>();
        while (c.moveToNext()) ids.add(c.getInt(c.getColumnIndex("_id")));
        c.close();
        return ids;
    }

    static Set<Integer> of(Integer... ids) {
        // Set.of throws IllegalArgumentException on a repeated id, so each expected id is listed
        // once.
        return new TreeSet<>(Set.of(ids));
    }

    @Test
    public void favouritesChoiceSelectsAllOrOnlyFavouriteRows() throws Exception {
        Host.installLibrary();
        DBAccessHelper db = Host.app().getDBAccessHelper();
        db.getDatabase().execSQL("INSERT INTO Fav VALUES (2, 0)");

        assertEquals(of(1, 2, 3, 4), ids(db.getFragmentCursor(Host.app(), "", 2)));
        assertEquals(of(1, 2, 3), ids(db.getFragmentCursor(Host.app(), "", 4)));
        assertEquals(of(1, 2, 12), ids(db.getFragmentCursor(Host.app(), "1", 5)));
        assertEquals(of(1, 2, 7, 9, 12), ids(db.getFragmentCursor(Host.app(), "1", 6)));
        assertEquals(of(4, 8, 10, 12), ids(db.getFragmentCursor(Host.app(), "3", 71)));

        // The same queries after switching to custom_fav return only subsets of the first results.
        Host.app().getSharedPreferences().edit().putString("shared_preferences_fav", "custom_fav").commit();
        assertEquals(of(1, 2, 3), ids(db.getFragmentCursor(Host.app(), "", 2)));
        assertEquals(of(1, 2), ids(db.getFragmentCursor(Host.app(), "", 4)));
        assertEquals(of(1), ids(db.getFragmentCursor(Host.app(), "1", 5)));
        assertEquals(of(1), ids(db.getFragmentCursor(Host.app(), "1", 6)));
        assertEquals(of(), ids(db.getFragmentCursor(Host.app(), "3", 71)));
    }

    @Test
    public void closedHelperOpensTheDatabaseAgainForTheNextQuery() throws Exception {
        Host.installLibrary();
        DBAccessHelper db = Host.app().getDBAccessHelper();
        db.getDatabase();
        // The query below must succeed on the closed helper without the test reopening anything.
        db.close();
        assertEquals(of(1, 2, 3, 4), ids(db.getFragmentCursor(Host.app(), "", 2)));
    }
}
