/*
 * Supplies the app's prebuilt SQLite database: on first use, or after a version bump, it copies
 * the bundled raw resource into the app's databases folder and opens it. A stored preference named
 * "db_version" records which version was last installed. Each call to openDatabase repeats this
 * check and then opens the file.
 */
package com.ixdetro.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    private final int BUFFER_SIZE = 1024;
    public static final String PACKAGE_NAME = "com.ixdetro";
    public static final String DB_NAME = "initdata.db";
    /**
     * On devices where the data directory is "/data", this resolves to
     * "/data/data/com.ixdetro/databases".
     */
    public static final String DB_PATH = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/"+PACKAGE_NAME
            +"/databases";
    /**
     * Raising this above the stored "db_version" makes the next openDatabase call delete the local
     * copy and install the bundled one again.
     */
    public int DB_VERSION = 3;
    private SQLiteDatabase database;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        this.database = this.openDatabase(DB_PATH+"/"+DB_NAME);
        return database;
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            // The default of 0 means a fresh install always takes the delete-and-record branch
            // before the copy.
            int dbVersion = MyApplication.newInstance().getPreference().getInt("db_version",
                    0);
            if(dbVersion < DB_VERSION){
                if (new File(dbfile).exists()) {
                    new File(dbfile).delete();
                }
                // The new version is saved before the copy runs, so a failed copy is not retried
                // through this branch; the missing-file check below still retries it.
                MyApplication.newInstance().getPreference().edit().putInt("db_version", DB_VERSION).commit();
            }
            if (!(new File(dbfile).exists())) {
                InputStream is = this.context.getResources().openRawResource(R.raw.initdata); //欲导入的数据库
                if (!(new File(DB_PATH).exists())) {
                    new File(DB_PATH).mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];

                int count = 0;
                // read returns -1 at end of stream, so the loop stops there; each pass writes only
                // the count bytes actually read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

            db = SQLiteDatabase.openOrCreateDatabase(dbfile,null);
            return db;
        } catch (FileNotFoundException e) {
            Log.e("Database","File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database","IO exception");
            e.printStackTrace();
        }
        // Reached only after a caught exception, so the caller gets null when the copy fails.
        return db;
    }

}
