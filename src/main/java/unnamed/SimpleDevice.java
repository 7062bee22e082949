/*
 * Forwards name, broadcast id, username and protocol type to AbstractDevice, which records that
 * type as the lock type.
 */
package unnamed;

public class SimpleDevice extends AbstractDevice {

    public SimpleDevice(byte[] deviceName, byte[] broadcastId, String username, int protocolType, int keyInitialized, String sdkVersion) {
        super(deviceName, broadcastId, username, protocolType, 1);
    }


}
