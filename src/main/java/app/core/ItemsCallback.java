/*
 * Callback that receives a loaded list of ContactInfo entries.
 */
package app.core;

import java.util.List;

import menu.ContactInfo;

public interface ItemsCallback {
    void onItemsLoaded(List<ContactInfo> contactInfos);
}
