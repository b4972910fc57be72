/*
 * Reads and writes the model table through ModelHelper, converting between rows and Model objects.
 * insert adds a row, and exists and getByPkgName look one up by package name. getAll returns all
 * rows, and updateInstallInfo rewrites only the isinstall and installtime columns for a package.
 * Each public method locks on this instance.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cmn.sjhg.rdmn.kge.entity.Model;

import java.util.ArrayList;
import java.util.List;

public class ModelHelperManager {

	private ModelHelper helper;
	private SQLiteDatabase writer;
	private SQLiteDatabase reader;

	public ModelHelperManager(Context context) {
		helper = new ModelHelper(context);
		writer = helper.getWritableDatabase();
		reader = helper.getReadableDatabase();
	}

	public final List<Model> getAll() {
		synchronized (this) {
			List<Model> list = new ArrayList<Model>();
			Cursor cursor = reader.rawQuery("select * from model", null);
			while (cursor.moveToNext()) {
				Model model = new Model();
				model.setToken(cursor.getString(cursor.getColumnIndex("token")));
				model.setAdType(cursor.getString(cursor.getColumnIndex("type")));
				model.setPkgName(cursor.getString(cursor.getColumnIndex("pkgname")));
				model.setComefrom(cursor.getString(cursor
						.getColumnIndex("comefrom")));
				String adcodeid = cursor.getString(cursor.getColumnIndex("codeid"));
				model
						.setAppName(cursor.getString(cursor
								.getColumnIndex("appname")));
				model.setIsInstall(cursor.getString(cursor
						.getColumnIndex("isinstall")));
				model.setInstallTime(cursor.getString(cursor
						.getColumnIndex("installtime")));
				// Empty or null codeid text reads back as 0.
				if (!TextUtils.isEmpty(adcodeid)) {
					model.setAdcodeid(Integer.parseInt(adcodeid));
				} else {
					model.setAdcodeid(0);
				}
				list.add(model);
			}
			cursor.close();
			return list;
		}
	}

	public final void insert(Model model) {
		synchronized (this) {
			writer.beginTransaction();
			try {
				// The ad code id is stored as its decimal string, e.g. 42 becomes "42". getAll and
				// getByPkgName parse it back with Integer.parseInt.
				writer.execSQL("insert into model values(null,?,?,?,?,?,?,?,?)",
						new Object[] { model.getToken(), model.getAdType(),
								model.getPkgName(), model.getComefrom(),
								model.getAdcodeid() + "", model.getAppName(),
								model.getIsInstall(), model.getInstallTime() });
				writer.setTransactionSuccessful();
			} finally {
				writer.endTransaction();
			}
		}
	}

	public final boolean exists(String pkgName) {
		boolean exists = true;

		synchronized (this) {
			Cursor cursor = reader.rawQuery("select * from model where pkgname=?",
					new String[] { pkgName });
			// Looks at every row with this package name; since pkgname is not unique, more than
			// one may match.
			if (cursor == null || cursor.getCount() == 0) {
				exists = false;
			}
			cursor.close();
		}
		return exists;
	}

	public final Model getByPkgName(String pkgName) {
		synchronized (this) {
			Cursor cursor = reader.rawQuery("select * from model where pkgname=?",
					new String[] { pkgName });
			Model model = new Model();
			// Because pkgname is not unique, several rows can match, and each one overwrites the
			// fields, so the last row read wins. When nothing matches, an empty Model is returned
			// rather than null.
			while (cursor.moveToNext()) {
				model.setToken(cursor.getString(cursor.getColumnIndex("token")));
				model.setAdType(cursor.getString(cursor.getColumnIndex("type")));
				model.setPkgName(cursor.getString(cursor.getColumnIndex("pkgname")));
				model.setComefrom(cursor.getString(cursor
						.getColumnIndex("comefrom")));
				// Parsed with no empty check, so codeid must hold an integer string here.
				model
						.setAdcodeid(Integer
								.parseInt(cursor.getString(cursor
										.getColumnIndex("codeid"))));
				model
						.setAppName(cursor.getString(cursor
								.getColumnIndex("appname")));
				model.setIsInstall(cursor.getString(cursor
						.getColumnIndex("isinstall")));
				model.setInstallTime(cursor.getString(cursor
						.getColumnIndex("installtime")));
			}
			cursor.close();
			return model;
		}
	}

	public final void updateInstallInfo(Model model) {
		synchronized (this) {
			ContentValues values = new ContentValues();
			values.put("isinstall", model.getIsInstall());
			values.put("installtime", model.getInstallTime());
			// Updates every row with this package name and leaves its other columns unchanged; no
			// row is inserted when none matches.
			writer.update("model", values, "pkgname=?",
					new String[] { model.getPkgName() });
		}
	}
}
