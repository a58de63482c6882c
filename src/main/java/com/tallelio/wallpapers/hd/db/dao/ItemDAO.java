/*
 * Provides database access for Item rows, keyed by a generated integer id. getAllItems and getItem
 * hand off directly to the ORMLite base DAO. deleteItem and getItemByName both build an equality
 * filter on the "url" column named by Item.NAME_FIELD_URL, comparing it with the given wallpaper
 * id, so a delete removes exactly the rows that the lookup would return.
 */
package com.tallelio.wallpapers.hd.db.dao;

import com.tallelio.wallpapers.hd.db.tables.Item;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ItemDAO extends BaseDaoImpl<Item, Integer>{

    public ItemDAO(ConnectionSource connectionSource,
                                       Class<Item> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public List<Item> getAllItems() throws SQLException {
        return queryForAll();
    }

    public Item getItem(Integer id) throws SQLException {
        return queryForId(id);
    }

    public void deleteItem(int wallpaperId) throws SQLException {
        DeleteBuilder<Item, Integer> db = deleteBuilder();
        // Every row whose url column equals wallpaperId is deleted. If several rows match, all of
        // them go; if none match, nothing changes and no error is raised.
        db.where().eq(Item.NAME_FIELD_URL, wallpaperId);
        db.delete();
    }

    public List<Item> getItemByName(int wallpaperId) throws SQLException {
        QueryBuilder<Item, Integer> qb = queryBuilder();
        // The result is a list because nothing in Item's mapping makes the url column unique. An
        // empty list means no row stores this id.
        qb.where().eq(Item.NAME_FIELD_URL, wallpaperId);
        PreparedQuery<Item> pq = qb.prepare();
        return query(pq);
    }
}
