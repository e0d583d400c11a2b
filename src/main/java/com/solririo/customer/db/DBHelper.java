/*
 * Opens the app's SQLite database through ORMLite and creates one table per class in the fixed
 * list. On a version change it drops every listed table and builds them again, so stored rows do
 * not survive an upgrade. Each instance is bound to one entity class and lazily caches a checked
 * and an unchecked DAO for it. close() discards both caches, so they are rebuilt from the reopened
 * connection on the next request.
 */
package com.solririo.customer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.pojo.Classify;
import com.solririo.customer.pojo.SearchHistoryInfo;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;
import com.solririo.customer.pojo.SysDirectory;
import com.solririo.customer.pojo.SysSettings;
import com.solririo.customer.pojo.dto.MemberMessageDTO;
import com.solririo.customer.util.LogUtils;

import java.sql.SQLException;

/**
 * Generic helper whose per-type DAOs are built for clz, while the table list below is shared by
 * every instance.
 */
public class DBHelper<T> extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "solririo.db";
    /**
     * Raising this number makes the next open call onUpgrade, which drops and recreates every
     * table in mDbClasses.
     */
    private static int DATABASE_VERSION = 4;


    /**
     * Tables are created and dropped in this order, and a class missing from this array gets no
     * table from onCreate.
     */
    private static Class<?>[] mDbClasses =  new Class<?>[]{
            SearchHistoryInfo.class, // 用户搜索记录表
            MemberMessageDTO.class, // 消息表
            Classify.class, // 分类表
            SysArea.class, // 地区数据表
            SysCircle.class, // 商圈数据表
            SysDirectory.class, // 图片域名文本表
            SysSettings.class, // 配置文本表
            ShopCartMgr.ShopCartItem.class// 购物车文本表
    };

    private Dao<T, String> entityDao = null;
    private RuntimeExceptionDao<T, String> entityRuntimeDao = null;
    private Class<T> clz;

    public DBHelper(Context context,Class<T> clz) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.clz = clz;
        // Forces the database open and runs table creation on every construction, not only when
        // the file is new; a table that cannot be created is logged by onCreate and skipped.
        onCreate(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        LogUtils.d("db.getPath()"+db.getPath());
        // Each class is handled in its own try, so one failed create does not stop the remaining
        // tables.
        for (Class<?> classes : mDbClasses) {
            try {
                TableUtils.createTable(connectionSource, classes);
                DaoManager.createDao(connectionSource, classes);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (Class<?> classes : mDbClasses) {
            try {
                TableUtils.dropTable(connectionSource, classes, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Recreates the tables empty once all drops are done; the true flag on dropTable makes it
        // ignore errors for tables that do not exist.
        onCreate(db, connectionSource);
    }

    @Override
    public void close() {
        super.close();
        // Clearing the caches keeps getEntityDao and getEntityRuntimeDao from handing out DAOs
        // tied to the closed connection.
        entityDao = null;
        entityRuntimeDao = null;
    }

    public Dao<T, String> getEntityDao() throws SQLException {
        if (entityDao == null)
            entityDao = getDao(clz);
        return entityDao;
    }

    /**
     * Same lazy caching as getEntityDao, but the returned DAO wraps SQLExceptions in runtime
     * exceptions, which is the form DBplayer works with.
     */
    public RuntimeExceptionDao<T, String> getEntityRuntimeDao() {
        if (entityRuntimeDao == null)
            entityRuntimeDao = getRuntimeExceptionDao(clz);
        return entityRuntimeDao;
    }

}
