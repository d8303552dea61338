/*
 * Keeps one SQLite table, package_list, holding a name, a package name and a STATUS flag for each
 * app, and reads rows back as PackageInfo objects. Each write opens the writable database, changes
 * it and closes it. Lookups by package name use the first matching row, or return a not-found
 * value (null or -1) when there is none. getAllPackages also fetches each app's icon from the
 * PackageManager, reached through the stored context. countSelected counts the rows whose STATUS
 * is 0.
 */
package com.bridarex.display.amoled.edge.lighting.EDGE_Display.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridarex.display.amoled.edge.lighting.EDGE_Display.model.PackageInfo;

import java.util.ArrayList;

public final class PackageDatabase extends SQLiteOpenHelper {
    private Context context;

    public PackageDatabase(Context context) {
        // Opens the database file package_db at schema version 1; onCreate builds the table the
        // first time it is opened.
        super(context, "package_db", null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // SQLite assigns ID. PACKAGE has no unique constraint, so the same package can be stored
        // twice, and the lookups below then see only the first row the cursor returns.
        database.execSQL("CREATE TABLE package_list(ID INTEGER PRIMARY KEY AUTOINCREMENT,NAME TEXT,PACKAGE TEXT,ICON BLOB,STATUS INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public final long insertPackage(PackageInfo packageInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", packageInfo.name);
        contentValues.put("PACKAGE", packageInfo.packageName);
        // ICON is never written, so that column stays NULL; getAllPackages loads icons from the
        // PackageManager instead. insert returns the new row ID, or -1 if the insert fails.
        contentValues.put("STATUS", Integer.valueOf(packageInfo.status));
        long rowId = writableDatabase.insert("package_list", null, contentValues);
        writableDatabase.close();
        return rowId;
    }

    public final PackageInfo findByPackage(String packageName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("package_list", new String[]{"ID", "NAME", "PACKAGE", "ICON", "STATUS"}, "PACKAGE=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    // The icon is left null, so callers that need one must load it themselves.
                    PackageInfo packageInfo = new PackageInfo(query.getInt(query.getColumnIndex("ID")), query.getString(query.getColumnIndex("NAME")), query.getString(query.getColumnIndex("PACKAGE")), null, query.getInt(query.getColumnIndex("STATUS")));
                    packageInfo.id = query.getInt(query.getColumnIndex("ID"));
                    return packageInfo;
                }
                query.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            } finally {
                query.close();
            }
        }
        query.close();
        return null;
    }

    public final String queryPackageName(String packageName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("package_list", new String[]{ "PACKAGE" }, "PACKAGE=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    // Returns the stored value, which equals the argument when a row is found. A
                    // non-null result therefore just means the package has a row.
                    return query.getString(query.getColumnIndex("PACKAGE"));
                }
                query.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return null;
            } finally {
                query.close();
            }
        }
        query.close();
        return null;
    }

    public final ArrayList<PackageInfo> getAllPackages() {
        ArrayList<PackageInfo> packageInfoArrayList = new ArrayList<>();
        // Rows come back sorted by NAME.
        Cursor rawQuery = getWritableDatabase().rawQuery("SELECT  * FROM package_list  ORDER BY NAME", null);
        try {
            PackageManager packageManager = context.getPackageManager();
            if (rawQuery.moveToFirst()) {
                while (true) {
                    String packageName = rawQuery.getString(rawQuery.getColumnIndex("PACKAGE"));
                    // getApplicationIcon throws when the package is no longer installed. The catch
                    // below then ends the loop, so the list holds only the rows read before that
                    // one.
                    packageInfoArrayList.add(new PackageInfo(rawQuery.getInt(rawQuery.getColumnIndex("ID")), rawQuery.getString(rawQuery.getColumnIndex("NAME")), packageName, packageManager.getApplicationIcon(packageName), rawQuery.getInt(rawQuery.getColumnIndex("STATUS"))));
                    if (!rawQuery.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            rawQuery.close();
            e.printStackTrace();
        }
        rawQuery.close();
        return packageInfoArrayList;
    }

    public final int getIdByPackage(String packageName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("package_list", new String[]{"ID"}, "PACKAGE=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    // -1 signals that no row was found, since AUTOINCREMENT IDs start at 1.
                    return query.getInt(query.getColumnIndex("ID"));
                }
                query.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return -1;
            } finally {
                query.close();
            }
        }
        query.close();
        return -1;
    }

    public final int countSelected() {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // STATUS 0 is the selected state. With rows whose STATUS is 0, 1 and 0 the result is 2;
        // with no match moveToFirst fails and the method returns 0.
        Cursor query = readableDatabase.query("package_list", new String[]{"ID"}, "STATUS=?", new String[]{"0"}, null, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    return query.getCount();
                }
                query.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            } finally {
                query.close();
            }
        }
        query.close();
        return 0;
    }
}
