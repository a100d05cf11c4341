/*
 * Wraps an xUtils DbUtils handle for saving, paging and clearing MyMsg records. The handle is a
 * static field shared by every MsgDatabase object, and each getInstance call replaces it with a
 * default database, so initDb must run after getInstance for a custom path to apply.
 */
package com.solvanor.android.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.solvanor.android.entity.MyMsg;

import java.util.List;

public class MsgDatabase {
	private static DbUtils dbUtils;
	public static MsgDatabase getInstance(Context context){
		dbUtils=DbUtils.create(context);
		return new MsgDatabase();
	}

	/**
	 * Sorted by id descending; pageSize 20 with offset 40 gives the third page.
	 */
	public List<MyMsg> findPage(Class<MyMsg> classes,int pageSize,int offset) throws DbException{
		return dbUtils.findAll(Selector
				.from(classes)
				.orderBy("id", true)
				.limit(pageSize)
				.offset(offset));
	}
	public void initDb(Context context, String dbPath, String dbName,
			int version, DbUpgradeListener upgradeListener,Class<?> classes) throws DbException{
		dbUtils=DbUtils.create(context, dbPath, dbName, version, upgradeListener);
		dbUtils.createTableIfNotExist(classes);
	}
	public void save(MyMsg entity) throws DbException{
		dbUtils.save(entity);
	}
	public void deleteAll(Class<?> classes) throws DbException{
		dbUtils.deleteAll(classes);
	}
}
