// Stand-in lock or gateway for Robolectric: locks and gateways are devices, which can't be had in
// tests. A plain in-memory device on Robolectric's Bluetooth shadows:
// - advertises every 200 ms to each scan running on ShadowBluetoothLeScanner, the way the SDK's
//   AdvertisementData parses: product key (AD 0x03), local name = its factory name (0x09) and 10
//   bytes of manufacturer data (0xFF) m0 m1 | status m2 m3 | m4..m9, where m0 m1 m4..m9 are its
//   broadcast id once activated and 00 type 00.. before (type 0xFE: gateway);
// - accepts the SDK's GATT connection through ShadowBluetoothDevice's connection interceptor: the
//   UART service (lock e9060001-..., gateway 00000001-...) with RX written by the phone and TX
//   notified to it (20-byte chunks) once the phone enabled it in the CCCD;
// - answers each message [opcode][body length][body] from its own state in answer(): key request
//   (its ECC public key and a fresh counter), activate (ECC-decrypts the code and counter, then
//   makes its broadcast id and keys), reset (ECC: owner key and counter), extend config (AES:
//   owner key over the counter, then [tag][len][value] parameters; tags 4/5 are Wi-Fi SSID and
//   password), open and the commands riding on it (0x16, AES with any of its keys: timestamp,
//   language, users, log; see command()) and local time (0x12).
// A new command is a case in answer() and one method taking the body and returning message(...);
// keyFor() finds which of its keys an AES-keyed message used.
package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class StandInLock {
    static final UUID LOCK_SERVICE = UUID.fromString("e9060001-5079-4bcc-b047-94586edd7b4e");
    static final UUID LOCK_RX = UUID.fromString("e9060002-5079-4bcc-b047-94586edd7b4e");
    static final UUID LOCK_TX = UUID.fromString("e9060003-5079-4bcc-b047-94586edd7b4e");
    static final UUID GATEWAY_SERVICE = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    static final UUID GATEWAY_RX = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    static final UUID GATEWAY_TX = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The service UUID little-endian, as AdvertisementData expects it. */
    private static final byte[] PRODUCT_KEY = {0x4E, 0x7B, (byte) 0xDD, 0x6E, 0x58, (byte) 0x94, 0x47, (byte) 0xB0,
            (byte) 0xCC, 0x4B, 0x79, 0x50, 0x01, 0x00, 0x06, (byte) 0xE9};
    /** Second broadcast id byte: a lock of profile "03" (odd: enabled), or a gateway. */
    private static final byte LOCK_TYPE = 0x03, GATEWAY_TYPE = (byte) 0xFE;

    public final String address, name;
    public final boolean gateway;
    /** The activation code it accepts (the SDK sends "888888"). */
    public String activationCode = "888888";
    /** When set, its key response carries a public key that is not on the curve. */
    public boolean badPublicKey;
    public int rssi = -60;

    final LockCrypto crypto = new LockCrypto();
    final SecureRandom random = new SecureRandom();
    /** The counter of the last key response; every keyed message must carry it. */
    byte[] counter;
    /** Set by activation, cleared by reset. */
    public volatile byte[] broadcastId;
    public byte[] ownerKey, guestKey;
    public byte[][] managerKeys;
    /** Extend-config parameters by tag. */
    public final Map<Integer, byte[]> config = new HashMap<>();
    /** Battery level it reports after an open. */
    public int battery = 87;
    /** Its clock: the timestamp (0x16 AC) sets it as an offset from this machine's; local time (0x12) sets its calendar time. */
    public volatile long clockOffsetMs;
    public volatile LocalDateTime localTime;
    public volatile int language = -1;
    /** Users by id: type (1 password, 2 fingerprint/card) then the password. */
    public final TreeMap<Integer, byte[]> users = new TreeMap<>();
    /** Its log of opens: time (s, its clock, 4 bytes) and key kind (0 owner, 1 manager, 2 guest). */
    public final List<byte[]> log = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService radio;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic tx;
    private boolean notifying;
    private final ByteArrayOutputStream inbox = new ByteArrayOutputStream();

    public StandInLock(String address, String name, boolean gateway) {
        this.address = address;
        this.name = name;
        this.gateway = gateway;
    }

    /** Switches it on: advertising, and accepting connections. */
    public StandInLock start() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(this::accept);
        radio = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in " + name);
            t.setDaemon(true);
            return t;
        });
        radio.scheduleAtFixedRate(() -> main.post(() -> advertise(device)), 0, 200, TimeUnit.MILLISECONDS);
        return this;
    }

    public void stop() {
        if (radio != null) radio.shutdownNow();
        ((ShadowBluetoothDevice) Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)))
                .setGattConnectionInterceptor(null);
    }

    public boolean isActivated() {
        return broadcastId != null;
    }

    private void advertise(BluetoothDevice device) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) return;
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
        List<ScanCallback> callbacks;
        try {
            callbacks = new ArrayList<>(((ShadowBluetoothLeScanner) Shadow.extract(scanner)).getScanCallbacks());
        } catch (ConcurrentModificationException e) {
            return; // a scan is starting or stopping on the SDK's scan thread: this advertisement goes unheard
        }
        for (ScanCallback callback : callbacks) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    byte[] advertisement() {
        byte[] id = broadcastId;
        if (id == null) id = new byte[]{0, gateway ? GATEWAY_TYPE : LOCK_TYPE, 0, 0, 0, 0, 0, 0};
        byte[] localName = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(2);
        ad.write(0x01);
        ad.write(0x06);
        ad.write(1 + PRODUCT_KEY.length);
        ad.write(0x03);
        ad.write(PRODUCT_KEY, 0, PRODUCT_KEY.length);
        ad.write(11);
        ad.write(0xFF);
        ad.write(id, 0, 2);
        ad.write(0); // status bytes
        ad.write(0);
        ad.write(id, 2, 6);
        ad.write(1 + localName.length);
        ad.write(0x09);
        ad.write(localName, 0, localName.length);
        return ad.toByteArray();
    }

    /** A phone opened a GATT to it (called inside connectGatt): serve it and accept the connection. */
    private synchronized void accept(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(gateway ? GATEWAY_SERVICE : LOCK_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(gateway ? GATEWAY_RX : LOCK_RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic newTx = new BluetoothGattCharacteristic(gateway ? GATEWAY_TX : LOCK_TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        newTx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(newTx);
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(newTx);
        gatt = newGatt;
        tx = newTx;
        notifying = false;
        inbox.reset();
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link(phone));
        radio.execute(() -> shadow.notifyConnection(address));
    }

    /** Stands between the phone's GATT and its callback: sees what the phone writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            phone.onCharacteristicWrite(g, c, status);
            radio.execute(() -> received(g, value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            synchronized (StandInLock.this) {
                if (g == gatt) notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            phone.onDescriptorWrite(g, d, status);
        }
    }

    /** RX data from the phone, on the radio thread: each complete message is answered. */
    private synchronized void received(BluetoothGatt from, byte[] chunk) {
        if (from != gatt) return;
        inbox.write(chunk, 0, chunk.length);
        byte[] buffer = inbox.toByteArray();
        while (buffer.length >= 2 && buffer.length >= 2 + (buffer[1] & 0xFF)) {
            int length = 2 + (buffer[1] & 0xFF);
            byte[] reply = answer(Arrays.copyOf(buffer, length));
            if (reply != null && notifying) {
                for (int i = 0; i < reply.length; i += 20) {
                    tx.setValue(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
                    phone.onCharacteristicChanged(gatt, tx);
                }
            }
            buffer = Arrays.copyOfRange(buffer, length, buffer.length);
        }
        inbox.reset();
        inbox.write(buffer, 0, buffer.length);
    }

    /** The reply to one message, or null for none. */
    protected byte[] answer(byte[] message) {
        byte[] body = Arrays.copyOfRange(message, 2, message.length);
        switch (message[0]) {
            case 0x01: return keyRequest();
            case 0x02: return activate(body);
            case 0x08: return reset(body);
            case 0x0F: return extendConfig(body);
            case 0x12: return localTime(body);
            case 0x16: return command(body);
            default: return null;
        }
    }

    byte[] keyRequest() {
        counter = randomBytes(8);
        byte[] y = crypto.y.clone();
        if (badPublicKey) y[0] ^= 1;
        return message(0x01, crypto.x, y, counter);
    }

    /** Body: ECC("888888" + 6 zero bytes, counter). Reply: status, 0, broadcast id, owner key, manager keys, guest key. */
    byte[] activate(byte[] body) {
        byte[] plain = crypto.decrypt(body);
        byte[] code = Arrays.copyOf(activationCode.getBytes(StandardCharsets.US_ASCII), 12);
        if (isActivated() || plain == null || plain.length != 20 || !Arrays.equals(Arrays.copyOf(plain, 12), code)
                || !Arrays.equals(Arrays.copyOfRange(plain, 12, 20), counter))
            return message(0x02, new byte[]{1, 0});
        byte[] id = randomBytes(8);
        id[1] = gateway ? GATEWAY_TYPE : LOCK_TYPE;
        ownerKey = randomBytes(8);
        guestKey = randomBytes(8);
        managerKeys = gateway ? new byte[0][] : new byte[][]{randomBytes(8), randomBytes(8)};
        broadcastId = id;
        List<byte[]> parts = new ArrayList<>(Arrays.asList(new byte[]{0, 0}, id, ownerKey));
        parts.addAll(Arrays.asList(managerKeys));
        parts.add(guestKey);
        return message(0x02, parts.toArray(new byte[0][]));
    }

    /** Body: ECC(owner key, counter). Reply: result (0 reset). */
    byte[] reset(byte[] body) {
        byte[] plain = crypto.decrypt(body);
        if (!isActivated() || plain == null || plain.length != ownerKey.length + 8
                || !Arrays.equals(Arrays.copyOf(plain, ownerKey.length), ownerKey)
                || !Arrays.equals(Arrays.copyOfRange(plain, ownerKey.length, plain.length), counter))
            return message(0x08, new byte[]{1});
        broadcastId = null;
        ownerKey = guestKey = null;
        managerKeys = null;
        config.clear();
        return message(0x08, new byte[]{0});
    }

    /** Body: key[0], AES(owner key, counter), then [tag][len][value]... Reply (0x12): value (0 ok). */
    byte[] extendConfig(byte[] body) {
        if (ownerKey == null || keyFor(body) != ownerKey) return message(0x12, new byte[]{1});
        for (int i = 17; i + 1 < body.length; i += 2 + (body[i + 1] & 0xFF))
            config.put(body[i] & 0xFF, Arrays.copyOfRange(body, i + 2, Math.min(body.length, i + 2 + (body[i + 1] & 0xFF))));
        return message(0x12, new byte[]{0});
    }

    /**
     * Body: key[0], AES(key, counter) (any key it holds), then nothing: open (unlock and lock send the
     * same), or one command [count of bytes after it][command][args] with the owner or a manager key
     * (the timestamp: the owner key). Reply (0x16): status (0 ok, -5 a key it doesn't hold or that may
     * not give the command, 1 a command it can't do), then after an open its battery level, after a
     * command the command byte and its answer; after the timestamp the status alone.
     */
    byte[] command(byte[] body) {
        byte[] key = keyFor(body);
        if (key == null) return message(0x16, new byte[]{-5});
        byte kind = (byte) (key == ownerKey ? 0 : key == guestKey ? 2 : 1);
        if (body.length == 17) {
            log.add(ByteBuffer.allocate(5).putInt((int) (clock() / 1000)).put(kind).array());
            return message(0x16, new byte[]{0, (byte) battery});
        }
        if (body.length < 19 || kind == 2 || (body[18] == (byte) 0xAC && kind != 0)) return message(0x16, new byte[]{-5});
        byte command = body[18];
        ByteBuffer args = ByteBuffer.wrap(body, 19, body.length - 19);
        try {
            switch (command) {
                case (byte) 0xAC: // timestamp: seconds, 4 bytes
                    clockOffsetMs = (args.getInt() & 0xFFFFFFFFL) * 1000 - System.currentTimeMillis();
                    return message(0x16, new byte[]{0});
                case (byte) 0xD0: // language: 01, language
                    if (args.get() != 1) break;
                    language = args.get() & 0xFF;
                    return message(0x16, new byte[]{0, command, (byte) language});
                case (byte) 0xDD: // password: 00 00 (a new user), length, password
                case (byte) 0xDE: // fingerprint/card: 00 00 (a new user), enrolled at the lock
                    if (args.getShort() != 0) break;
                    byte[] secret = new byte[command == (byte) 0xDD ? args.get() & 0xFF : 0];
                    args.get(secret);
                    int id = users.isEmpty() ? 1 : users.lastKey() + 1;
                    users.put(id, ByteBuffer.allocate(1 + secret.length).put((byte) (command == (byte) 0xDD ? 1 : 2)).put(secret).array());
                    return message(0x16, new byte[]{0, command}, ByteBuffer.allocate(2).putShort((short) id).array());
                case (byte) 0xDC: // delete user: id
                    int deleted = args.getShort() & 0xFFFF;
                    if (users.remove(deleted) == null) break;
                    return message(0x16, new byte[]{0, command}, ByteBuffer.allocate(2).putShort((short) deleted).array());
                case (byte) 0xDB: // user ids from id, at most n: count, then id (2) and type (1 password, 2 fingerprint/card) each
                case (byte) 0xDF: // log from index, at most n: count, then its entries
                    int from = args.getShort() & 0xFFFF, n = args.getShort() & 0xFFFF;
                    List<byte[]> found = new ArrayList<>();
                    if (command == (byte) 0xDB) {
                        for (Map.Entry<Integer, byte[]> u : users.tailMap(from).entrySet())
                            found.add(new byte[]{(byte) (u.getKey() >> 8), u.getKey().byteValue(), u.getValue()[0]});
                    } else if (from < log.size()) {
                        found.addAll(log.subList(from, log.size()));
                    }
                    found = found.subList(0, Math.min(n, found.size()));
                    found.add(0, new byte[]{0, command, (byte) found.size()});
                    return message(0x16, found.toArray(new byte[0][]));
                default:
            }
        } catch (BufferUnderflowException e) {
            // too short for its command
        }
        return message(0x16, new byte[]{1, command});
    }

    /**
     * Body: key[0], AES(owner key, counter), then the date and time in BCD: ss mm HH dd, day of week,
     * MM yy (20yy). Reply (0x0F): state (0 set, -5 not the owner key, 1 not a date).
     */
    byte[] localTime(byte[] body) {
        if (ownerKey == null || keyFor(body) != ownerKey || body.length < 24) return message(0x0F, new byte[]{-5});
        try {
            localTime = LocalDateTime.of(2000 + bcd(body[23]), bcd(body[22]), bcd(body[20]), bcd(body[19]), bcd(body[18]), bcd(body[17]));
            return message(0x0F, new byte[]{0});
        } catch (RuntimeException e) {
            return message(0x0F, new byte[]{1});
        }
    }

    /** Its clock, ms. */
    public long clock() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    static int bcd(byte b) {
        if ((b & 0x0F) > 9 || (b & 0xF0) > 0x90) throw new IllegalArgumentException("not BCD");
        return (b >> 4 & 0x0F) * 10 + (b & 0x0F);
    }

    /** Which of its keys made body[0..17) = key[0], AES-ECB(key zero-padded to 16, counter zero-padded to 16); null if none. */
    byte[] keyFor(byte[] body) {
        if (!isActivated() || counter == null || body.length < 17) return null;
        List<byte[]> keys = new ArrayList<>(Arrays.asList(ownerKey, guestKey));
        keys.addAll(Arrays.asList(managerKeys));
        for (byte[] key : keys)
            if (key[0] == body[0] && Arrays.equals(Arrays.copyOfRange(body, 1, 17), aes(key, counter))) return key;
        return null;
    }

    static byte[] aes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(Arrays.copyOf(data, 16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** [opcode][body length][parts...]. */
    static byte[] message(int opcode, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        byte[] body = out.toByteArray();
        byte[] message = new byte[2 + body.length];
        message[0] = (byte) opcode;
        message[1] = (byte) body.length;
        System.arraycopy(body, 0, message, 2, body.length);
        return message;
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }
}
