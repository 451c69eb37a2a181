/*
 * Declares the source of byte commands for one print job.
 */
package printer;

import java.util.List;

/**
 * Supplies the commands of one print job. The printer service asks for them when it sends the
 * job, and sends them in list order.
 */
public interface PrintDataProvider {

    List<byte[]> getCommands();
}
