/*
 * Wraps an ORMLite runtime DAO for one entity type and offers insert, lookup, update and delete
 * helpers that build queries by column name. A player either receives a ready DAO or, given the
 * entity class, gets one from a DBHelper kept in a static per-class map, so players of the same
 * class share a single open helper. Most lookups catch SQLException and return null, false or zero
 * instead of throwing. The delete helpers first query the rows and then delete the returned list,
 * so their filters follow the same rules as query.
 */
package com.solririo.customer.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.solririo.customer.mgr.ShopCartMgr;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DBplayer<T> extends OrmLiteBaseActivity<OrmLiteSqliteOpenHelper> {

    public DBHelper<T> dbHelper = null;
    public RuntimeExceptionDao<T,String> mDAO;//数据Dao
    private Context context;
    private Class<T> clz;

    /**
     * 自定义构造方法
     *
     * @param context
     */
    public DBplayer(Context context,RuntimeExceptionDao<T,String> mDAO) {
        // clz stays null on this path, so the player works only through the supplied DAO.
        this.context = context;
        this.mDAO  = mDAO;
    }

    /**
     * The player takes the open helper of its class, which the first player of that class built.
     */
    public DBplayer(Context context, Class<T> clz){
        this.context = context;
        this.clz = clz;
        // mDAO is still null on a new instance, so on this path the DAO always comes from the
        // shared helper for clz.
        if (mDAO == null) {//初始化操作库
            mDAO = createHelper().getEntityRuntimeDao();
        }
    }


    /** One open helper per entity class, opened once and shared by every player of that class. */
    private static Map<Class<?>, DBHelper<?>> sHelpers = new HashMap<>();

    /**
     * Looks up or builds the helper for clz under the map's lock, so two threads cannot open two
     * helpers for the same class; it also stores the helper in dbHelper as a side effect. The
     * application context is passed so the static map does not keep the caller's context alive.
     */
    @SuppressWarnings("unchecked")
    public DBHelper<T> createHelper() {
        synchronized (sHelpers) {
            dbHelper = (DBHelper<T>) sHelpers.get(clz);
            if (dbHelper == null) {
                dbHelper = new DBHelper<>(context.getApplicationContext(), clz);
                sHelpers.put(clz, dbHelper);
            }
        }
        return dbHelper;
    }

    public void insert(T bean) {
        // createOrUpdate inserts when no row with the bean's id exists and updates that row
        // otherwise; the returned status is only logged.
        Dao.CreateOrUpdateStatus err = mDAO.createOrUpdate(bean);
        LogUtils.e("eerrr: " + err);
    }

    /**
     * Uses plain create, so it does not update an existing row; the returned value is the row
     * count ORMLite reports, not a key.
     */
    public int insert(T bean, boolean flag) {
        int create = 0;
        create = mDAO.create(bean);
        Log.i("create table", "\u63d2\u5165\u8868\u8fd4\u56de\u7684\u6570\u636e\u4e3b\u5efa\u503c" + create);
        return create;
    }

    public void insertAll(final List<T> beans) {
        // callBatchTasks runs the whole loop as a single batch task instead of one call per bean.
        mDAO.callBatchTasks(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (T t : beans) {
                    try {
                        // Each failing row is logged and skipped, so one bad item does not stop
                        // the others; the callable's true result is discarded.
                        mDAO.create(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

    }

    public void insertorUpdateAll(final List<T> beans) {
        mDAO.callBatchTasks(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (T t : beans) {
                    try {
                        // Same per-row isolation as insertAll, but a row whose id already exists
                        // is updated instead of causing create to fail.
                        mDAO.createOrUpdate(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

    }

    public boolean isExists(String jsonString) {
        try {
            // Exact match on the jsonString column; any matching row means true, and a query error
            // is logged and treated as absent.
            List<T> result = mDAO.queryBuilder().where().eq("jsonString", jsonString).query();
            if (result != null && result.size() > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtils.print("DBplayer-isExists", e);
            e.printStackTrace();
        }
        return false;

    }

    public boolean isExists(Map<String, Object> param) {
        // A null or empty map returns false without querying.
        if (param != null && !param.isEmpty()) {
            try {
                Iterator<Map.Entry<String, Object>> iterator = param.entrySet().iterator();
                QueryBuilder<T, String> queryBuilder = mDAO.queryBuilder();
                Where<T, String> where = queryBuilder.where();
                Map.Entry<String, Object> entry = null;
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    // entry is null only before the first pass, so and() goes between conditions
                    // and never before the first one; for {shopId: 5, state: 0} the filter becomes
                    // shopId = 5 AND state = 0, in map iteration order, with each value passed as
                    // its toString() text.
                    if (entry != null) {
                        where.and();
                    }
                    entry = iterator.next();
                    key = entry.getKey().toString();
                    // A null value makes toString throw, and the catch below then returns false.
                    value = entry.getValue().toString();
                    where.eq(key, value);
                }

                List<T> result = where.query();
                if (result != null && result.size() > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.print("DBplayer-isExists", e);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 根据条件表示查询多条数据
     *
     * @param param
     * @return
     */
    public List<T> query(Map<String, Object> param) {
        List<T> rs = null;
        try {
            // A null map means no filter and returns every row; on any error the method logs it
            // and returns null rather than an empty list.
            if (param == null) {
                rs = mDAO.queryForAll();
            } else {
                Iterator<Map.Entry<String, Object>> iterator = param.entrySet().iterator();
                QueryBuilder<T, String> queryBuilder = mDAO.queryBuilder();
                Where<T, String> where = queryBuilder.where();
                Map.Entry<String, Object> entry = null;
                String key = null;
                String value = null;
                while (iterator.hasNext()) {
                    // Builds the same AND chain as isExists(Map): each key is a column name and
                    // each value is compared in its string form.
                    if (entry != null) {
                        where.and();
                    }
                    entry = iterator.next();
                    key = entry.getKey().toString();
                    value = entry.getValue().toString();
                    where.eq(key, value);
                }

                rs = where.query();
            }
        } catch (Exception e) {
            LogUtils.print("DBplayer-query", e);
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 查询所有的信息
     *
     * @return
     */
    public List<T> queryAll() {
        // Starts as an empty list, so a failed read returns empty rather than null; the exception
        // is swallowed without logging.
        List<T> rs = new ArrayList<T>();
        try {
            rs = mDAO.queryForAll();
        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 查询所有的信息
     *
     * @return
     */
    public List<T> queryAllDesc(List<String> param) {
        List<T> rs = null;
        try {
            // With no columns given, it falls back to all rows in the database's natural order.
            if (param == null || param.isEmpty()) {
                rs = mDAO.queryForAll();
            } else {
                QueryBuilder<T, String> queryBuilder = mDAO.queryBuilder();
                // Each accepted column is added as a descending sort key in list order, so
                // ["time", "id"] gives ORDER BY time DESC, id DESC; entries that
                // StringUtils.isNotNull rejects are skipped.
                for (String val : param) {
                    if (StringUtils.isNotNull(val)) {
                        queryBuilder.orderBy(val, false);
                    }
                }
                rs = queryBuilder.query();
            }
        } catch (Exception e) {
            LogUtils.print("DBplayer-query", e);
            e.printStackTrace();
        }
        return rs;
    }

    public List<T> queryCity(String cityname) {
        List<T> rs = null;
        try {
            // Wraps the name in % wildcards, so "an" matches any city_name containing "an"; errors
            // give null.
            rs = mDAO.queryBuilder().where().like("city_name", "%" + cityname + "%").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * 根据单个条件查询一条数据
     *
     * @param state
     * @return
     */
    public T queryByState(Integer state) {
        T bean = null;
        try {
            // queryForFirst returns the first matching row, or null when none match.
            bean = mDAO.queryBuilder().where().eq("state", state).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据单个条件查询一条数据
     *
     * @param id
     * @return
     */
    public T queryByPrimaryKey(Integer id) {
        T bean = null;
        try {
            // Matches the id column and returns null both when no row matches and when the query
            // fails.
            bean = mDAO.queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 通过id删除该记录
     *
     * @param id
     */
    public List<T> deleteInfo(int id) {
        List<T> rs = null;
        // Looks the row up by its messageId column, not by id, and deletes it; the returned list
        // is always null.
        mDAO.delete(queryMessage(id));
        return rs;
    }

    /**
     * 查询该记录单个条件查
     *
     * @param messageId
     */
    public T queryMessage(Integer messageId) {
        T bean = null;
        try {
            bean = mDAO.queryBuilder().where().eq("messageId", messageId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据单个条件查询用户信息
     *
     * @param id
     * @return
     */
    public T queryUser(Integer id) {
        T bean = null;
        try {
            bean = mDAO.queryBuilder().where().eq("id", id).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据单个条件查询系统配置文件
     *
     * @param code
     * @return
     */
    public T querySysSetting(String code) {
        T bean = null;
        try {
            // Matches a setting row by its code column and gives null when no row has that code.
            bean = mDAO.queryBuilder().where().eq("code", code).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据单个条件查询购物车信息
     *
     * @param shopId
     * @return
     */
    public T queryShopCartById(int shopId) {
        T bean = null;
        try {
            // Only the first row for the shop is returned, even if several rows share the shopId.
            bean = mDAO.queryBuilder().where().eq("shopId", shopId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 根据单个条件删除购物车信息
     *
     * @param shopId
     */
    public void deleteShopCartById(int shopId) {
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            // Delegates to delete(Map), which queries the matching rows and then deletes them.
            param.put("shopId", Integer.valueOf(shopId));
            delete(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据单个条件更新本地购物车信息
     */
    public void updateShopCart(ShopCartMgr.ShopCartItem bean) {
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("shopId", bean.getShopId());
            // Removes every cached row for the bean's shop, then writes the bean through
            // createOrUpdate, so the shop's old rows are replaced by this bean; the unchecked cast
            // assumes this player's T is ShopCartItem.
            delete(param);
            insert((T) bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据MemberId查找通知列表
     */
    public List<T> queryNoticeGroupList(String memberId) {
        List<T> list = null;
        try {
            // Sorts by _id descending, so the most recently inserted rows come first when _id
            // grows with each insert.
            list = mDAO.queryBuilder().orderBy("_id", false).where().eq("memberId", memberId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据fromMemberId查询未处理消息数量
     */
    public Integer queryMessageListSize(Integer fromMemberId) {
        Integer size = 0;
        try {
            // Counts by loading every row with state 0 from that sender and taking the list size;
            // returns 0 when the query fails.
            size = mDAO.queryBuilder().where().eq("state", 0).and().eq("fromMemberId", fromMemberId).query().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 批量修改消息状态为已读
     *
     * @param fromMemberId
     */
    public void updateMessageState(Integer fromMemberId) {
        try {
            UpdateBuilder<T, String> updateBuilder = mDAO.updateBuilder();
            // Sets state to 1 on every row from fromMemberId in one UPDATE, so a following
            // queryMessageListSize for that sender returns 0.
            updateBuilder.updateColumnValue("state", 1).where().eq("fromMemberId", fromMemberId);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /***
     * 删除所有数据
     */
    public void deleteAll() {
        // Loads all rows and deletes that list, whereas clearTable removes rows without reading
        // them first.
        mDAO.delete(queryAll());
    }

    /**
     * 根据条件删除多条数据
     *
     * @param param
     */
    public void delete(Map<String, Object> param) {
        // query(null) returns every row, so delete(null) empties the table.
        mDAO.delete(query(param));
    }


    public void clearTable(Class<T> clazz){
        try {
            // Does nothing unless both the class and the DAO are set, and it uses the DAO's
            // connection source so it reaches the same database.
            if(null != clazz && null != mDAO){
                TableUtils.clearTable(mDAO.getConnectionSource(),clazz);
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    /**
     * 根据条件，更新数据
     *
     * @param sql
     * @param value
     */
    public boolean update(String sql, String... value) {
        boolean resault  = false;
        try {
            // sql runs as raw SQL with the values bound to its ? placeholders in order; the result
            // is true only when at least one row changed, and false for zero rows or any error.
            int i = mDAO.updateRaw(sql, value);
            if(i > 0){
                resault  = true;
            } else{
                resault = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resault;
    }

    /**
     * 根据对象更新数据
     */
    public void update(T bean) {
        // Same createOrUpdate as insert(T), without logging the status.
        mDAO.createOrUpdate(bean);

    }


}
