/*
 * Holds the SDK's user-facing English messages in a static map keyed by message name, filled once
 * by the static initializer when the class loads. Callers fetch a message with getStringResource;
 * templates containing %1$s or %2$s use java.util.Formatter positional specifiers, so
 * String.format(template, args) fills them in. setStrings swaps the whole map for another set of
 * texts, and getStrings hands out the live map itself rather than a copy.
 */
package com.sellaren.ulocksdk;

import java.util.HashMap;
import java.util.Map;

public class ULockAPIStrings {
    /**
     * Not final, so setStrings can replace it; each lookup reads whichever map is current when it
     * runs, so a replacement only affects later lookups.
     */
    private static Map<String, String> strings = new HashMap<>();
    static {
        // Appends a marker to a name: String.format("%1$s (inv.)", "Door") yields "Door (inv.)".
        strings.put("LockInvalid", "%1$s (inv.)");
        // The escaped quotes put literal double quotes around the inserted value.
        strings.put("LockExpired", "\"%1$s\" key already expired.");
        strings.put("OfflineLocksLocalSaveFailed", "Failed to save off-line locks.");
        strings.put("LockMgmtAdminLockInfoBatteryUnknown", "Unknown");
        strings.put("CommonNetworkNotReady", "Network is not ready.");
        // Keys from here to UartTaskFailToConnectBleJustStarted share the UartTask prefix; several
        // take one %1$s argument carrying the failure detail.
        strings.put("UartTaskFailTimeout", "Uart task expired.");
        strings.put("UartTaskFailDeviceNotNearby", "BLE device not found.");
        strings.put("UartTaskFailToCreateConnection", "Failed to create BLE connection-%1$s");
        strings.put("UartTaskFailToConnectDevice", "Failed to connect BLE device...");
        strings.put("UartTaskFailToConnectRssiTooWeak", "Poor signal, please get closer to the lock");
        strings.put("UartTaskFailToGeneratePublicKey", "Fail to generate public key");
        strings.put("UartTaskFailToSendDataForAESPublicKey", "Fail to send data for AES public key");
        strings.put("UartTaskFailToGetAESPublicKey", "Fail to get AES public key");
        strings.put("UartTaskFailToGetGuestKey", "Fail to get guest key-%1$s");
        strings.put("UartTaskFailToGetGuestKeyNoRsp", "Network is not available.");
        strings.put("UartTaskFailToGetGuestKeyExpired", "Guest key expired");
        strings.put("UartTaskFailToGetGuestKeyNotEffective", "Guest key is not effective now.");
        strings.put("UartTaskFailToGenDataForAESUnlock", "Fail to generate data for AES unlock");
        strings.put("UartTaskFailToGenDataForDataTransfer", "Fail to generate data for data transfer");
        strings.put("UartTaskFailToSendDataForAESUnlock", "Fail to send data for AES unlock");
        strings.put("UartTaskFailToSendDataForDataTransfer", "Fail to send data for data transfer");
        // Example: String.format(getStringResource("UartTaskFailToUnlock"), "timeout") gives "Fail
        // to unlock: timeout".
        strings.put("UartTaskFailToUnlock", "Fail to unlock: %1$s");
        strings.put("UartTaskFailToTransferData", "Fail to transfer data: %1$s");
        strings.put("UartTaskFailToUnlockForIneffectiveEkey", "Fail to unlock: key is invalid");
        strings.put("UartTaskFailToTransferDataForIneffectiveEkey", "Fail to transfer data: key is invalid");
        strings.put("UartTaskFailToUnlockWhenConfiguring", "Fail to unlock: configuring");
        strings.put("UartTaskFailToTransferDataWhenConfiguring", "Fail to transfer data: configuring");
        strings.put("UartTaskFailToGetUnlockRsp", "Fail to get unlock response");
        strings.put("UartTaskFailToGetDataTransferRsp", "Fail to get data transfer response");
        strings.put("UartTaskFailToConnectBleJustStarted", "BLE just started, please try later");
        // Activation step failure messages; none of them takes an argument.
        strings.put("ActivateTaskResultNoRspForPublicKey", "Get no response for public key");
        strings.put("ActivateTaskResultNoDataForActivatingToSend", "No data for activating to send");
        strings.put("ActivateTaskResultNoRspForActivating", "No response for activating");
        strings.put("NotificationSucceedToUnlockTitle", "Unlocked!");
        strings.put("NotificationSucceedToUnlockContentForOneTimeUnlock", "\"%1$s\" unlocked, and the one-time key will be returned.");
        strings.put("TimeRangeTimeLength", "Time: %1$s");
        // Each unit template takes one value through %s, so String.format("%1$s Days", 3) yields
        // "3 Days"; any object works, rendered as its string form.
        strings.put("TimeRangeTimeLengthYear", "%1$s Years");
        strings.put("TimeRangeTimeLengthMonth", "%1$s Mons");
        strings.put("TimeRangeTimeLengthDay", "%1$s Days");
        strings.put("TimeRangeTimeLengthHour", "%1$s Hours");
        strings.put("TimeRangeTimeLengthMinute", "%1$s Mins");
        strings.put("TimeRangeErrorTimeOfPast", "The end time can not be the time of the past.");
        strings.put("TimeRangeErrorWrongEndTime", "The end time can not be earlier than the start time.");
        // The HttpResponse keys hold server response messages; this one takes a single argument
        // shown after the prefix.
        strings.put("HttpResponseUnspecified", "Response Exception: %1$s");
        strings.put("HttpResponseOK", "Request has been handled");
        strings.put("HttpResponseDBFailed", "Data Service Error");
        strings.put("HttpResponseNotLoginYet", "Please sign in");
        strings.put("HttpResponseLoginInAnotherDevice", "You have signed in to another device");
        strings.put("HttpResponseNoSuchUser", "account \"%1$s\" not exists");
        strings.put("HttpResponseUserRegisterRepeatly", "phone \"%1$s\" has been registered");
        strings.put("HttpResponseUserErrorOrPasswordError", "account or password error");
        strings.put("HttpResponseGuestEkeyExpired", "Your guest key expired.");
        strings.put("HttpResponseGuestEkeyInvalid", "Your guest key is not effective now.");
        strings.put("HttpResponseVerifyCodeSendFailed", "exception from SMS service provider");
        strings.put("HttpResponseVerifyCodeGetFrequently", "Apply verification code too often. Please use the old one, or try it later.");
        strings.put("HttpResponseVerifyCodeVerifyError", "Invalid verification code");
        strings.put("HttpResponseReceiverNotRegister", "Receiver \"%1$s\" has not registered yet. We have sent him/her a notification by SMS. He will get the shared key after installing app.");
        strings.put("HttpResponseReceiverRoleError", "Receiver \"%1$s\" role error");
        // The only default template with two arguments: String.format(template, "A", "Room 1")
        // yields Receiver "A" already has key for "Room 1", since %2$s always takes the second
        // argument.
        strings.put("HttpResponseReceiverHasEkeyAlready", "Receiver \"%1$s\" already has key for \"%2$s\"");
        strings.put("HttpResponseLockErrorDuplicated", "Lock duplicated");
        strings.put("HttpResponseLockErrorOrPermissionError", "Lock or permission error");
        strings.put("HttpResponseNoSuchLock", "Lock \"%1$s\" not found.");
        strings.put("HttpResponseLockErrorOrEkeyError", "Lock or key error");
        strings.put("HttpResponseNoLockURL", "\"%1$s\" is not a WeChar register lock");
        strings.put("HttpResponsePhoneNumNotExist", "Invalid phone number");
        strings.put("HttpResponseAppVersionTooLow", "Your application is too old. Please update");
        strings.put("HttpResponseWrongActionOrMissingParameter", "Wrong action or missing parameters");
    }

    /**
     * Returns the live map, so a caller's put or remove changes what getStringResource returns on
     * later lookups.
     */
    public static Map<String, String> getStrings() {
        return strings;
    }

    /**
     * Replaces the whole table rather than merging, so a default key absent from the new map makes
     * getStringResource return null for it with a HashMap; passing null makes later lookups throw
     * NullPointerException.
     */
    public static void setStrings(Map<String, String> strings) {
        ULockAPIStrings.strings = strings;
    }

    /**
     * An unknown key yields null here, and handing that null to String.format as the format throws
     * NullPointerException.
     */
    public static String getStringResource(String key) {
        return strings.get(key);
    }
}
