/*
 * Holds one process-wide Dropbox client, which has to be created with initClient before getClient
 * is called.
 */
package unnamed;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

public final class DropboxClients {

    private static DbxClientV2 client;


    public static DbxClientV2 getClient()  {
        if (client == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return client;
    }

    public static void initClient(String token) {
        // Only the first token takes effect; later calls with another token keep the existing
        // client.
        if (client == null) {
            DbxRequestConfig requestConfig = new DbxRequestConfig("CallRecorder/1.0");
            client = new DbxClientV2(requestConfig, token);
        }
    }

}
