/*
 * Runnable that refreshes the static timing values in DeviceConfig from a server
 * device-configuration request built from the phone model and Android release. When no reply comes
 * back, or the reply's ack is not OK, it falls back to configuration text kept by
 * BluetoothConfigStore and parses that as a reply. On each path that applies values, only non-null
 * fields overwrite the current ones, and the response timeout is then recomputed as connect
 * timeout plus 2000 ms. Only a server reply with an OK ack is written back to the store.
 */
package unnamed;

import android.content.Context;

final class ConfigUpdateTask implements Runnable {

    private Context context;

    ConfigUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        DebugLog.info(DeviceConfig.TAG, "Trying to update user device configuration.");

        DeviceConfigRequest request =
                new DeviceConfigRequest(DeviceConfig.getModel(),
                        "Android " + DeviceConfig.getOsVersion());

        HttpExecutor executor = new HttpExecutor(request);
        DeviceConfigResponse response = (DeviceConfigResponse) executor.execute();

        // If cannot connect server, read local configuration.
        if (response == null) {
            DebugLog.warning(DeviceConfig.TAG, "Network is not available, use local config.");
            // saveConfig at the end of run stores a reply's raw content; here stored text is read
            // back in its place.
            StoredText config = BluetoothConfigStore.readConfig(context);

            // Nothing stored: the current values, model defaults or an earlier update, stay as
            // they are.
            if (config == null) {
                return;
            }

            String content = config.content;
            if (content == null || "".equals(content)) {
                DebugLog.warning(DeviceConfig.TAG, "No content of bluetooth config.");
                return;
            }

            try {
                // Stored text is parsed as a reply with no request attached; any exception while
                // parsing or applying is logged and ends the task.
                response = new DeviceConfigResponse(null, content);
                // A stored reply is applied only if its own ack is OK.
                if (response.ack != ResponseCodes.OK) {
                    DebugLog.warning(DeviceConfig.TAG,
                            "Error when getting all lock device configuration, use local config: "
                                    + response.ack);
                    return;
                }

                if (response.bleConnectMode != null) {
                    // Each field is copied only when present; foreground durations fill the
                    // primary interval and timeout, and background durations fill the fallback
                    // pair that DeviceConfig getters choose between.
                    DeviceConfig.deviceModelType = response.bleConnectMode;
                }

                if (response.foregroundScanMinDuration != null) {
                    DeviceConfig.scanIntervalMs = response.foregroundScanMinDuration;
                }
                if (response.foregroundScanMaxDuration != null) {
                    DeviceConfig.connectTimeoutMs = response.foregroundScanMaxDuration;
                }
                if (response.backgroundScanMinDuration != null) {
                    DeviceConfig.fallbackScanIntervalMs = response.backgroundScanMinDuration;
                }
                if (response.backgroundScanMaxDuration != null) {
                    DeviceConfig.fallbackConnectTimeoutMs = response.backgroundScanMaxDuration;
                }

                // Recomputed even when the connect timeout field was absent, replacing any
                // per-model value: a connect timeout of 30000 gives 32000, which overrides the
                // 12000 one model gets at init.
                DeviceConfig.responseTimeoutMs = DeviceConfig.connectTimeoutMs + 2000;

                DebugLog.info(DeviceConfig.TAG, "Succeed to read local bluetooth configuration.");
                return;
            } catch (Exception e) {
                DebugLog.error(DeviceConfig.TAG, "Error when parsing local bluetooth configuration info: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        }

        // If cannot get right result, still use local configuration.
        if (response.ack != ResponseCodes.OK) {
            DebugLog.warning(DeviceConfig.TAG,
                    "Error when getting all lock device configuration, use local config: "
                            + response.ack);

            // Same stored-text fallback as the no-reply branch, step for step; a change to one
            // branch needs the same change in the other.
            StoredText config = BluetoothConfigStore.readConfig(context);

            if (config == null) {
                return;
            }

            String content = config.content;
            if (content == null || "".equals(content)) {
                DebugLog.warning(DeviceConfig.TAG, "No content of bluetooth config.");
                return;
            }

            try {
                response = new DeviceConfigResponse(null, content);
                if (response.ack != ResponseCodes.OK) {
                    DebugLog.warning(DeviceConfig.TAG,
                            "Error when getting all lock device configuration, use local config: "
                                    + response.ack);
                    return;
                }

                if (response.bleConnectMode != null) {
                    DeviceConfig.deviceModelType = response.bleConnectMode;
                }

                if (response.foregroundScanMinDuration != null) {
                    DeviceConfig.scanIntervalMs = response.foregroundScanMinDuration;
                }
                if (response.foregroundScanMaxDuration != null) {
                    DeviceConfig.connectTimeoutMs = response.foregroundScanMaxDuration;
                }
                if (response.backgroundScanMinDuration != null) {
                    DeviceConfig.fallbackScanIntervalMs = response.backgroundScanMinDuration;
                }
                if (response.backgroundScanMaxDuration != null) {
                    DeviceConfig.fallbackConnectTimeoutMs = response.backgroundScanMaxDuration;
                }

                DeviceConfig.responseTimeoutMs = DeviceConfig.connectTimeoutMs + 2000;

                DebugLog.info(DeviceConfig.TAG, "Succeed to read local bluetooth configuration.");
                return;
            } catch (Exception e) {
                DebugLog.error(DeviceConfig.TAG, "Error when parsing local bluetooth configuration info: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        }

        // Update the values.
        if (response.bleConnectMode != null) {
            // The server reply is OK: apply it with the same null-skipping rules.
            DeviceConfig.deviceModelType = response.bleConnectMode;
        }

        if (response.foregroundScanMinDuration != null) {
            DeviceConfig.scanIntervalMs = response.foregroundScanMinDuration;
        }
        if (response.foregroundScanMaxDuration != null) {
            DeviceConfig.connectTimeoutMs = response.foregroundScanMaxDuration;
        }
        if (response.backgroundScanMinDuration != null) {
            DeviceConfig.fallbackScanIntervalMs = response.backgroundScanMinDuration;
        }
        if (response.backgroundScanMaxDuration != null) {
            DeviceConfig.fallbackConnectTimeoutMs = response.backgroundScanMaxDuration;
        }

        DeviceConfig.responseTimeoutMs = DeviceConfig.connectTimeoutMs + 2000;

        // Saved only after the values are applied, so a failed save just logs and the in-memory
        // update stands; the saved text is what the fallback branches read later.
        if (!BluetoothConfigStore.saveConfig(context, response.getContent())) {
            DebugLog.warning(DeviceConfig.TAG, "Failed to save bluetooth config.");
        }
    }
}
