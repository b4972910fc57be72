/*
 * Stores count records in the action table through DBHelper and reads them back as CountModel
 * objects. saveAll passes each model to insertRecord, which writes it only when hasRecord finds no
 * row with the same token, comefrom and count type. getAll returns every stored row and clear
 * deletes them all. Every public method locks on this instance, so calls on one manager run one at
 * a time.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cmn.sjhg.rdmn.kge.entity.CountModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelperManager {

	private DBHelper dbHelper;
	private SQLiteDatabase writer;
	private SQLiteDatabase reader;

	public DBHelperManager(Context context) {
		dbHelper = new DBHelper(context);
		// Both handles are opened once in the constructor and kept for the manager's whole life;
		// this class never closes them.
		writer = dbHelper.getWritableDatabase();
		reader = dbHelper.getReadableDatabase();
	}

	/**
	 * A record counts as present when any row matches its token, comefrom and count type.
	 */
	private boolean hasRecord(CountModel model) {
		boolean hasRecord = true;
		synchronized (this) {
			Cursor rawQuery = reader
					.rawQuery(
							"select * from action where token=? and comefrom=? and count_type=?",
							new String[] { model.getToken(),
									model.getSource(), model.getCountType() });
			if (rawQuery == null || rawQuery.getCount() == 0) {
				hasRecord = false;
			}
			rawQuery.close();
		}
		return hasRecord;
	}

	/**
	 * Skips models already stored with the same token, comefrom and count type. The lock is reentrant, so
	 * taking it again in hasRecord does not block.
	 */
	private void insertRecord(CountModel model) {
		synchronized (this) {
			if (!hasRecord(model)) {
				writer.beginTransaction();
				try {
					// Values follow the column order: null lets _id autoincrement, then
					// count_type, token, ad_type and comefrom. The model's source therefore lands
					// in comefrom, which is the column getAll reads it back from.
					writer.execSQL(
							"insert into action values(null,?,?,?,?)",
							new Object[] { model.getCountType(),
									model.getToken(), model.getAdType(),
									model.getSource() });
					writer.setTransactionSuccessful();
				} finally {
					writer.endTransaction();
				}
			}
		}
	}

	public final List<CountModel> getAll() {
		synchronized (this) {
			List<CountModel> countModelList = new ArrayList<CountModel>();
			Cursor cursor = reader.rawQuery("select * from action",
					null);
			while (cursor.moveToNext()) {
				CountModel model = new CountModel();
				model.setSource(cursor.getString(cursor.getColumnIndex("comefrom")));
				model.setCountType(cursor.getString(cursor.getColumnIndex("count_type")));
				model.setAdType(cursor.getString(cursor.getColumnIndex("ad_type")));
				model.setToken(cursor.getString(cursor.getColumnIndex("token")));
				countModelList.add(model);
			}
			cursor.close();
			return countModelList;
		}
	}

	/**
	 * A null or empty list does nothing.
	 */
	public final void saveAll(List<CountModel> list) {
		synchronized (this) {
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++)
					insertRecord(list.get(i));

			}
		}
	}

	public final void clear() {
		synchronized (this) {
			// Removes every row but keeps the table, so later saveAll calls can insert again.
			writer.execSQL("delete from action");
		}
	}
}
