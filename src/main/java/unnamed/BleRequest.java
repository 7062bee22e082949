package unnamed;

/**
 * One GATT operation waiting in BleService's queue. The stack call it starts is picked by type; the
 * BleService broadcast that reports its result ends it.
 */
public class BleRequest {
    public RequestType type;
    public String address;
    public CharacteristicHolder characteristic;
    public int option;
    public String remark;

    public BleRequest(RequestType type, String address, CharacteristicHolder characteristic) {
        this.type = type;
        this.address = address;
        this.characteristic = characteristic;
    }

    public BleRequest(RequestType type, String address, int option) {
        this.type = type;
        this.address = address;
        this.option = option;
    }

    public enum RequestType {
        CONNECT_GATT, DISCOVER_SERVICE, WRITE_CHARACTERISTIC, READ_CHARACTERISTIC,
        CHARACTERISTIC_NOTIFICATION, CHARACTERISTIC_INDICATION, CHARACTERISTIC_STOP_NOTIFICATION
    }

    /**
     * The REASON of a request_failed broadcast (sent as the value minus one).
     */
    public static class FailReason {
        /** The stack reported the operation failed. */
        public static final int GATT_FAILURE = 1;
        /** The stack refused to start the operation. */
        public static final int GATT_REQUEST_FAILED = 2;
        /** No result came before BleWorkerTask's deadline. */
        public static final int TIMEOUT = 3;
    }
}
