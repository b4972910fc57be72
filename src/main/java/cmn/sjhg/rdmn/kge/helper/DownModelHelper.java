/*
 * Opens the SQLite database downmodel.db at version 1 and creates the downmodel table of download
 * entries. Because pkgname is unique and not null, there is one entry per package, each with three
 * per-thread progress columns. onUpgrade does nothing.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownModelHelper extends SQLiteOpenHelper {

	public DownModelHelper(Context context) {
		super(context, "downmodel.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE IF NOT EXISTS downmodel(_id integer primary key autoincrement,pkgname varchar(100) unique not null,fileurl varchar(100),threadnumber integer,downprogress1 integer,downprogress2 integer,downprogress3 integer,token varchar(100),type varchar(100),comefrom varchar(100),codeid varchar(100),appname varchar(100),isinstall varchar(100));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
