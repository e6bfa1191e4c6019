/*
 * Keeps a history of search strings in the "search" table of a local SQLite database opened
 * through MyHelper. insert adds one row, query reads every stored name into a list, and deleteAll
 * empties the table. Each call opens its own database connection and closes it before returning,
 * so the methods share no state and need no particular call order.
 */
package com.melbevik.zyjx.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melbevik.zyjx.app.App;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {
    /**
     * 增加搜索方法
     */
    public static void insert(String search_name) {
        // A failure is only printed; the caller gets no signal that the row was not stored.
        try {
            MyHelper myHelper = new MyHelper(App.getContext());
            SQLiteDatabase db = myHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("search_name", search_name);
            // The name is not checked against existing rows here, so inserting the same text twice
            // stores it twice.
            db.insert("search", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询搜索
     */
    public static List<String> query() {
        List<String> list = new ArrayList<>();
        try {
            MyHelper helper = new MyHelper(App.getContext());
            SQLiteDatabase db = helper.getReadableDatabase();
            // The query has no ORDER BY, so SQL does not fix the order of the returned names.
            Cursor cursor = db.rawQuery("select search_name from search", null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                list.add(name);
            }
            cursor.close();
            db.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        // On an empty table or any failure, this returns an empty list, never null.
        return list;
    }

    /**
     *删除数据
     */
    public static void deleteAll(){
        try {
            MyHelper myHelper = new MyHelper(App.getContext());
            SQLiteDatabase db = myHelper.getWritableDatabase();
            // Removes every row but keeps the table, so later inserts still work.
            db.execSQL("DELETE FROM search");
            db.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
