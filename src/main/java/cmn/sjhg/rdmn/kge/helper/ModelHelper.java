/*
 * Opens the SQLite database model.db at version 1 and creates the model table. Each row holds an
 * ad record for a package along with its install state and install time. Unlike downmodel, pkgname
 * has no unique constraint here, and onUpgrade does nothing.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ModelHelper extends SQLiteOpenHelper {

	public ModelHelper(Context context) {
		super(context, "model.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE IF NOT EXISTS model(_id integer primary key autoincrement, token varchar(100),type varchar(100), pkgname varchar(100),comefrom varchar(100),codeid varchar(100),appname varchar(100),isinstall varchar(100),installtime varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
