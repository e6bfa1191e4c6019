/*
 * Checks the stored search history through SearchDao's static insert, query and deleteAll calls:
 * words come back in insertion order with duplicates kept, and clearing the history still lets new
 * words be stored.
 */
package com.melbevik.zyjx;

import com.melbevik.zyjx.dao.SearchDao;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search history that MainSearchActivity keeps, through SearchDao and MyHelper's SQLite table. */
public class SearchHistoryTest extends AppTestBase {

    @Test
    public void insertedWordsAreListedAgainEvenTwice() {
        // The first assertion requires the history to be empty when each test starts.
        assertTrue(SearchDao.query().isEmpty());
        SearchDao.insert("挖掘机");
        SearchDao.insert("装载机");
        SearchDao.insert("挖掘机");
        assertEquals(Arrays.asList("挖掘机", "装载机", "挖掘机"), SearchDao.query());
    }

    @Test
    public void deleteAllEmptiesTheHistoryAndKeepsTheTable() {
        SearchDao.insert("吊车");
        SearchDao.deleteAll();
        assertTrue(SearchDao.query().isEmpty());
        SearchDao.insert("叉车");
        assertEquals(Arrays.asList("叉车"), SearchDao.query());
    }
}
