/*
 * Provides database access for WallpaperInfoItem rows, keyed by a generated integer id. The two
 * plain reads hand off to the ORMLite base DAO. deleteItem and getItemByName filter on the
 * name_file column rather than the name column. The same string therefore selects the same rows
 * for lookup and removal, and a caller that passes a display name instead of a file name matches
 * nothing.
 */
package com.tallelio.wallpapers.hd.db.dao;

import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class WallpaperInfoDAO extends BaseDaoImpl<WallpaperInfoItem, Integer>{

    public WallpaperInfoDAO(ConnectionSource connectionSource,
                 Class<WallpaperInfoItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<WallpaperInfoItem> getAllItems() throws SQLException {
        return queryForAll();
    }

    public WallpaperInfoItem getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    public void deleteItem(String name) throws SQLException {
        DeleteBuilder<WallpaperInfoItem, Integer> db = deleteBuilder();
        // Deletes every row whose name_file equals name. A name that matches no row leaves the
        // table unchanged.
        db.where().eq(WallpaperInfoItem.NAME_FIELD_NAME_FILE, name);
        db.delete();
    }

    public List<WallpaperInfoItem> getItemByName(String name) throws SQLException {
        QueryBuilder<WallpaperInfoItem, Integer> qb = queryBuilder();
        // Compares against NAME_FIELD_NAME_FILE, not NAME_FIELD_NAME. The mapping declares no
        // uniqueness on that column, so zero, one or several rows can come back.
        qb.where().eq(WallpaperInfoItem.NAME_FIELD_NAME_FILE, name);
        PreparedQuery<WallpaperInfoItem> pq = qb.prepare();
        return query(pq);
    }
}
