/*
 * Activates a lock over a byte channel in two exchanges. First, prepare generates an
 * elliptic-curve key pair. Then runTask sends a public-key request, which carries the generated X
 * and Y when withPublicKey is set, and reads the device's key response. Finally, activate answers
 * with an encrypted key request built from a fixed default password and that response. Each
 * outcome of runTask is stored with setResult and also filed as an ErrorStatReport through
 * sendStatus. Code 128 with the ActivateResponse marks success, and the other codes show which
 * step failed.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;
import com.sellaren.ulocksdk.core.ecc.ECCUtil;
import com.sellaren.ulocksdk.util.ByteTools;

/**
 * AES activate task.
 *
 */
public class ActivateTask extends UartLockTask {
    private static final String TAG = ActivateTask.class.getSimpleName();
    /**
     * Fixed six-byte password passed to EncryptedKeyRequest; the same bytes are used for every
     * activation this class performs.
     */
    private byte[] defaultPassword = {'8', '8', '8', '8', '8', '8'};
    /**
     * Filled by prepare. X and Y pass through revertBytesForWord before they are put in a request,
     * while the private key is stored as ECCUtil returned it.
     */
    private byte[] publicKeyX;
    private byte[] publicKeyY;
    private byte[] privateKey;
    /**
     * Chooses which of the two PublicKeyRequest constructors runTask uses; createCopy carries it
     * over to the copy.
     */
    private boolean withPublicKey;
    /**
     * Set only from a successful ActivateResponse. sendStatus reports it as the lock id, so it is
     * still null in failure reports sent before that point.
     */
    private byte[] broadcastId;

    public ActivateTask(CachedDevice device, boolean withPublicKey) {
        super(device);
        this.withPublicKey = withPublicKey;
    }

    @Override
    public final BaseTask createCopy(CachedDevice device) {
        // Only the device and the flag are passed on; the key fields are not copied, so the copy
        // has none until its own prepare runs.
        return new ActivateTask(device, withPublicKey);
    }

    @Override
    public final boolean prepare(Context context) {
        // runTask reads the publicKeyX and publicKeyY that this method fills, so it has to run
        // first when withPublicKey is set.
        try {
            DebugLog.info(TAG, "Generating key pair...");
            // Index 0 and index 1 become the public X and Y fields, and index 2 becomes the
            // private key field.
            byte[][] pair = ECCUtil.generateKeyPairChar();
            publicKeyX = ByteTools.revertBytesForWord(pair[0]);
            publicKeyY = ByteTools.revertBytesForWord(pair[1]);
            privateKey = pair[2];
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Generated Public X: " + ByteTools.bytesToString(pair[0]));
                DebugLog.info(TAG, "Generated Public Y: " + ByteTools.bytesToString(pair[1]));
                DebugLog.info(TAG, "Generated Public X: " + ByteTools.bytesToString(publicKeyX));
                DebugLog.info(TAG, "Generated Public Y: " + ByteTools.bytesToString(publicKeyY));
                DebugLog.info(TAG, "Transformed Public X: " + ByteTools.bytesToString(publicKeyX));
                DebugLog.info(TAG, "Transformed Public Y: " + ByteTools.bytesToString(publicKeyY));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            String msg = ULockAPIStrings.getStringResource("UartTaskFailToGeneratePublicKey");
            // A failure here is reported with notifyFailure and code 129 rather than setResult,
            // and no error-stat report is filed.
            notifyFailure(129, null, msg);
            return false;
        }
    }

