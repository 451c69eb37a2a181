/*
 * Receives one picked file as a ContactInfo whose name holds the file name and whose phone holds
 * the copied file's absolute path.
 */
package app.core;

import menu.ContactInfo;

public interface SingleFileListener {
    void onFileSelected(ContactInfo dto);
}
