/*
 * Push plugin, type 3: starts and stops push, manages tags and alias, schedules order
 * notifications.
 */
package com.fensatia.game.sdk.api;

public interface BzPush extends BzPlugin {
    int PLUGIN_TYPE = 3;

    void startPush();

    void stopPush();

    void addTags(String... tags);

    void removeTags(String... tags);

    void addAlias(String alias);

    void removeAlias(String alias);

    void scheduleNotification(String sdkOrderID);
}