    @Override
    protected final boolean runTask(Context context, ByteSender byteSender) {
        DebugLog.info(TAG, "Start activating task.");
        try {
            boolean r = true;
            KeyResponse keyResponse = null;
            Thread.sleep(100);
            PublicKeyRequest request = null;
            // With the flag set, this app's own public key goes out in the request; otherwise the
            // parameterless form is sent.
            if (withPublicKey) {
                request = new PublicKeyRequest(publicKeyX, publicKeyY);
            } else {
                request = new PublicKeyRequest();
            }
            byte[] requestBytes = request.getData();
            DebugLog.info(TAG, "Sending public key request for activating.");
            // r carries the outcome of each step. keyResponse stays null on any failure, so the
            // check after these branches decides whether activation goes ahead.
            r = byteSender.send(requestBytes);
            if (!r) {
                String msg = ULockAPIStrings.getStringResource("UartTaskFailToSendDataForAESPublicKey");
                setResult(131, null, msg);
                DebugLog.error(TAG, "Failed to send data for AES activate public key: "
                        + toString());
                sendStatus(1, "Failed to send data: public key for activation.");

            } else {
                keyResponse = new KeyResponse(byteSender);
                // Waits up to 15000 ms for the device's key response.
                r = keyResponse.read(15000L);
                if (!r) {
                    DebugLog.info(TAG, "Get no response for retrieving public key");
                    // A non-null context selects a localized string resource; without one a fixed
                    // English message is used. The same choice recurs for every 132 and 130 result
                    // below.
                    if (context != null) {
                        String msg = ULockAPIStrings.getStringResource("ActivateTaskResultNoRspForPublicKey");
                        setResult(132, null, msg);
                    } else {
                        setResult(132, null, "Get no response for retrieving public key");
                    }
                    sendStatus(1, "No resp for public key.");
                    keyResponse = null;
                } else  {
                    if (DebugLog.isEnabled()) {
                        DebugLog.info(TAG, "Get public key x: " + ByteTools.bytesToString(keyResponse.firstBlock));
                        DebugLog.info(TAG, "Get public key y: " + ByteTools.bytesToString(keyResponse.secondBlock));
                        DebugLog.info(TAG, "Get random code: " + ByteTools.bytesToString(keyResponse.counter));
                    }
                    // When the returned X and Y do not form a valid public key, the same request
                    // is sent once more and a second response is read; there is no third attempt.
                    if (!ECCUtil.isValidPublicKeyPair(keyResponse.firstBlock, keyResponse.secondBlock)) {
                        DebugLog.warning(TAG, "Public key is not valid, try again...");
                        // getData is called again on the same request object, so the resent bytes
                        // come from it rather than from a new request.
                        requestBytes = request.getData();
                        DebugLog.info(TAG, "Sending public key request for deleting ekey.");
                        byteSender.send(requestBytes);
                        keyResponse = new KeyResponse(byteSender);
                        r = keyResponse.read(15000L);
                        if(!r) {
                            DebugLog.info(TAG, "Get no response for retrieving public key");
                            if (context != null) {
                                String msg = ULockAPIStrings.getStringResource("ActivateTaskResultNoRspForPublicKey");
                                setResult(132, null, msg);
                            } else {
                                setResult(132, null, "Get no response for retrieving public key");
                            }
                            sendStatus(1, "No resp for public key again.");
                            keyResponse = null;
                        }
                    }
                }
            }
            // keyResponse is non-null here only when a response was read, either on the first try
            // or on the retry.
            if (keyResponse == null) {
                return false;
            } else {
                return activate(context, byteSender, keyResponse);
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when running activating task." + e.toString());
            e.printStackTrace();
            // Any exception ends the task with code 133 and a fixed message followed by the
            // exception text, plus a status-1 report.
            setResult(133, null, "激活失败,发生异常:" + e.toString());
            sendStatus(1, "Exception: " + e.toString());
            return false;
        }
    }

    /**
     * Second exchange: builds an EncryptedKeyRequest from the default password and the counter, X
     * and Y of the key response. It sends that request and waits up to 15000 ms for an
     * ActivateResponse.
     */
    private boolean activate(Context context, ByteSender byteSender, KeyResponse keyResponse) {
        boolean r = true;
        DebugLog.info(TAG, "Activating...");
        EncryptedKeyRequest request = new EncryptedKeyRequest(defaultPassword,
                keyResponse.counter,
                keyResponse.firstBlock,
                keyResponse.secondBlock);
        byte[] requestBytes = request.getData();
        // A null packet means the request could not be built; that case gets code 130 and nothing
        // is sent.
        if (requestBytes != null) {
            byteSender.send(requestBytes);
            ActivateResponse response = new ActivateResponse(byteSender);
            r = response.read(15000L);
            if (!r) {
                DebugLog.info(TAG, "Get no response for activating.");
                if (context != null) {
                    String msg = ULockAPIStrings.getStringResource("ActivateTaskResultNoRspForActivating");
                    setResult(132, null, msg);
                } else {
                    setResult(132, null, "Get no response for activating.");
                }
                sendStatus(1, "Wrong activate response: manual no response");
                return false;
            }
            // Stored before the success report, so that sendStatus below includes the new
            // broadcast id.
            broadcastId = response.key;

            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "iLock Broadcast ID:" + ByteTools.bytesToString(response.key));
            }
            DebugLog.info(TAG, "Finish activating.");
            // On success, the whole ActivateResponse is passed as the result data alongside code
            // 128.
            setResult(128, response, "SUCCESS");
            sendStatus(0, "");
            return true;
        } else {
            DebugLog.error(TAG, "No data to send.");
            if (context != null) {
                String msg = ULockAPIStrings.getStringResource("ActivateTaskResultNoDataForActivatingToSend");
                setResult(130, null, msg);
            } else {
                setResult(130, null, "No data for activating to send.");
            }
            sendStatus(1, "Failed to send data to activate.");
            return false;
        }
    }

    @Override
    public final String describe() {
        // Activation tasks describe themselves with an empty string.
        return "";
    }

    /**
     * Maps status 0 to 0 and every other value to 1, and prefixes the message with logPrefix with
     * no separator. It then files an ErrorStatReport with the account, phone model, OS version,
     * SDK id and version, broadcastId, device name and task start time.
     */
    private void sendStatus(int status, String msg) {
        String finalMsg = logPrefix + msg;
        int rst;
        if (status == 0) {
            rst = 0;
        } else {
            rst = 1;
        }
        String account = SessionManager.getInstance().userName;
        String phoneModel = DeviceConfig.getModel();
        String osVersion = DeviceConfig.getOsVersion();
        String sdkVersion = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        byte[] lockId = broadcastId;
        ErrorStatReport report = new ErrorStatReport(account,
                phoneModel,
                osVersion,
                sdkVersion,
                lockId,
                keyHolder.getNameText(),
                rst,
                finalMsg,
                startTime);
        ErrorStatReporter.getInstance().addErrorStat(report);
    }
}
