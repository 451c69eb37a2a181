/*
 * Declares the notification table operations that NotificationDaoImpl carries out; getAll returns
 * LiveData that re-queries after writes.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.NotificationItem;

/**
 * Reads and writes the "notification" table, the notifications received on the device.
 */
public abstract class NotificationDao {
    public abstract void deleteAll();

    public abstract LiveData<List<NotificationItem>> getAll();

    public abstract void insert(NotificationItem item);
}
