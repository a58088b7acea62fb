/*
 * Shared base for the merchant DAOs that adds static builders of raw SQL fragments. Subclasses
 * concatenate the WHERE and ORDER BY strings straight into their queries, with the values inlined
 * rather than bound. The fragments expect latitude and longitude columns, and the range variants
 * also need a joined radios table. join turns the quoted id lists built by the DAOs into an IN
 * list.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.location.BoundingBox;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public abstract class MerchantAndroidDaoImpl<T, ID> extends AndroidDaoImpl<T, ID> {
    protected MerchantAndroidDaoImpl(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    protected MerchantAndroidDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    protected MerchantAndroidDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tDatabaseTableConfig) throws SQLException {
        super(connectionSource, tDatabaseTableConfig);
    }

    public static String getWhereSqlForBoundingBox(BoundingBox boundingBox) {
        return " WHERE (latitude BETWEEN " + boundingBox.getBottomLeftLatitude() + " AND " + boundingBox.getTopRightLatitude() + " AND " +
                "longitude BETWEEN " + boundingBox.getBottomLeftLongitude() + " AND " + boundingBox.getTopRightLongitude() + ")";
    }

    /**
     * Produces " WHERE radios.inRange=1 OR (box test)", so a row passes if it has an in-range
     * radio or lies inside the box.
     */
    public static String getWhereSqlForBoundingBoxAndRange(BoundingBox boundingBox) {
        return getWhereSqlForRange(true) +
                " OR (latitude BETWEEN " + boundingBox.getBottomLeftLatitude() + " AND " + boundingBox.getTopRightLatitude() + " AND " +
                "longitude BETWEEN " + boundingBox.getBottomLeftLongitude() + " AND " + boundingBox.getTopRightLongitude() + ")";
    }

    public static String getWhereSqlForRange(boolean inRange) {
        return " WHERE radios.inRange=" + (inRange ? 1 : 0);
    }

    /**
     * Sorts by squared distance from the box centre, with the longitude term multiplied by the
     * box's fudge value. No square root is taken because it would not change the order.
     */
    public static String getOrderSqlForBoundingBox(BoundingBox boundingBox) {
        return " ORDER BY ((" + boundingBox.getLatitude() + " - latitude) * (" + boundingBox.getLatitude() + " - latitude) + (" +
                boundingBox.getLongitude() + " - longitude) * (" + boundingBox.getLongitude() + " - longitude) * " + boundingBox.getFudge() + ")";
    }

    public static String getOrderSqlForBoundingBoxAndRange(BoundingBox boundingBox) {
        // A NULL inRange, from rows without a radio, counts as 0. With DESC, in-range rows come
        // first and distance breaks ties.
        return " ORDER BY (CASE WHEN radios.inRange IS NULL THEN 0 ELSE radios.inRange END) DESC," +
                "((" + boundingBox.getLatitude() + " - latitude) * (" + boundingBox.getLatitude() + " - latitude) + (" +
                boundingBox.getLongitude() + " - longitude) * (" + boundingBox.getLongitude() + " - longitude) * " + boundingBox.getFudge() + ")";
    }

    /**
     * Places the delimiter only between items: ["'a'", "'b'"] with "," gives "'a','b'", one item
     * gives itself, and an empty collection gives an empty string.
     */
    public static String join(Collection items, String delimiter) {
        StringBuffer buffer = new StringBuffer();
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            buffer.append(iter.next());
            if (iter.hasNext()) {
                buffer.append(delimiter);
            }
        }
        return (buffer.toString());
    }
}
