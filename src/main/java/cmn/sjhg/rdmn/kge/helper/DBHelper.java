/*
 * Opens the SQLite database "yx_sdk" at schema version 1 and creates its one action table of count
 * records on first open. onUpgrade does nothing, so raising the version leaves the table as it is.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "yx_sdk", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS action(_id integer primary key autoincrement, count_type varchar(100),token varchar(100), ad_type varchar(100),comefrom varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
