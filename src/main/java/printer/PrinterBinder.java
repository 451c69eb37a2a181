/*
 * Declares the client side of the bound printer service. connect must succeed first, because
 * print, sendCommand and registerDisconnectListener fail without a connection. disconnect ends the
 * session.
 */
package printer;

/**
 * What the bound printer service (net.posprinter.service.PosprinterService) offers its clients:
 * one Bluetooth printer connection, addressed by MAC, and the jobs sent over it. Every method
 * answers through its callback on the main thread; a method that needs a connection fails when
 * there is none.
 */
public interface PrinterBinder {

    /**
     * Connects to the printer with the given Bluetooth MAC address, e.g. "00:11:22:33:44:55".
     */
    void connect(String address, PrinterCallback callback);

    /**
     * Closes the open connection and reports the result through the callback.
     */
    void disconnect(PrinterCallback callback);

    /**
     * Sends the provider's commands, in order, as one job.
     */
    void print(PrinterCallback callback, PrintDataProvider provider);

    /**
     * Sends a single command.
     */
    void sendCommand(byte[] command, PrinterCallback callback);

    /**
     * Watches the open connection: the listener's onFailure runs when the link drops or is
     * closed. Without a connection it fails at once.
     */
    void registerDisconnectListener(PrinterCallback listener);
}
