package com.sellaren.ulocksdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sellaren.ulocksdk.core.ble.BleService;
import com.sellaren.ulocksdk.core.uart.UartLockScanService;
import com.sellaren.ulocksdk.core.uart.UartLockTaskService;
import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.device.Gateway;
import com.sellaren.ulocksdk.device.UnactivatedDevice;
import com.sellaren.ulocksdk.util.ByteTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.GuestKeyPollThread;
import unnamed.ServiceLoopThread;
import unnamed.BleLockDevice;
import unnamed.DeviceRegistry;
import unnamed.AlwaysAvailable;
import unnamed.ApiInstanceStore;
import unnamed.AbstractDevice;
import unnamed.ProductionServerApi;
import unnamed.WwwServerApi;
import unnamed.ServerApiHolder;
import unnamed.ResponseCodes;
import unnamed.DeviceManager;
import unnamed.ScannedDevice;
import unnamed.GatewayDevice;
import unnamed.InstanceInitCallback;
import unnamed.Command;
import unnamed.TaskExecutor;
import unnamed.ResetFinishCallback;
import unnamed.ActivateFailureAdapter;
import unnamed.NotifyDataHandler;
import unnamed.DataListenerAdapter;
import unnamed.ErrorListenerAdapter;
import unnamed.ResponseTask;
import unnamed.ResponseForwarder;
import unnamed.ErrorForwarder;
import unnamed.UserIdDeleteOperation;
import unnamed.UserIdDeleteSuccessAdapter;
import unnamed.UserIdDeleteFailureAdapter;
import unnamed.SimpleResponseTask;
import unnamed.SimpleResponseForwarder;
import unnamed.SimpleErrorForwarder;
import unnamed.ApConfigTask;
import unnamed.GuestEkeyUnlockTask;
import unnamed.GuestEkeyUnlockAltTask;
import unnamed.ActivateTask;
import unnamed.DataTransferTask;
import unnamed.TaskManager;
import unnamed.ExtendConfigTask;
import unnamed.ResetTask;
import unnamed.SetLocalTimeTask;
import unnamed.TimestampSetupTask;
import unnamed.DeviceActivationOperation;
import unnamed.ActivateSuccessAdapter;
import unnamed.ExtendConfigCallback;
import unnamed.UserIdQueryOperation;
import unnamed.DeviceDeleteOperation;
import unnamed.DeleteSuccessAdapter;
import unnamed.DeleteFailureAdapter;
import unnamed.DataQueryOperation;
import unnamed.DataQuerySuccessAdapter;
import unnamed.DataQueryFailureAdapter;
import unnamed.MessageOperation;
import unnamed.MessageSuccessAdapter;
import unnamed.MessageFailureAdapter;
import unnamed.MessageRelayOperation;
import unnamed.RelaySuccessAdapter;
import unnamed.RelayFailureAdapter;
import unnamed.DebugLog;
import unnamed.RoomNameUpdater;
import unnamed.BluetoothAddressHelper;
import unnamed.SdkRegistrationTask;
import unnamed.ContextCallbackHandler;
import unnamed.ContextCallbackForwarder;
import unnamed.ContextCodeForwarder;
import unnamed.ContextStatusHandler;
import unnamed.StatusCallbackForwarder;
import unnamed.StatusCodeForwarder;
import unnamed.UnlockHandler;
import unnamed.DataQueryHandler;
import unnamed.DataQueryForwarder;
import unnamed.DataQueryCodeForwarder;
import unnamed.SetupTimestampListenerAdapter;
import unnamed.SetupLocalTimeListenerAdapter;
import unnamed.SetupLanguageListenerAdapter;
import unnamed.DeleteUserIdListenerAdapter;
import unnamed.ConfigPasswordListenerAdapter;
import unnamed.ConfigFingerPrintOrCardListenerAdapter;
import unnamed.QueryLockLogListenerAdapter;
import unnamed.QueryUserIdListenerAdapter;
import unnamed.DeviceFoundHandler;
import unnamed.ConfigApListenerAdapter;
import unnamed.UpdateRoomNameListenerAdapter;
import unnamed.AbnormalDeviceFoundAdapter;
import unnamed.UnlockListenerAdapter;
import unnamed.UnlockFinishListenerAdapter;
import unnamed.LockListenerAdapter;
import unnamed.LockFinishForwarder;
import unnamed.UnactivatedDeviceFoundForwarder;
import unnamed.ActivateFinishForwarder;
import unnamed.SessionManager;
import unnamed.BleServiceManager;
import unnamed.SdkInfo;

/**
 * Entry point of the SDK. The expected order is: registerApplication, then createInstance or
 * loadULockAPIInstance, then registerDevices, then the device operations. Most operations return
 * true only when a request was queued, and the outcome arrives later through the given listener.
 * On a false return the reason is in getLastErrorMessage().
 */
public class ULockAPI
{
	private static final String TAG = ULockAPI.class.getSimpleName();
	
	/**
	 * Initialize result code: Succeed.
	 */
	public static final int INITIALIZE_RESULT_SUCCEED = 0;
	
	/**
	 * Initialize result code: Network not ready.
	 */
	public static final int INITIALIZE_RESULT_NETWORK_NOT_READY = -1;
	
	/**
	 * Initialize result code: Failed.
	 */
	public static final int INITIALIZE_RESULT_FAILED = 1;
	
	/**
	 * Method integer execution result code: succeed.
	 */
	public static final int ULOCK_API_RESULT_SUCCESS = 0;
	
	/**
	 * Method integer execution result code: failed.
	 */
	public static final int ULOCK_API_RESULT_FAILURE = 1;
	
	/**
	 * Method integer execution result code: network not ready.
	 */
	public static final int ULOCK_API_RESULT_NETWORK_NOT_READY = 2;
	
	/**
	 * Method integer execution result code: report failure.
	 */
	public static final int ULOCK_API_RESULT_REPORT_FAILURE = 3;
	
	/**
	 * Method integer execution result code: Failed to delete local info.
	 */
	public static final int ULOCK_API_RESULT_FAILED_TO_DELETE_LOCAL_INFO = 4;
	/**
	 * Method integer execution result code: succeed but not reported.
	 */
	public static final int ULOCK_API_RESULT_SUCCESS_BUT_NOT_REPORTED = 1;
	
