/*
 * Stores ModelBlogRadio entries in a local SQLite database named bibleallinone, in three tables
 * with the same eight TEXT columns: biblestories (toggled by the list adapter), storieschecked and
 * data_offline. The column order is id, thumbnail, title, soblog, linkaudio, type, like, content,
 * and every read method takes columns by index in that order. No column is a key, so duplicate
 * rows are possible; the list adapter counts matching rows before it inserts.
 */
package valmeria.com.blogradio.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import valmeria.com.blogradio.model.ModelBlogRadio;

public class DatabaseHandlerBlogRadio extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "bibleallinone";

    // Table names
    private static final String TABLE_BLOGAUDIO = "biblestories";
    private static final String TABLE_BLOGAUDIO_OFFLINE = "data_offline";
    private static final String TABLE_CHECK = "storieschecked";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SOBLOG = "soblog";
    private static final String KEY_LINKAUDIO = "linkaudio";
    private static final String KEY_LIKE = "like";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTENT = "content";

    private SQLiteDatabase db;

    /**
     * Nothing is opened here; SQLiteOpenHelper creates or opens the file, running onCreate if
     * needed, on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandlerBlogRadio (Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs only when the database file does not exist yet. Because the three layouts are
     * identical, one ModelBlogRadio fits a row of any table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_BLOGAUDIO_TABLE = "CREATE TABLE " + TABLE_BLOGAUDIO + "(" + KEY_ID + " TEXT," + KEY_THUMBNAIL + " TEXT," + KEY_TITLE + " TEXT," + KEY_SOBLOG + " TEXT," + KEY_LINKAUDIO + " TEXT," + KEY_TYPE + " TEXT," + KEY_LIKE + " TEXT," + KEY_CONTENT + " TEXT)";
        db.execSQL(CREATE_BLOGAUDIO_TABLE);

        String CREATE_BLOGAUDIO_CHECKKED_TABLE = "CREATE TABLE " + TABLE_CHECK + "(" + KEY_ID + " TEXT," + KEY_THUMBNAIL + " TEXT," + KEY_TITLE + " TEXT," + KEY_SOBLOG + " TEXT," + KEY_LINKAUDIO + " TEXT," + KEY_TYPE + " TEXT," + KEY_LIKE + " TEXT," + KEY_CONTENT + " TEXT)";
        db.execSQL(CREATE_BLOGAUDIO_CHECKKED_TABLE);

        String CREATE_BLOGAUDIO_OFFLINE_TABLE = "CREATE TABLE " + TABLE_BLOGAUDIO_OFFLINE + "(" + KEY_ID + " TEXT," + KEY_THUMBNAIL + " TEXT," + KEY_TITLE + " TEXT," + KEY_SOBLOG + " TEXT," + KEY_LINKAUDIO + " TEXT," + KEY_TYPE + " TEXT," + KEY_LIKE + " TEXT," + KEY_CONTENT + " TEXT)";
        db.execSQL(CREATE_BLOGAUDIO_OFFLINE_TABLE);

    }

    /**
     * Runs only when DATABASE_VERSION is raised. All rows of biblestories, storieschecked and
     * data_offline are lost before onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOGAUDIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHECK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOGAUDIO_OFFLINE);

        // Recreates the three tables empty after the drops.
        onCreate(db);
    }


    /**
     * Closes the field connection if one was set, then lets SQLiteOpenHelper close its own cached
     * connection.
     */
    @Override
    public synchronized void close() {
        if (db != null) db.close();
        super.close();
    }


    // Adding new entry
    public void addBlogAudio(ModelBlogRadio blog) {
        // getSTT is stored in soblog and getImageLike in like. The close below closes the helper's
        // shared connection, so the next call reopens it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, blog.getId());
        values.put(KEY_THUMBNAIL, blog.getThumnailImage());
        values.put(KEY_TITLE, blog.getTitle());
        values.put(KEY_SOBLOG, blog.getSTT());
        values.put(KEY_LINKAUDIO, blog.getLinkAudio());
        values.put(KEY_TYPE, blog.getTypeAudio());
        values.put(KEY_LIKE, blog.getImageLike());
        values.put(KEY_CONTENT, blog.getContentAudio());
        // Inserting Row
        db.insert(TABLE_BLOGAUDIO, null, values);
        db.close(); // Closing database connection
    }

    public void removeBlogAudio(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this id, whatever its type. String.valueOf turns a null id into
        // the text "null", which matches only that literal value.
        db.delete(TABLE_BLOGAUDIO, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    // Getting single entry
    ModelBlogRadio getBlogAudio(int id) {
        // The int id is converted to text to match the TEXT column. With no match, moveToFirst
        // fails and the getString call below throws.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_BLOGAUDIO, new String[] {KEY_ID, KEY_THUMBNAIL, KEY_TITLE, KEY_SOBLOG,
                        KEY_LINKAUDIO, KEY_TYPE, KEY_LIKE, KEY_CONTENT }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        ModelBlogRadio blog = new ModelBlogRadio(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
        cursor.close();
        // return entry
        return blog;
    }

    // Getting all entries
    public List<ModelBlogRadio> getAllBlogAudio() {
        // Returns rows in the order SQLite yields them; an empty table gives an empty list.
        List<ModelBlogRadio> blogList = new ArrayList<ModelBlogRadio>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLOGAUDIO;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelBlogRadio blog = new ModelBlogRadio();
                blog.setId(cursor.getString(0));
                blog.setThumnailImage(cursor.getString(1));
                blog.setTitle(cursor.getString(2));
                blog.setSTT(cursor.getString(3));
                blog.setLinkAudio(cursor.getString(4));
                blog.setTypeAudio(cursor.getString(5));
                blog.setImageLike(cursor.getString(6));
                blog.setContentAudio(cursor.getString(7));
                // Adding entry to list
                blogList.add(blog);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return entry list
        return blogList;
    }

    // Counting entries with the given id and type
    public int checkBlogAudio(String fieldValue, String fieldTypeValue) {
        // Returns the number of rows matching both id and type. For example, after two inserts of
        // id "5" with type "a" it returns 2; callers treat 0 as absent and anything higher as
        // present.
        String countQuery = "SELECT * FROM " + TABLE_BLOGAUDIO + " WHERE " + KEY_ID + " = ? AND " + KEY_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(fieldValue), String.valueOf(fieldTypeValue) });
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    // Adding new entry
    public void addBlogAudioCheck(ModelBlogRadio blog) {
        // Same mapping as addBlogAudio, written to storieschecked.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, blog.getId());
        values.put(KEY_THUMBNAIL, blog.getThumnailImage());
        values.put(KEY_TITLE, blog.getTitle());
        values.put(KEY_SOBLOG, blog.getSTT());
        values.put(KEY_LINKAUDIO, blog.getLinkAudio());
        values.put(KEY_TYPE, blog.getTypeAudio());
        values.put(KEY_LIKE, blog.getImageLike());
        values.put(KEY_CONTENT, blog.getContentAudio());
        // Inserting Row
        db.insert(TABLE_CHECK, null, values);
        db.close(); // Closing database connection
    }

    public void removeBlogAudioCheck(String id) {
        // Like removeBlogAudio, this deletes every storieschecked row with this id, whatever its
        // type.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CHECK, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    // Getting single entry
    ModelBlogRadio getBlogAudioCheck(int id) {
        // Same lookup as getBlogAudio against storieschecked; a missing id throws in the same way.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CHECK, new String[] {KEY_ID, KEY_THUMBNAIL, KEY_TITLE, KEY_SOBLOG,
                        KEY_LINKAUDIO, KEY_TYPE, KEY_LIKE, KEY_CONTENT }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        ModelBlogRadio blog = new ModelBlogRadio(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
        cursor.close();
        // return entry
        return blog;
    }

    // Getting all entries
    public List<ModelBlogRadio> getAllBlogAudioCheck() {
        List<ModelBlogRadio> blogList = new ArrayList<ModelBlogRadio>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelBlogRadio blog = new ModelBlogRadio();
                blog.setId(cursor.getString(0));
                blog.setThumnailImage(cursor.getString(1));
                blog.setTitle(cursor.getString(2));
                blog.setSTT(cursor.getString(3));
                blog.setLinkAudio(cursor.getString(4));
                blog.setTypeAudio(cursor.getString(5));
                blog.setImageLike(cursor.getString(6));
                blog.setContentAudio(cursor.getString(7));
                // Adding entry to list
                blogList.add(blog);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return entry list
        return blogList;
    }

    // Counting entries with the given id and type
    public int checkBlogAudioCheck(String fieldValue, String fieldTypeValue) {
        // Same count as checkBlogAudio, taken over storieschecked.
        String countQuery = "SELECT * FROM " + TABLE_CHECK + " WHERE " + KEY_ID + " = ? AND " + KEY_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(fieldValue), String.valueOf(fieldTypeValue) });
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    // Counting entries with the given type
    public int countItemCheckedType(String fieldTypeValue) {
        // Counts storieschecked rows of one type across all ids.
        String countQuery = "SELECT * FROM " + TABLE_CHECK + " WHERE  " + KEY_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(fieldTypeValue) });
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteAllItemsTableCheck(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties storieschecked only; the other two tables keep their rows.
        String query = "DELETE "+ " FROM " + TABLE_CHECK;
        db.execSQL(query);
    }

    public void addBlogAudioOffline(ModelBlogRadio blog) {
        // Rows in data_offline can be inserted, counted and listed through this class; only
        // onUpgrade's drop removes them.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, blog.getId());
        values.put(KEY_THUMBNAIL, blog.getThumnailImage());
        values.put(KEY_TITLE, blog.getTitle());
        values.put(KEY_SOBLOG, blog.getSTT());
        values.put(KEY_LINKAUDIO, blog.getLinkAudio());
        values.put(KEY_TYPE, blog.getTypeAudio());
        values.put(KEY_LIKE, blog.getImageLike());
        values.put(KEY_CONTENT, blog.getContentAudio());

        db.insert(TABLE_BLOGAUDIO_OFFLINE, null, values);
        db.close();
    }

    public int checkExistsAudioOffline(String fieldValue, String fieldTypeValue) {
        // Counts data_offline rows matching both id and type, so a caller can test for presence
        // before adding.
        String countQuery = "SELECT * FROM " + TABLE_BLOGAUDIO_OFFLINE + " WHERE " + KEY_ID + " = ? AND " + KEY_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(fieldValue), String.valueOf(fieldTypeValue) });
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads all of data_offline by column index, as getAllBlogAudio does for biblestories.
     */
    public List<ModelBlogRadio> getAllAudioOffline() {
        List<ModelBlogRadio> blogList = new ArrayList<ModelBlogRadio>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLOGAUDIO_OFFLINE;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelBlogRadio blog = new ModelBlogRadio();
                blog.setId(cursor.getString(0));
                blog.setThumnailImage(cursor.getString(1));
                blog.setTitle(cursor.getString(2));
                blog.setSTT(cursor.getString(3));
                blog.setLinkAudio(cursor.getString(4));
                blog.setTypeAudio(cursor.getString(5));
                blog.setImageLike(cursor.getString(6));
                blog.setContentAudio(cursor.getString(7));
                // Adding entry to list
                blogList.add(blog);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return entry list
        return blogList;
    }

}
