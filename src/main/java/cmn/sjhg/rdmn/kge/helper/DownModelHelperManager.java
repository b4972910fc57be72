/*
 * Keeps download entries in the downmodel table through DownModelHelper, one row per package name,
 * and maps rows to and from Model objects. insert starts a row with a thread count of 3 and zero
 * progress in each of the three slots. updateThreadNumber and updateDownProgress then change that
 * row in place, and delete removes it. getAll, getByPkgName, getThreadNumber and hasRecords read
 * the table back. Most methods lock on this instance; the two update methods do not.
 */
package cmn.sjhg.rdmn.kge.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cmn.sjhg.rdmn.kge.entity.Model;

import java.util.ArrayList;
import java.util.List;

public class DownModelHelperManager {

	private DownModelHelper helper;
	private SQLiteDatabase writer;
	private SQLiteDatabase reader;

	public DownModelHelperManager(Context context) {
		helper = new DownModelHelper(context);
		writer = helper.getWritableDatabase();
		reader = helper.getReadableDatabase();
	}

	public final void insert(Model model) {
		synchronized (this) {
			writer.beginTransaction();
			try {
				// After _id, values follow the column order: pkgname, fileurl, threadnumber fixed
				// at 3, the three progress slots at 0, then token, type, comefrom, codeid, appname
				// and isinstall. pkgname is unique, so inserting a package that is already stored
				// makes execSQL throw. The transaction is then never marked successful, and
				// endTransaction rolls it back before the exception leaves the method.
				writer
						.execSQL(
								"insert into downmodel values(null,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { model.getPkgName(),
										model.getFileUrl(), 3, 0, 0, 0,
										model.getToken(), model.getAdType(),
										model.getComefrom(), model.getAdcodeid(),
										model.getAppName(), model.getIsInstall() });
				writer.setTransactionSuccessful();
			} finally {
				writer.endTransaction();
			}
		}
	}

	public final void delete(String pkgName) {
		synchronized (this) {
			writer.delete("downmodel", "pkgname=?", new String[] { pkgName });
		}
	}

	/**
	 * Runs without the instance lock and logs the new count to standard output.
	 */
	public final void updateThreadNumber(String pkgName, int threadNumber) {
		writer.execSQL("update downmodel set threadnumber =? where pkgname=?;",
				new Object[] { threadNumber, pkgName });
		System.out.println(pkgName + "更新正在运行的线程数量为" + threadNumber);
	}

	public final void updateDownProgress(String pkgName, int currentProgress,
			int threadId) {
		// threadId is concatenated into the column name, so only 1, 2 or 3 match an existing
		// column. For example, threadId 2 with progress 500 sets downprogress2 to 500 for that
		// package.
		writer.execSQL("update downmodel set downprogress" + threadId
				+ "=? where pkgname=?;", new Object[] { currentProgress,
				pkgName });
	}

	public final boolean hasRecords() {
		boolean hasRecord = true;
		synchronized (this) {
			Cursor rawQuery = reader.rawQuery("select * from downmodel", null);
			if (rawQuery == null || rawQuery.getCount() == 0) {
				hasRecord = false;
			}
			rawQuery.close();
		}
		return hasRecord;
	}

	public final int getThreadNumber(String pkgName) {
		int threadNumber = 0;
		synchronized (this) {
			Cursor rawQuery = reader.rawQuery(
					"select * from downmodel where pkgname=?;",
					new String[] { pkgName });
			// pkgname is unique, so at most one row matches; when none does, the result stays 0.
			while (rawQuery.moveToNext()) {
				threadNumber = rawQuery.getInt(rawQuery
						.getColumnIndex("threadnumber"));
			}
			rawQuery.close();
			System.out.println(pkgName + "正在运行的线程数量为" + threadNumber);
			return threadNumber;
		}
	}

	public final List<Model> getAll() {
		synchronized (this) {
			List<Model> list = new ArrayList<Model>();
			Cursor cursor = reader.rawQuery("select * from downmodel", null);
			while (cursor.moveToNext()) {
				Model model = new Model();
				String pkgName = cursor.getString(cursor.getColumnIndex("pkgname"));
				int threadNumber = cursor.getInt(cursor
						.getColumnIndex("threadnumber"));
				String url = cursor.getString(cursor.getColumnIndex("fileurl"));
				int downProgress1 = cursor.getInt(cursor
						.getColumnIndex("downprogress1"));
				int downProgress2 = cursor.getInt(cursor
						.getColumnIndex("downprogress2"));
				int downProgress3 = cursor.getInt(cursor
						.getColumnIndex("downprogress3"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String comefrom = cursor.getString(cursor
						.getColumnIndex("comefrom"));
				String appName = cursor.getString(cursor.getColumnIndex("appname"));
				String adcodeid = cursor.getString(cursor.getColumnIndex("codeid"));
				String isInstall = cursor.getString(cursor
						.getColumnIndex("isinstall"));
				model.setPkgName(pkgName);
				model.setThreadNumber(threadNumber);
				model.setFileUrl(url);
				model.setDownProgress1(downProgress1);
				model.setDownProgress2(downProgress2);
				model.setDownProgress3(downProgress3);
				model.setToken(token);
				model.setAdType(type);
				model.setComefrom(comefrom);
				model.setAppName(appName);
				model.setIsInstall(isInstall);
				// codeid is stored as text. An empty or null value maps to 0, and any other value
				// is parsed as an int.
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

	public final Model getByPkgName(String pkgName) {
		synchronized (this) {
			Cursor cursor = reader.rawQuery(
					"select * from downmodel where pkgname=?",
					new String[] { pkgName });
			// The result is never null: a package with no row yields a fresh Model whose fields
			// are left unset.
			Model model = new Model();
			while (cursor.moveToNext()) {
				model.setFileUrl(cursor.getString(cursor.getColumnIndex("fileurl")));
				model.setPkgName((cursor.getString(cursor.getColumnIndex("pkgname"))));
				model.setThreadNumber(cursor.getInt(cursor
						.getColumnIndex("threadnumber")));
				model.setDownProgress1(cursor.getInt(cursor
						.getColumnIndex("downprogress1")));
				model.setDownProgress2(cursor.getInt(cursor
						.getColumnIndex("downprogress2")));
				model.setDownProgress3(cursor.getInt(cursor
						.getColumnIndex("downprogress3")));
				model.setToken(cursor.getString(cursor.getColumnIndex("token")));
				model.setAdType(cursor.getString(cursor.getColumnIndex("type")));
				model.setComefrom(cursor.getString(cursor.getColumnIndex("comefrom")));
				// codeid is parsed directly here with no empty check, so it must hold an integer
				// string.
				model.setAdcodeid(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("codeid"))));
				model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
				model
						.setIsInstall(cursor.getString(cursor
								.getColumnIndex("isinstall")));

			}
			cursor.close();
			return model;
		}
	}

}