	/**
	 * Setup language code: Chinese
	 */
	public static final int SETUP_LANGUAGE_CHINESE = 0;
	
	/**
	 * Setup language code: English
	 */
	public static final int SETUP_LANGUAGE_ENGLISH = 1;
	
	private String appPackage;
	private String lockKeeperUserName;
	private String lockKeeperSecret;
	/**
	 * Set by release() and never reset. Once true, every public operation returns false (or null)
	 * and records "Instance is already released."
	 */
	private boolean released = false;
	/**
	 * Written only on failure paths and never cleared on success, so it may still hold the message
	 * of an earlier failed call.
	 */
	private String lastErrorMessage;
	
	private ServiceLoopThread upkeepThread;
	private GuestKeyPollThread guestKeyPollThread;
	
	/**
	 * Instances are created only by loadULockAPIInstance.
	 */
	private ULockAPI()
	{
		
	}
	
	/**
	 * This method could be used to register the application that would like to use uLock SDK.
	 * The registration  procedure must be done before creating API instance.
	 * @param application application.
	 * @return If operation succeed or not.
	 */
	public static boolean registerApplication(Application application)
	{
		// The application is held on the shared BleServiceManager, not on any ULockAPI instance.
		// Every instance and the static methods read it from there.
		BleServiceManager serviceManager = BleServiceManager.getInstance();
		// A null application leaves any previously registered application in place and binds
		// nothing.
		if (application == null)
		{
			DebugLog.error(BleServiceManager.TAG, "No application info.");
			return false;
		}
		else
		{
			serviceManager.application = application;
		}
		DebugLog.info(BleServiceManager.TAG, "Starting BLE service...");
		Intent intent = new Intent(serviceManager.application, BleService.class);
		// Every call binds again with BIND_AUTO_CREATE. A true return only means the bind was
		// requested, not that the service is already connected.
		serviceManager.application.bindService(intent, serviceManager.serviceConnection, Context.BIND_AUTO_CREATE);
		return true;
	}
	
	/**
	 * This method could be used to create an API instance for the application that has been registered using uLock SDK.
	 * @param appId ID of the application that would like to user uLock SDK.
	 * @param listener the listener used to notify the user the API instance is ready or not.
	 * @param testing If in testing mode or not. Should be false for production application.
	 * @return If an API instance is created succeed or not. Please note: this value does not indicates the API instance can be used directly.
	 */
	public static boolean createInstance(final String appId, final OnInitializeFinishListener listener, final boolean testing) throws ULockAPIException
	{
		BleServiceManager serviceManager = BleServiceManager.getInstance();
		final Application application = serviceManager.application;
		// registerApplication must have succeeded before this call. Otherwise this throws and no
		// global setting is changed.
		if (application == null)
		{
			throw new ULockAPIException("No application info.");
		}
		else
		{
			// These settings are process-wide. They are written before the Bluetooth address
			// check, so they stay in effect even when this method returns false.
			AlwaysAvailable.initialize();
			DebugLog.enable(true);
			SdkInfo.setAppId("ulocksdk");
			ResponseCodes.setUseOldVersionCodes(true);
			if (testing)
			{
				SdkInfo.setVersion("3.50");
				ServerApiHolder.getInstance().serverApi = new WwwServerApi();
			}
			else
			{
				SdkInfo.setVersion("4.00");
				ServerApiHolder.getInstance().serverApi = new ProductionServerApi();
			}
		}
		
		BluetoothAddressHelper bluetoothAddressHelper = new BluetoothAddressHelper();
		InstanceInitCallback delegateListener = new InstanceInitCallback(listener, application, appId, testing);
		
		// Without a Bluetooth address, no registration task is queued and the method returns
		// false.
		String addr = BluetoothAddressHelper.getBluetoothAddress();
		if (addr == null)
		{
			return false;
		}
		SdkRegistrationTask registrationTask = new SdkRegistrationTask(bluetoothAddressHelper, application, appId, addr, delegateListener);
		// Registration runs on the executor. A true return only means it was queued, and readiness
		// is reported through the listener wrapped in delegateListener.
		TaskExecutor.getInstance().execute(registrationTask);
		
		return true;
	}
	
