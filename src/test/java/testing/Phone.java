/*
 * install() must run before contact or call, because those insert through the application's
 * ContentResolver, which reaches this provider only once it is registered. insert and query map a
 * URI's first path segment to the table of the same name. The only exception is data/phones, which
 * reads a view joining each phone row to its contact's name row. Each install builds a new empty
 * database, so rows never carry over from an earlier install.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's contacts and call log: a provider over an in-memory database for both authorities,
 * filled through the ContentResolver as the system apps fill it (raw contact, name and phone rows).
 */
public class Phone extends ContentProvider {

    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    /**
     * In-memory database (a null path); its rows live only as long as this instance.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static Phone install() {
        Phone phone = new Phone();
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, phone);
        ShadowContentResolver.registerProviderInternal(android.provider.CallLog.AUTHORITY, phone);
        return phone;
    }

    private Phone() {
        // The unused column x lets an insert with empty values succeed, through the null-column
        // argument in insert.
        db.execSQL("create table raw_contacts(_id integer primary key, x)");
        db.execSQL("create table data(_id integer primary key, raw_contact_id, mimetype, data1, data2, data3)");
        db.execSQL("create table calls(_id integer primary key, number, name, date, type, duration)");
        // data/phones: each phone row with its contact's name
        db.execSQL("create view phones as select p._id, p.raw_contact_id contact_id, coalesce(n.data1, n.data2)"
                + " display_name, p.data1, p.data2 from data p left join data n on n.raw_contact_id = p.raw_contact_id"
                + " and n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "' where p.mimetype = '" + PHONE + "'");
    }

    public static void contact(String name, String... numbers) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // RawContacts.CONTENT_URI's path maps to raw_contacts, and parseId takes the new row id
        // from the returned URI.
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put(Data.RAW_CONTACT_ID, id);
        v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        v.put(StructuredName.DISPLAY_NAME, name);
        resolver.insert(Data.CONTENT_URI, v);
        // v is reused: RAW_CONTACT_ID stays, MIMETYPE is replaced, and NUMBER shares the data1 key
        // with DISPLAY_NAME, so phone rows carry the number, not the name.
        for (String number : numbers) {
            v.put(Data.MIMETYPE, PHONE);
            v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            resolver.insert(Data.CONTENT_URI, v);
        }
    }

    /**
     * The Calls keys used here match the calls table's column names. duration is never set, so it
     * stays null.
     */
    public static void call(String number, String name, int type, long date) {
        ContentValues v = new ContentValues();
        v.put(Calls.NUMBER, number);
        v.put(Calls.CACHED_NAME, name);
        v.put(Calls.TYPE, type);
        v.put(Calls.DATE, date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, v);
    }

    private static String table(Uri uri) {
        // For example, .../data/phones gives phones, .../data gives data and .../calls gives
        // calls. A path naming no table makes the SQLite call throw.
        return uri.getPath().equals("/data/phones") ? "phones" : uri.getPathSegments().get(0);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // No grouping; selection, arguments and sort order pass straight to SQLite.
        return db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // When the insert fails, db.insert gives -1 and the returned URI ends in -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), "x", values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        // delete and update always throw, so code that deletes or edits contacts or calls fails
        // with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] args) {
        throw new UnsupportedOperationException();
    }
}
