/*
 * Runnable that sends a PushRegisterRequest through HttpExecutor, carrying the app's package name,
 * the token and the account name. It then passes the AuthResponse to the callback. The helper
 * argument is not stored.
 */
package unnamed;

import android.content.Context;

public final class SdkRegistrationTask implements Runnable {
    private Context context;
    private String token;
    private String accountName;
    private BluetoothAddressHelper.BluetoothAddressCallback callback;

    public SdkRegistrationTask(BluetoothAddressHelper helper, Context context, String token,
            String accountName, BluetoothAddressHelper.BluetoothAddressCallback callback) {
        super();
        this.context = context;
        this.token = token;
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // "SDK" and "1" are fixed values sent with every registration.
        PushRegisterRequest request = new PushRegisterRequest(this.context.getPackageName(), this.token,
                "SDK", this.accountName, "1");
        AuthResponse response = (AuthResponse) new HttpExecutor(request).execute();
        // The callback is called without a null check, so one must be supplied; the response is
        // passed on as returned.
        this.callback.onResult(response);
    }
}