	/**
	 * This method could be used to load and create an API instance from cached info.
	 * @param appId ID of the application that would like to user uLock SDK.
	 * @param testing If in testing mode or not. Should be false for production application.
	 * @return The created API instance or null if failed. Please note: this value does not indicates the API instance can be used directly. You should register all devices with the instance before using the functionalities.
	 */
	public static ULockAPI loadULockAPIInstance(final String appId, final boolean testing)
	{
		BleServiceManager serviceManager = BleServiceManager.getInstance();
		final Application application = serviceManager.application;
		if (application == null)
		{
			// Exceptions are thrown and caught in place, so callers never see ULockAPIException
			// from this method. Every failure is logged as a warning and returned as null.
			try
			{
				throw new ULockAPIException("No application info.");
			}
			catch (ULockAPIException e)
			{
				e.printStackTrace();
				DebugLog.warning(TAG, e.getMessage());
				return null;
			}
		}
		else
		{
			if (appId == null || "".equals(appId))
			{
				try
				{
					throw new ULockAPIException("No application id info.");
				}
				catch (ULockAPIException e)
				{
					e.printStackTrace();
					DebugLog.warning(TAG, e.getMessage());
					return null;
				}
			}
		}
		// Only the info held by ApiInstanceStore is used. If nothing is stored, the method returns
		// null without touching any global settings.
		String instanceFileInfo = ApiInstanceStore.loadInstanceInfo(application);
		if (instanceFileInfo == null || "".equals(instanceFileInfo))
		{
			DebugLog.warning(TAG, "No instance file info.");
			return null;
		}
		try
		{
			// Lines: package, app id, key, access token, token expiry, test mode.
			String[] fileInfoArray = instanceFileInfo.split("\n");
			// String.split drops trailing empty strings. If the last line (test mode) is empty,
			// the split yields 5 parts and the method fails here, not at the test mode check.
			if (fileInfoArray == null || fileInfoArray.length != 6)
			{
				throw new ULockAPIException("Wrong file info.");
			}
			String loadedAppPackage = fileInfoArray[0];
			if (loadedAppPackage == null || "".equals(loadedAppPackage))
			{
				throw new ULockAPIException("No loaded application package info.");
			}
			else if (!loadedAppPackage.equals(application.getPackageName()))
			{
				throw new ULockAPIException("Different application package info.");
			}
			String loadedAppId = fileInfoArray[1];
			if (loadedAppId == null || "".equals(loadedAppId))
			{
				throw new ULockAPIException("No loaded application id info.");
			}
			else if (!loadedAppId.equals(appId))
			{
				throw new ULockAPIException("Different application id info.");
			}
			String appSecretKey = fileInfoArray[2];
			if (appSecretKey == null || "".equals(appSecretKey))
			{
				throw new ULockAPIException("No key info.");
			}
			String apiAccessToken = fileInfoArray[3];
			if (apiAccessToken == null || "".equals(apiAccessToken))
			{
				throw new ULockAPIException("No access token info.");
			}
			String accessTokenExpires = fileInfoArray[4];
			if (accessTokenExpires == null || "".equals(accessTokenExpires))
			{
				throw new ULockAPIException("No access token expires info.");
			}
			else
			{
				Long expires = null;
				try
				{
					expires = Long.parseLong(accessTokenExpires);
				}
				catch (Exception e)
				{
				}
				// A non-numeric expiry leaves expires null, because the parse exception is
				// swallowed above.
				if (expires == null)
				{
					throw new ULockAPIException("Wrong access token expires info.");
				}
				else
				{
					// The expiry is compared with System.currentTimeMillis(), so it is read as
					// epoch milliseconds. A value equal to the current time already counts as
					// expired: expires 1000 with now 1000 is rejected.
					if (System.currentTimeMillis() >= expires)
					{
						throw new ULockAPIException("Already expires, please initialize again.");
					}
				}
			}
			String testingInfo = fileInfoArray[5];
			if (testingInfo == null || "".equals(testingInfo))
			{
				throw new ULockAPIException("no test mode info.");
			}
			else
			{
				Boolean loadedTestMode = null;
				try
				{
					// Boolean.parseBoolean accepts "true" in any letter case and reads every other
					// text as false without throwing. A garbled value is therefore treated as
					// non-test mode and only fails if the caller passed testing = true.
					loadedTestMode = Boolean.parseBoolean(testingInfo);
				}
				catch (Exception e)
				{
				}
				if (loadedTestMode == null)
				{
					throw new ULockAPIException("Failed to load instance: wrong test mode info.");
				}
				else
				{
					if (testing != loadedTestMode)
					{
						throw new ULockAPIException("Different test mode info.");
					}
				}
			}
			
			// The process-wide settings are applied only after every field has passed its check. A
			// rejected file leaves whatever an earlier call configured.
			AlwaysAvailable.initialize();
			DebugLog.enable(true);
			SdkInfo.setAppId("ulocksdk");
			ResponseCodes.setUseOldVersionCodes(true);
			
			// The testing flag selects both the server API and the version string. It must match
			// the mode stored in the file, which is checked above.
			if (testing)
			{
				SdkInfo.setVersion("3.50");
				ServerApiHolder.getInstance().serverApi = new WwwServerApi();
			}
			else
			{
				SdkInfo.setVersion("4.00");
				ServerApiHolder.getInstance().serverApi = new ProductionServerApi();
			}
			
			ULockAPI instance = new ULockAPI();
			instance.appPackage = loadedAppPackage;
			AlwaysAvailable.getInstance2().saveLoginInfo(application, instance.appPackage, instance.appPackage, instance.appPackage, appId, appSecretKey, apiAccessToken, false);
			
			// Both services are started before the threads. The threads are created fresh for each
			// loaded instance and are owned by it until release().
			DebugLog.info(TAG, "Starting UartLockTaskService...");
			Intent lockIntent = new Intent(application, UartLockTaskService.class);
			application.startService(lockIntent);
			DebugLog.info(TAG, "Starting UartLockScanService...");
			Intent scanIntent = new Intent(application, UartLockScanService.class);
			application.startService(scanIntent);
			
			instance.upkeepThread = new ServiceLoopThread(application);
			instance.upkeepThread.start();
			instance.guestKeyPollThread = new GuestKeyPollThread(application);
			instance.guestKeyPollThread.start();
			
			return instance;
		}
		catch (ULockAPIException e)
		{
			e.printStackTrace();
			DebugLog.warning(TAG, e.getMessage());
		}
		return null;
	}
	
	public static void resume(Context context)
	{
		// Does nothing unless SessionManager already has an instance. Only the two services are
		// restarted; the threads started by loadULockAPIInstance are not.
		SessionManager manager = SessionManager.getInstance();
		if (manager == null)
		{
			return;
		}
		DebugLog.info(TAG, "Starting UartLockTaskService and UartLockScanService...");
		context.startService(new Intent(context, UartLockTaskService.class));
		context.startService(new Intent(context, UartLockScanService.class));
	}
	
	/**
	 * This method is used to specify a lock keeper user that could be used to update lock room name.
	 * @param userName user name.
	 * @param password the corresponding password.
	 * @return If the binding succeed or not.
	 */
	public boolean bindLockKeeperUser(String userName, String password)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		// Both the name and the password must be non-empty. These rejections do not set
		// lastErrorMessage. The credentials are kept only in this instance's fields.
		if (userName == null || "".equals(userName))
		{
			return false;
		}
		else
		{
			if (password == null || "".equals(password))
			{
				return false;
			}
			else
			{
				lockKeeperUserName = userName;
				lockKeeperSecret = password;
				return true;
			}
		}
	}
	
	/**
	 * Unbind the lock keeper user that is used to update lock room name.
	 * @param userName user name
	 * @return Whether the operation succeed or not. Should be true only when the username specified is the same as current lock keeper user name.
	 */
	public boolean unbindLockKeeperUser(String userName)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		if (userName == null || "".equals(userName))
		{
			return false;
		}
		else
		{
			// Only the currently bound name clears the binding. Any other name leaves the
			// credentials in place.
			if (!userName.equals(lockKeeperUserName))
			{
				return false;
			}
			else
			{
				lockKeeperUserName = null;
				lockKeeperSecret = null;
				return true;
			}
		}
	}
	
	/**
	 * This method is used to register devices used.
	 * @param devices the devices to be registered.
	 * @param eventHandler listener used to notify the user if any registered device is found.
	 * @return If devices are registered succeed or not.
	 */
	public boolean registerDevices(List<? extends ActivatedDevice> devices, DeviceFoundEventHandler eventHandler)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed to register devices: no application info.";
			return false;
		}
		// Duplicates are detected by getName() before any registry lookup. A duplicated name
		// therefore aborts with nothing changed. Two null names also count as duplicates.
		HashSet<String> nameSet = new HashSet<String>();
		// devices must not be null, because the enhanced for loop would throw
		// NullPointerException.
		for (ActivatedDevice device : devices)
		{
			if (nameSet.contains(device.getName()))
			{
				lastErrorMessage = "Duplicated devices are not allowed.";
				return false;
			}
			else
			{
				nameSet.add(device.getName());
			}
		}
		DeviceRegistry deviceRegistry = DeviceRegistry.getInstance();
		List<AbstractDevice> locks = new ArrayList<AbstractDevice>();
		ArrayList<AbstractDevice> pendingLocks = new ArrayList<AbstractDevice>();
		List<GatewayDevice> gateways = new ArrayList<GatewayDevice>();
		for (ActivatedDevice device : devices)
		{
			// Every device must be known to the registry. One miss aborts the whole call before
			// setDevices, so the previous registration stays as it was.
			Object o = deviceRegistry.lookupDevice(device);
			if (o == null)
			{
				lastErrorMessage = "Cannot find info of device: " + device.getCustomName();
				return false;
			}
			else
			{
				// The two type checks are independent. An object matching both types would be
				// added to both lists, and one matching neither is silently skipped.
				if (o instanceof AbstractDevice)
				{
					locks.add((AbstractDevice) o);
				}
				if (o instanceof GatewayDevice)
				{
					gateways.add((GatewayDevice) o);
				}
			}
		}
		DeviceManager deviceManager = DeviceManager.getInstance();
		// The pending list is always passed empty from here.
		deviceManager.setDevices(application, locks, pendingLocks, gateways, false);
		// The device listener is set through a static method, so it applies process-wide rather
		// than per instance. unregisterDevices clears it.
		UartLockScanService.setDeviceListener(new DeviceFoundHandler(this, eventHandler));
		
		return true;
	}
	
	/**
	 * This method is used to unregister devices used by the instance.
	 * @return If unregister succeed or not.
	 */
	public boolean unregisterDevices()
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed to unregister devices: no application info.";
			return false;
		}
		ArrayList<AbstractDevice> locks = new ArrayList<AbstractDevice>();
		ArrayList<AbstractDevice> pendingLocks = new ArrayList<AbstractDevice>();
		ArrayList<GatewayDevice> gateways = new ArrayList<GatewayDevice>();
		DeviceManager deviceManager = DeviceManager.getInstance();
		// Passes three empty lists, the same call registerDevices makes with its collected lists.
		deviceManager.setDevices(application, locks, pendingLocks, gateways, false);
		UartLockScanService.setDeviceListener(null);
		return true;
	}
	
	/**
	 * This method is used to set the callback that should be used to notify the user if any abnormal device is found.
	 * @param eventHandler The listener to notify the user if any abnormal device is found.
	 * @return true if the callback is set, false if the instance is already released.
	 */
	public boolean setAbnormalDeviceFoundEventHandler(AbnormalDeviceFoundEventHandler eventHandler)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		// Set through a static method, so it is process-wide. The last caller wins.
		DeviceManager.setAbnormalLockHandler(new AbnormalDeviceFoundAdapter(this, eventHandler));
		return true;
	}
	
	/**
	 * This method is used to unlock a device.
	 * @param device device to be unlocked.
	 * @param listener listener used to notify the result of the unlock operation.
	 * @return Wether the unlock request could be sent successfully or not. The unlock progress information could only be reported by the listener.
	 */
	public boolean unlock(ActivatedLock device, OnUnlockFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed to unlock: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(device);
		if (core != null && core instanceof AbstractDevice)
		{
			// Lock type 0 goes through UnlockHandler. Every other type is queued as a task on the
			// device below.
			if (((AbstractDevice)core).getLockType() == 0)
			{
				UnlockHandler handler = new UnlockHandler(application);
				boolean result = handler.unlock(device, new UnlockListenerAdapter(this, listener, device));
				if (!result)
				{
					lastErrorMessage = handler.getErrorMessage();
				}
				return result;
			}
			else
			{
				ContextStatusHandler contextHandler = new ContextStatusHandler(application);
				UnlockFinishListenerAdapter statusListener = new UnlockFinishListenerAdapter(this, listener, device);
				boolean success = false;
				AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(device);
				GuestEkeyUnlockAltTask guestEkeyUnlockTask = new GuestEkeyUnlockAltTask(lockDevice);
				guestEkeyUnlockTask.successListener = new StatusCallbackForwarder(contextHandler, statusListener);
				guestEkeyUnlockTask.failureListener = new StatusCodeForwarder(contextHandler, statusListener);
				// The task is queued only if the device is both ready and idle. Otherwise success
				// stays false and the message comes from the handler.
				if(lockDevice.isReady() && lockDevice.isAttemptExpired())
				{
					TaskManager taskManager = TaskManager.getInstance();
					success = taskManager.setTask(contextHandler.context, lockDevice, guestEkeyUnlockTask);
					if (success)
					{
						// lastAttempt is stamped only when the task was actually accepted by
						// TaskManager.
						lockDevice.lastAttempt = System.currentTimeMillis();
						DebugLog.info(ContextStatusHandler.TAG, "Finish adding manual moto unlock task for lock: " + lockDevice.describe());
					}
				}
				if (!success)
				{
					lastErrorMessage = contextHandler.getErrorMessage();
				}
				return success;
			}
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + device.getName();
			return false;
		}
	}
	
	public boolean lock(ActivatedLock device, OnLockFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed to unlock: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(device);
		if (core != null && core instanceof AbstractDevice)
		{
			// Lock type 0 goes through UnlockHandler. Every other type is queued as a
			// GuestEkeyUnlockTask below.
			if (((AbstractDevice)core).getLockType() == 0)
			{
				UnlockHandler handler = new UnlockHandler(application);
				boolean result = handler.unlock(device, new LockListenerAdapter(this, listener, device));
				if (!result)
				{
					lastErrorMessage = handler.getErrorMessage();
				}
				return result;
			}
			else
			{
				ContextCallbackHandler contextHandler = new ContextCallbackHandler(application);
				LockFinishForwarder statusListener = new LockFinishForwarder(this, listener, device);
				boolean success = false;
				AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(device);
				GuestEkeyUnlockTask guestEkeyUnlockTask = new GuestEkeyUnlockTask(lockDevice);
				guestEkeyUnlockTask.successListener = new ContextCallbackForwarder(contextHandler, statusListener);
				guestEkeyUnlockTask.failureListener = new ContextCodeForwarder(contextHandler, statusListener);
				// The task is queued only if the device is both ready and idle. Otherwise success
				// stays false and the message comes from the handler.
				if(lockDevice.isReady() && lockDevice.isAttemptExpired())
				{
					TaskManager taskManager = TaskManager.getInstance();
					success = taskManager.setTask(contextHandler.context, lockDevice, guestEkeyUnlockTask);
					if (success)
					{
						lockDevice.lastAttempt = System.currentTimeMillis();
						DebugLog.info(ContextCallbackHandler.TAG, "Finish adding manual moto lock task for lock: " + lockDevice.describe());
					}
				}
				if (!success)
				{
					lastErrorMessage = contextHandler.getErrorMessage();
				}
				return success;
			}
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + device.getName();
			return false;
		}
	}
	
	/**
	 * This method is used to set the callback to be used to notify the user if any unactivated device is found.
	 * @param eventHandler The listener to notify the user if any unactivated device is found.
	 * @return true if the callback is set, false if the instance is already released.
	 */
	public boolean setUnactivatedDeviceFoundEventHandler(UnactivatedDeviceFoundEventHandler eventHandler)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		// Set through a static method, so it is process-wide. The last caller wins.
		DeviceManager.setDeviceListener(new UnactivatedDeviceFoundForwarder(this, eventHandler));
		return true;
	}
	
	/**
	 * This method could be used to find all unactivated devices that are found but not activated.
	 * @return unactivated devices
	 */
	public List<UnactivatedDevice> getUnactivatedDevices()
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return null;
		}
		DeviceRegistry deviceRegistry = DeviceRegistry.getInstance();
		// Returns null, not an empty list, when the instance is released.
		return deviceRegistry.refreshUnactivatedDevices();
	}
	
	/**
	 * This method is used to activate an unactivated device.
	 * @param device device to be activated.
	 * @param listener listener used to notify the result.
	 * @return whether the request send succeed or not.
	 */
	public boolean activateDevice(final UnactivatedDevice device, final OnActivateFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed to activate: no application info.";
			return false;
		}
		DeviceRegistry deviceRegistry = DeviceRegistry.getInstance();
		if (deviceRegistry.lookupDevice(device) == null)
		{
			lastErrorMessage = "Cannot find device info: " + device.getName();
			return false;
		}
		DeviceActivationOperation deviceActivationOperation = new DeviceActivationOperation(application, this);
		// The lock keeper credentials are read now. Binding or unbinding later does not change
		// what this activation uses.
		String userName = lockKeeperUserName;
		String secret = lockKeeperSecret;
		ActivateFinishForwarder delegateListener = new ActivateFinishForwarder(this, listener, device);
		// The registry entry for an unactivated device is used as a ScannedDevice.
		ScannedDevice scanResult = (ScannedDevice) deviceRegistry.lookupDevice(device);
		ActivateTask activateTask = new ActivateTask(scanResult, false);
		activateTask.successListener = new ActivateSuccessAdapter(deviceActivationOperation, device, scanResult, userName, secret, delegateListener);
		activateTask.failureListener = new ActivateFailureAdapter(deviceActivationOperation, delegateListener);
		TaskManager taskManager = TaskManager.getInstance();
		// Activation goes through setActivateTask, keyed by the scan result, not through setTask
		// like the other operations.
		boolean success = taskManager.setActivateTask(scanResult, activateTask);
		if (!success)
		{
			lastErrorMessage = deviceActivationOperation.getErrorMessage();
		}
		return success;
	}
	
	/**
	 * This method is used to reset an activated device.
	 * @param device device to be reset.
	 * @param listener listener used to notify the result.
	 * @return whether the request send succeed or not.
	 */
	public boolean resetDevice(ActivatedDevice device, OnResetFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		DeviceRegistry deviceRegistry = DeviceRegistry.getInstance();
		if (deviceRegistry.lookupDevice(device) == null)
		{
			lastErrorMessage = "Cannot find device info: " + device.getName();
			return false;
		}
		DeviceDeleteOperation deviceDeleteOperation = new DeviceDeleteOperation(application, this);
		ResetFinishCallback delegateListener = new ResetFinishCallback(this, listener, device);
		// The registry entry for an activated device is used as a BleLockDevice here.
		BleLockDevice bLockDevice = (BleLockDevice) deviceRegistry.lookupDevice(device);
		ResetTask resetTask = new ResetTask(bLockDevice);
		resetTask.successListener = new DeleteSuccessAdapter(deviceDeleteOperation, delegateListener, bLockDevice);
		resetTask.failureListener = new DeleteFailureAdapter(deviceDeleteOperation, delegateListener);
		TaskManager taskManager = TaskManager.getInstance();
		// Unlike most operations in this class, there is no ready/idle check before handing the
		// task to TaskManager.
		boolean success = taskManager.setTask(deviceDeleteOperation.context, bLockDevice, resetTask);
		if (!success)
		{
			lastErrorMessage = deviceDeleteOperation.getErrorMessage();
		}
		return success;
	}
	
	/**
	 * This method could be used to send extended commands to the lock.
	 * @param lock lock to send the commands to.
	 * @param commands the commands to be sent to the lock.
	 * @param listener the listener used to notify the user the result.
	 * @return whether the request is sent out successfully or not.
	 */
	public boolean extendConfig(ActivatedLock lock, List<Command> commands, OnExtendConfigFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			SimpleResponseTask handler = new SimpleResponseTask(application);
			ExtendConfigCallback statusListener = new ExtendConfigCallback(this, listener, lock);
			boolean success = false;
			AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
			// The command list is handed to the task as given. It is not checked or copied here.
			ExtendConfigTask extendConfigTask = new ExtendConfigTask(lockDevice, commands);
			extendConfigTask.successListener = new SimpleResponseForwarder(handler, statusListener);
			extendConfigTask.failureListener = new SimpleErrorForwarder(handler, statusListener);
			// The task is queued only if the device is both ready and idle. Otherwise success
			// stays false and the message comes from the handler.
			if(lockDevice.isReady() && lockDevice.isAttemptExpired())
			{
				TaskManager taskManager = TaskManager.getInstance();
				success = taskManager.setTask(handler.context, lockDevice, extendConfigTask);
				if (success)
				{
					lockDevice.lastAttempt = System.currentTimeMillis();
					DebugLog.info(SimpleResponseTask.TAG, "Finish adding manual unlock task for lock: " + lockDevice.describe());
				}
			}
			if (!success)
			{
				lastErrorMessage = handler.getErrorMessage();
			}
			return success;
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	/**
	 * This method could be used to setup the timestamp of the given lock.
	 * @param lock lock to setup the timestamp.
	 * @param timestamp the timestamp to be set.
	 * @param listener the listener used to notify the user the result.
	 * @return whether the request is sent out successfully or not.
	 */
	public boolean setupTimestamp(ActivatedLock lock, long timestamp, OnSetupTimestampFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			MessageRelayOperation handler = new MessageRelayOperation(application);
			SetupTimestampListenerAdapter adapter = new SetupTimestampListenerAdapter(this, listener, lock);
			boolean success = false;
			AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
			// The timestamp is passed through unchecked.
			TimestampSetupTask task = new TimestampSetupTask(lockDevice, timestamp);
			task.successListener = new RelaySuccessAdapter(handler, adapter);
			task.failureListener = new RelayFailureAdapter(handler, adapter);
			if(lockDevice.isReady() && lockDevice.isAttemptExpired())
			{
				TaskManager taskManager = TaskManager.getInstance();
				success = taskManager.setTask(handler.context, lockDevice, task);
				if (success)
				{
					lockDevice.lastAttempt = System.currentTimeMillis();
					DebugLog.info(MessageRelayOperation.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
				}
			}
			if (!success)
			{
				lastErrorMessage = handler.getErrorMessage();
			}
			return success;
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	public boolean setupLocalTime(ActivatedLock lock, String zoneId, int offset, OnSetupLocalTimeFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			MessageOperation handler = new MessageOperation(application);
			SetupLocalTimeListenerAdapter adapter = new SetupLocalTimeListenerAdapter(this, listener, lock);
			boolean success = false;
			AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
			// zoneId and offset are passed through unchecked.
			SetLocalTimeTask task = new SetLocalTimeTask(lockDevice, zoneId, offset);
			task.successListener = new MessageSuccessAdapter(handler, adapter);
			task.failureListener = new MessageFailureAdapter(handler, adapter);
			if(lockDevice.isReady() && lockDevice.isAttemptExpired())
			{
				TaskManager taskManager = TaskManager.getInstance();
				success = taskManager.setTask(handler.context, lockDevice, task);
				if (success)
				{
					lockDevice.lastAttempt = System.currentTimeMillis();
					DebugLog.info(MessageOperation.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
				}
			}
			if (!success)
			{
				lastErrorMessage = handler.getErrorMessage();
			}
			return success;
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	 
   /**
    * This method could be used to setup the language of the lock.
    * @param lock the smart lock device.
    * @param language language code to be set.
    * @param listener listener used to notify the user the language in lock is set successfully or not.
    * @return Whether the operation is executed succeed or not.
    */
	public boolean setupLanguage(ActivatedLock lock, int language, OnSetupLanguageFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			DataQueryOperation handler = new DataQueryOperation(application);
			SetupLanguageListenerAdapter statusListener = new SetupLanguageListenerAdapter(this, listener, lock);
			boolean success = false;
			AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
			// Layout shared by the fixed-size commands in this class: byte 0 counts the bytes that
			// follow it, and byte 1 is the command byte. Here there are 4 bytes, so byte 0 is 3.
			byte[] commandContent = new byte[4];
			commandContent[0] = 0x03;
			commandContent[1] = (byte) 0xD0;
			commandContent[2] = 0x01;
			// The language is not range-checked. Only its low 8 bits reach the lock, so 256 would
			// go out the same as SETUP_LANGUAGE_CHINESE (0).
			commandContent[3] = (byte) language;
			DataTransferTask setLanguageTask = new DataTransferTask(lockDevice, commandContent);
			setLanguageTask.successListener = new DataQuerySuccessAdapter(handler, statusListener);
			setLanguageTask.failureListener = new DataQueryFailureAdapter(handler, statusListener);
			// The task is queued only if the device is both ready and idle. Otherwise success
			// stays false and the message comes from the handler.
			if(lockDevice.isReady() && lockDevice.isAttemptExpired())
			{
				TaskManager taskManager = TaskManager.getInstance();
				success = taskManager.setTask(handler.context, lockDevice, setLanguageTask);
				if (success)
				{
					lockDevice.lastAttempt = System.currentTimeMillis();
					DebugLog.info(DataQueryOperation.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
				}
			}
			if (!success)
			{
				lastErrorMessage = handler.getErrorMessage();
			}
			return success;
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}

	/**
	 * This method is used to delete a user id from the lock.
	 * @param lock the lock to be deleted from.
	 * @param index index of the user id to be deleted.
	 * @param listener listener used to notify the user the result.
	 * @return Whether the operation is executed succeed or not.
	 */
	public boolean deleteUserId(ActivatedLock lock, int index, OnDeleteUserIdFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed to setup language: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			// An out-of-range index is rejected before any task is built, and the offending value
			// is recorded in lastErrorMessage.
			if (index >= 0 && index < 65536)
			{
				UserIdDeleteOperation handler = new UserIdDeleteOperation(application);
				DeleteUserIdListenerAdapter statusListener = new DeleteUserIdListenerAdapter(this, listener, lock);
				boolean success = false;
				AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
				// The index is sent as the two bytes returned by intToBytes(index, 2), in that
				// order, after the count byte and command byte.
				byte[] temp = ByteTools.intToBytes(index, 2);
				byte[] commandContent = new byte[4];
				commandContent[0] = ByteTools.int2OneByte(3);
				commandContent[1] = (byte) 0xDC;
				commandContent[2] = temp[0];
				commandContent[3] = temp[1];
				DataTransferTask commandTask = new DataTransferTask(lockDevice, commandContent);
				commandTask.successListener = new UserIdDeleteSuccessAdapter(handler, statusListener);
				commandTask.failureListener = new UserIdDeleteFailureAdapter(handler, statusListener);
				if(lockDevice.isReady() && lockDevice.isAttemptExpired())
				{
					TaskManager taskManager = TaskManager.getInstance();
					success = taskManager.setTask(handler.context, lockDevice, commandTask);
					if (success)
					{
						lockDevice.lastAttempt = System.currentTimeMillis();
						DebugLog.info(UserIdDeleteOperation.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
					}
				}
				if (!success)
				{
					lastErrorMessage = handler.getErrorMessage();
				}
				return success;
			}
			else
			{
				lastErrorMessage = "wrong index value: " + index;
				return false;
			}
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	public boolean configPassword(ActivatedLock lock, byte[] password, OnConfigPasswordFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			// A null password is rejected here. The 255 limit keeps the password length within the
			// single length byte written at index 4.
			if (password != null && password.length <= 255)
			{
				ResponseTask handler = new ResponseTask(application);
				ConfigPasswordListenerAdapter statusListener = new ConfigPasswordListenerAdapter(this, listener, lock);
				boolean success = false;
				AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
				// Worked example for a 6-byte password: commandLength is 11. Byte 0 is 10, the
				// count of bytes after it. Byte 1 is the command byte. Bytes 2 and 3 are the two
				// bytes of intToBytes(0, 2). Byte 4 is 6. Bytes 5 to 10 hold the password.
				int commandLength = 5 + password.length;
				byte[] temp = ByteTools.intToBytes(0, 2);
				byte[] commandContent = new byte[commandLength];
				commandContent[0] = ByteTools.int2OneByte(commandLength-1);
				commandContent[1] = (byte) 0xDD;
				commandContent[2] = temp[0];
				commandContent[3] = temp[1];
				commandContent[4] = ByteTools.int2OneByte(password.length);
				System.arraycopy(password, 0, commandContent, 5, password.length);
				DataTransferTask commandTask = new DataTransferTask(lockDevice, commandContent);
				commandTask.successListener = new ResponseForwarder(handler, statusListener);
				commandTask.failureListener = new ErrorForwarder(handler, statusListener);
				if(lockDevice.isReady() && lockDevice.isAttemptExpired())
				{
					TaskManager taskManager = TaskManager.getInstance();
					success = taskManager.setTask(handler.context, lockDevice, commandTask);
					if (success)
					{
						lockDevice.lastAttempt = System.currentTimeMillis();
						DebugLog.info(ResponseTask.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
					}
				}
				if (!success)
				{
					lastErrorMessage = handler.getErrorMessage();
				}
				return success;
			}
			else
			{
				lastErrorMessage = "wrong password value.";
				return false;
			}
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	/**
	 * This method is used to put the seal clock to a state that could be operated by user to configure a certain fingerprint or card.
	 * @param lock seal clock to be configured.
	 * @param listener listener used to notify the user the result.
	 * @return Whether the operation is executed succeed or not.
	 */
	public boolean configFP(ActivatedLock lock, OnConfigFingerPrintOrCardFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			NotifyDataHandler handler = new NotifyDataHandler(application);
			ConfigFingerPrintOrCardListenerAdapter statusListener = new ConfigFingerPrintOrCardListenerAdapter(this, listener, lock);
			boolean success = false;
			AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
			// Both bytes after the command byte are the two bytes of intToBytes(0, 2).
			byte[] temp = ByteTools.intToBytes(0, 2);
			byte[] commandContent = new byte[4];
			commandContent[0] = 0x03;
			commandContent[1] = (byte) 0xDE;
			commandContent[2] = temp[0];
			commandContent[3] = temp[1];
			DataTransferTask commandTask = new DataTransferTask(lockDevice, commandContent);
			commandTask.successListener = new DataListenerAdapter(handler, statusListener);
			commandTask.failureListener = new ErrorListenerAdapter(handler, statusListener);
			if(lockDevice.isReady() && lockDevice.isAttemptExpired())
			{
				TaskManager taskManager = TaskManager.getInstance();
				success = taskManager.setTask(handler.context, lockDevice, commandTask);
				if (success)
				{
					lockDevice.lastAttempt = System.currentTimeMillis();
					DebugLog.info(NotifyDataHandler.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
				}
			}
			if (!success)
			{
				lastErrorMessage = handler.getErrorMessage();
			}
			return success;
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	/**
	 * This method is used to query lock logs that are stored in the seal clock.
	 * @param lock seal clock.
	 * @param index index of the first log.
	 * @param n max number of logs to query.
	 * @param listener listener used to notify the user the result.
	 * @return Whether the operation is executed succeed or not.
	 */
	public boolean queryLockLog(ActivatedLock lock, int index, int n, OnQueryLockLogFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			if (index >= 0 && index < 65536)
			{
				// Between 0 and 10 records are allowed, both ends included, so a request for zero
				// records passes this check.
				if (n >= 0 && n <= 10)
				{
					DataQueryHandler handler = new DataQueryHandler(application);
					QueryLockLogListenerAdapter statusListener = new QueryLockLogListenerAdapter(this, listener, lock);
					boolean success = false;
					AbstractDevice lockDevice = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);
					byte[] temp1 = ByteTools.intToBytes(index, 2);
					byte[] temp2 = ByteTools.intToBytes(n, 2);
					// Six bytes, so byte 0 is 5. The start index fills bytes 2 to 3 and the record
					// count fills bytes 4 to 5, each as intToBytes(..., 2).
					byte[] commandContent = new byte[6];
					commandContent[0] = 0x05;
					commandContent[1] = (byte) 0xDF;
					commandContent[2] = temp1[0];
					commandContent[3] = temp1[1];
					commandContent[4] = temp2[0];
					commandContent[5] = temp2[1];
					DataTransferTask commandTask = new DataTransferTask(lockDevice, commandContent);
					commandTask.successListener = new DataQueryForwarder(handler, statusListener);
					commandTask.failureListener = new DataQueryCodeForwarder(handler, statusListener);
					if(lockDevice.isReady() && lockDevice.isAttemptExpired())
					{
						TaskManager taskManager = TaskManager.getInstance();
						success = taskManager.setTask(handler.context, lockDevice, commandTask);
						if (success)
						{
							lockDevice.lastAttempt = System.currentTimeMillis();
							DebugLog.info(DataQueryHandler.TAG, "Finish adding manual task for lock: " + lockDevice.describe());
						}
					}
					if (!success)
					{
						lastErrorMessage = handler.getErrorMessage();
					}
					return success;
				}
				else
				{
					lastErrorMessage = "wrong log number value: " + n;
					return false;
				}
				
			}
			else
			{
				lastErrorMessage = "wrong index value: " + index;
				return false;
			}
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	/**
	 * This method is used to query user id information registered in the seal clock.
	 * @param lock seal clock.
	 * @param index index of the user to query information.
	 * @param n max records to query. max is 10. 
	 * @param listener listener used to notify the user the result.
	 * @return Whether the operation is executed succeed or not.
	 */
	public boolean queryUserId(ActivatedLock lock, int index, int n, OnQueryUserIdFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "Failed: no application info.";
			return false;
		}
		
		Object core = DeviceRegistry.getInstance().lookupDevice(lock);
		if (core != null && core instanceof AbstractDevice)
		{
			if (index >= 0 && index < 65536)
			{
				if (n >= 0 && n <= 10)
				{
					UserIdQueryOperation handler = new UserIdQueryOperation(application);
					// Only the ranges are checked here. Building and queuing the task is left to
					// UserIdQueryOperation, whose error message is copied on failure.
					boolean success = handler.addQueryUserIdTask(lock, index, n, new QueryUserIdListenerAdapter(this, listener, lock));
					if (!success)
					{
						lastErrorMessage = handler.getErrorMessage();
					}
					return success;
				}
				else
				{
					lastErrorMessage = "wrong user id number value: " + n;
					return false;
				}
				
			}
			else
			{
				lastErrorMessage = "wrong index value: " + index;
				return false;
			}
		}
		else
		{
			lastErrorMessage = "Cannot find lock info: " + lock.getName();
			return false;
		}
	}
	
	/**
	 * This method could be used to configure the network for a gateway.
	 * @param gateway the gateway to be configured.
	 * @param ssid ssid of the network to be used by the gateway.
	 * @param password password of the network to be used by the gateway.
	 * @param listener listener used to notify the user the result.
	 * @return Whether the operation is executed succeed or not.
	 */
	public boolean configGatewayNetwork(Gateway gateway, String ssid, String password, OnConfigAPFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		Application application = BleServiceManager.getInstance().application;
		if (application == null)
		{
			lastErrorMessage = "No application info.";
			return false;
		}
		
		Object o = DeviceRegistry.getInstance().lookupDevice(gateway);
		// The registry entry must be a GatewayDevice. Any other device type is reported as not found.
		if (o == null || (o instanceof GatewayDevice) == false)
		{
			lastErrorMessage = "Cannot find device info: " + gateway.getName();
			return false;
		}
		ApConfigTask apConfigTask = new ApConfigTask(application);
		// ssid and password are passed through unchecked.
		boolean success = apConfigTask.configureAp(gateway, ssid, password, new ConfigApListenerAdapter(this, listener, gateway)); 
		if (!success)
		{
			lastErrorMessage = apConfigTask.getErrorMessage();
		}
		return success;
	}
	
	/**
	 * This method could be used to update the display name of a seal clock in the room. A lock keeper user must be bound first.
	 * @param device lock to be renamed.
	 * @param name new display name of the seal clock.
	 * @param listener listener used to notify the user the result.
	 * @return Whether operation could be executed or not.
	 */
	public boolean updateLockRoomName(ActivatedLock device, String name, OnUpdateRoomNameFinishListener listener)
	{
		if (released)
		{
			lastErrorMessage = "Instance is already released.";
			return false;
		}
		// A listener is required, because the result of the rename is reported only through it.
		if (listener == null)
		{
			lastErrorMessage = "OnUpdateRoomNameFinishListener should not be provided.";
			return false;
		}
		if (DeviceRegistry.getInstance().lookupDevice(device) == null)
		{
			lastErrorMessage = "Cannot find device info: " + device.getName();
			return false;
		}
		// Both credentials must be non-empty, the same rule bindLockKeeperUser enforces when
		// storing them.
		if (lockKeeperUserName == null || "".equals(lockKeeperUserName) || lockKeeperSecret == null || "".equals(lockKeeperSecret))
		{
			lastErrorMessage = "Please bind a lock keeper user.";
			return false;
		}
		UpdateRoomNameListenerAdapter listenerAdapter = new UpdateRoomNameListenerAdapter(this, listener, device);
		RoomNameUpdater roomNameUpdater = new RoomNameUpdater();
		// Uses the credentials bound at the time of this call.
		boolean success = roomNameUpdater.updateRoomName(lockKeeperUserName, lockKeeperSecret, device, name, listenerAdapter);
		if (!success)
		{
			lastErrorMessage = roomNameUpdater.getErrorMessage();
		}
		return success;
	}

	public String getLastErrorMessage()
	{
		return lastErrorMessage;
	}


	public String getAppPackage()
	{
		return appPackage;
	}
	
	/**
	 * Marks the instance released and drops its credentials. The services started by
	 * loadULockAPIInstance are not stopped.
	 */
	public void release()
	{
		released = true;
		appPackage = null;
		// The threads are signalled only through their state field and are not joined, so they may
		// still be running when this method returns.
		upkeepThread.state = 2;
		upkeepThread = null;
		guestKeyPollThread.state = 2;
		guestKeyPollThread = null;
		lockKeeperUserName = null;
		lockKeeperSecret = null;
		
		
	}
	
	

}
