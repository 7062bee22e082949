/*
 * Runs every BLE operation for the SDK one at a time inside a bindable Android service, on
 * whichever GATT stack onCreate picks for the device. enqueueRequest adds to a queue and
 * processNextRequest takes the head as currentRequest, starts a worker thread and issues the stack
 * call. The stack reports back through the broadcast methods: each sends an intent whose action is
 * in createActionFilter, and most then call processRequestResult. That call stops the worker and,
 * on a matching request type, hands completion to a separate thread. The static accessors let
 * those task classes read and reset the service's private state.
 */
package com.sellaren.ulocksdk.core.ble;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import unnamed.BleGattClient;
import unnamed.BleGattManager;
import unnamed.BleGattOps;
import unnamed.BleRequest;
import unnamed.BleWorkerTask;
import unnamed.BroadcomBleStack;
import unnamed.DebugLog;
import unnamed.RequestCompletionTask;
import unnamed.RequestFailureTask;

public class BleService extends Service {
	private static final String logTag = BleService.class.getSimpleName();
	/**
	 * Standard UUID of the Client Characteristic Configuration descriptor, which is written to
	 * turn notifications or indications on for a characteristic.
	 */
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	/**
	 * Returned by onBind so that clients in the same process can reach this instance through
	 * LocalBinder.getService.
	 */
	private final IBinder binder = new LocalBinder();

	// Broadcomm,Android,Samsung 3가지 버전 구분
	private BleStackType stackType;
	// BLE GATT 
	public BleGattOps stack;
	
	// 요청을 담은 Queue
	private Queue<BleRequest> requestQueue = new LinkedList<BleRequest>();
	// 현재 실쟁되는 BLE 동작
	public BleRequest currentRequest = null;
	
	/**
	 * Set true when a worker is started and false in stopWorker just before the join; the worker
	 * task can read it through isProcessing.
	 */
	private boolean processing = false;
	/**
	 * The thread started for the current request; processRequestResult only acts on a result while
	 * this is non-null.
	 */
	private Thread worker;
	private int attemptCount = 0;
	/**
	 * A single Runnable instance backs every worker thread, so any state it holds carries over
	 * from one request to the next.
	 */
	private Runnable workerTask = new BleWorkerTask(this);
	
	/**
	 * Address from the most recent notification or indication callback.
	 */
	public String lastAddress;

	// 외부 작업 클래스에서 사용하는 접근자
	public static int incrementAttemptCount(BleService service) {
		// Post-increment, so it returns the count before adding one: a count of 2 returns 2 and
		// leaves 3.
		return service.attemptCount++;
	}

	/**
	 * Always sets the count to zero and returns 0; the count argument does not affect the result.
	 */
	public static int resetAttemptCount(BleService service, int count) {
		service.attemptCount = 0;
		return 0;
	}

	public static BleRequest getCurrentRequest(BleService service) {
		return service.currentRequest;
	}

	/**
	 * Clears currentRequest, which is what lets processNextRequest take the next queued request;
	 * it always returns null.
	 */
	public static BleRequest clearCurrentRequest(BleService service,
			BleRequest request) {
		service.currentRequest = null;
		return null;
	}

	public static BleGattOps getStack(BleService service) {
		return service.stack;
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Gives the task classes access to the private synchronized processNextRequest.
	 */
	public static void processNext(BleService service) {
		service.processNextRequest();
	}

	public static boolean isProcessing(BleService service) {
		return service.processing;
	}

	public static int getAttemptCount(BleService service) {
		return service.attemptCount;
	}

	/**
	 * Covers each action this class broadcasts, plus status_abnormal, which no method here sends.
	 */
	public static IntentFilter createActionFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sellaren.ulocksdk.core.ble.not_supported");
		filter.addAction("com.sellaren.ulocksdk.core.ble.no_bt_adapter");
		filter.addAction("com.sellaren.ulocksdk.core.ble.status_abnormal");
		filter.addAction("com.sellaren.ulocksdk.core.ble.request_failed");
		filter.addAction("com.sellaren.ulocksdk.core.ble.device_found");
		filter.addAction("com.sellaren.ulocksdk.core.ble.gatt_connected");
		filter.addAction("com.sellaren.ulocksdk.core.ble.gatt_disconnected");
		filter.addAction("com.sellaren.ulocksdk.core.ble.service_discovered");
		filter.addAction("com.sellaren.ulocksdk.core.ble.characteristic_read");
		filter.addAction("com.sellaren.ulocksdk.core.ble.characteristic_notification");
		filter.addAction("com.sellaren.ulocksdk.core.ble.characteristic_indication");
		filter.addAction("com.sellaren.ulocksdk.core.ble.characteristic_write");
		filter.addAction("com.sellaren.ulocksdk.core.ble.characteristic_changed");
		return filter;
	}

	// 바인딩 리턴
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// When the platform reports the BLE feature, the ANDROID stack is chosen and the
		// shared-library checks are skipped.
		PackageManager pm = this.getPackageManager();
		// check BLE feature
		if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			this.stackType = BleStackType.ANDROID;
		} else {
			// 시스템 공유 라이브러리 확인
			ArrayList<String> lstLibs = new ArrayList<String>();
			String list[] = pm.getSystemSharedLibraryNames();
			for (String libName : list) {
				lstLibs.add(libName);
			}
			// API 17 이상 버전 체크
			if (Build.VERSION.SDK_INT >= 17) {
				// The library checks run only on API 17 or later; below that the type is
				// NOT_SUPPORTED.
				if (lstLibs.contains("com.samsung.android.sdk.bt")) {
					this.stackType = BleStackType.SAMSUNG;
					// 삼성 BLE SDK 여부 체크
				} else if (lstLibs.contains("com.broadcom.bt")) {
					this.stackType = BleStackType.BROADCOM;
					// 브로드컴 여부 체크
				} else {
					this.stackType = BleStackType.NOT_SUPPORTED;
					this.broadcastNotSupported();
					// not supported
				}
			} else {
				this.stackType = BleStackType.NOT_SUPPORTED;
				this.broadcastNotSupported();
				// not supported
			}
		}
		// 타입별 처리
		if (this.stackType == BleStackType.NOT_SUPPORTED) {
			// not supported
			return;
		}
		if (DebugLog.isEnabled()) {
			DebugLog.debug(logTag, " " + this.stackType);
		}
		// For NOT_SUPPORTED the method has already returned, so stack stays unassigned and
		// not_supported has been broadcast.
		if (this.stackType == BleStackType.BROADCOM) {
			this.stack = new BroadcomBleStack(this);
		} else if (this.stackType == BleStackType.ANDROID) {
			this.stack = new BleGattManager(this);
		} else if (this.stackType == BleStackType.SAMSUNG) {
			this.stack = new BleGattClient(this);
		}
	}

	// 브로캐스팅 처리
	public final void broadcastNotSupported() {
		sendBroadcast(new Intent("com.sellaren.ulocksdk.core.ble.not_supported"));
	}

	public final void broadcastNoBtAdapter() {
		sendBroadcast(new Intent("com.sellaren.ulocksdk.core.ble.no_bt_adapter"));
	}

	public final void broadcastDeviceFound(BluetoothDevice device, int rssi,
			byte[] scanRecord, int source) {
		if (DebugLog.isEnabled()) {
			DebugLog.debug("blelib", "[" + new Date().toLocaleString()
					+ "] device found " + device.getAddress());
		}
		Intent intent = new Intent("com.sellaren.ulocksdk.core.ble.device_found");
		intent.putExtra("DEVICE", device);
		intent.putExtra("RSSI", rssi);
		intent.putExtra("SCAN_RECORD", scanRecord);
		intent.putExtra("SOURCE", source);
		sendBroadcast(intent);
	}

	public final void broadcastGattConnected(BluetoothDevice device) {
		Intent intent;

		intent = new Intent("com.sellaren.ulocksdk.core.ble.gatt_connected");
		intent.putExtra("DEVICE", device);
		intent.putExtra("ADDRESS", device.getAddress());
		sendBroadcast(intent);

		// A connection only completes a current request whose type is CONNECT_GATT.
		processRequestResult(device.getAddress(),
				BleRequest.RequestType.CONNECT_GATT, true);
	}

	public final void broadcastGattDisconnected(String address) {
		Intent intent = new Intent("com.sellaren.ulocksdk.core.ble.gatt_disconnected");
		intent.putExtra("ADDRESS", address);
		sendBroadcast(intent);
		// A disconnect counts as a failed CONNECT_GATT, so a pending connect ends with a
		// request_failed broadcast; with no connect pending it has no effect on the queue.
		processRequestResult(address, BleRequest.RequestType.CONNECT_GATT,
				false);
	}

	public final void broadcastServiceDiscovered(String address) {
		Intent intent = new Intent("com.sellaren.ulocksdk.core.ble.service_discovered");
		intent.putExtra("ADDRESS", address);
		sendBroadcast(intent);
		processRequestResult(address, BleRequest.RequestType.DISCOVER_SERVICE,
				true);
	}

	public final void broadcastRequestFailed(String address,
			BleRequest.RequestType request, int reason) {
		Intent intent = new Intent("com.sellaren.ulocksdk.core.ble.request_failed");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("REQUEST", request);
		// The REASON extra is one less than the value passed in.
		intent.putExtra("REASON", reason - 1);
		sendBroadcast(intent);
	}

	// BLE 실행 결과 반환
	public final void processRequestResult(String address,
			BleRequest.RequestType requestType, boolean success) {
		// A null worker: the current request's result was already taken and its completion is
		// pending, so a second result for it is ignored.
		if (this.currentRequest != null
				&& this.currentRequest.type == requestType && this.worker != null) {
			// Runs only when a request is current, its type matches, and a worker is still set.
			this.stopWorker();
			if (DebugLog.isEnabled()) {
				DebugLog.debug(logTag, "-processrequest type " + requestType
						+ " address " + address + " [success: " + success + "]");
			}
			// On failure the request_failed broadcast goes out before the completion thread
			// starts.
			if (!success) {
				this.broadcastRequestFailed(
						this.currentRequest.address,
						this.currentRequest.type,
						BleRequest.FailReason.GATT_FAILURE);
			}
			// Completion runs on its own thread, so this callback returns without waiting for it.
			new Thread(new RequestCompletionTask(this), "th-ble").start();
		}
	}

	// 위커 종료
	private void stopWorker() {
		// The processing flag is cleared and the thread joined only while the worker is alive.
		if (this.worker.isAlive()) {
			try {
				this.processing = false;
				// join blocks the calling thread until the worker task ends.
				this.worker.join();
				this.worker = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	public final void broadcastCharacteristicRead(String address, String uuid,
			int status, byte[] value) {
		Intent intent;

		intent = new Intent("com.sellaren.ulocksdk.core.ble.characteristic_read");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", uuid);
		intent.putExtra("STATUS", status);
		intent.putExtra("VALUE", value);
		sendBroadcast(intent);

		processRequestResult(address,
				BleRequest.RequestType.READ_CHARACTERISTIC, true);
	}

	// 요청 큐에 추가
	public final void enqueueRequest(BleRequest request) {
		// The queue is guarded by the service, as in processNextRequest and its completion thread.
		synchronized (this) {
			this.requestQueue.add(request);
			this.processNextRequest();
		}
	}

	// 다음 요청 호출
	private synchronized void processNextRequest() {
		// 현재 처리중인 Request가 있으면 패스
		if (this.currentRequest != null) {
			return;
		}
		// 요청 대기중인 큐가 없으면 패스
		if (this.requestQueue.isEmpty()) {
			return;
		}
		// Only one request is in flight at a time; the next one is taken only after currentRequest
		// is cleared.
		this.currentRequest = this.requestQueue.remove();
		if (DebugLog.isEnabled()) {
			DebugLog.info(logTag, "+processrequest type "
					+ this.currentRequest.type + " address "
					+ this.currentRequest.address + " remark "
					+ this.currentRequest.remark);
		}
		// The worker is started before the stack call, so it is already running when the call
		// returns or a callback arrives.
		this.processing = true;
		this.worker = new Thread(this.workerTask);
		this.worker.start();
		// Any request type not listed below leaves result false and takes the failure path.
		boolean result = false;
		switch (this.currentRequest.type) {
		case CONNECT_GATT:
			// 연결 요청
			result = this.stack.connect(
					this.currentRequest.address, this.currentRequest.option);
			break;
		case DISCOVER_SERVICE:
			// 디스커버서비스 요청
			result = this.stack.discoverServices(this.currentRequest.address);
			break;
		case WRITE_CHARACTERISTIC:
			// 쓰기 요청
			result = this.stack.writeCharacteristic(
					this.currentRequest.address,
					this.currentRequest.characteristic);
			break;
		case READ_CHARACTERISTIC:
			// 읽기 요청
			result = this.stack.readCharacteristic(
					this.currentRequest.address,
					this.currentRequest.characteristic);
			break;
		case CHARACTERISTIC_NOTIFICATION:
		case CHARACTERISTIC_INDICATION:
		// Notification, indication and stop-notification requests all go through
		// enableNotification with the request's characteristic.
		case CHARACTERISTIC_STOP_NOTIFICATION:
			// 알림/인디케이션 설정 요청
			result = this.stack.enableNotification(
					this.currentRequest.address,
					this.currentRequest.characteristic);
			break;
		default:
			break;
		}
		// A false return from the stack means the operation never started, so no callback will
		// come; the failure is reported here instead.
		if (!result) {
			// 실패 처리
			this.stopWorker();
			DebugLog.error(logTag, "Request type " + this.currentRequest.type
					+ " address " + this.currentRequest.address + " [fail start]");
			this.broadcastRequestFailed(this.currentRequest.address,
					this.currentRequest.type, BleRequest.FailReason.GATT_REQUEST_FAILED);
			// currentRequest is still set at this point; finishing the failed request is left to
			// the failure task.
			new Thread(new RequestFailureTask(this), "th-ble").start();
		}
	}

	public final void broadcastCharacteristicNotification(String address,
			String uuid, boolean enabled, int status) {
		Intent intent;

		intent = new Intent("com.sellaren.ulocksdk.core.ble.characteristic_notification");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", uuid);
		intent.putExtra("VALUE", enabled);
		intent.putExtra("STATUS", status);
		sendBroadcast(intent);

		// The enabled flag chooses the type to match, so a stop-notification request is completed
		// by a callback with enabled false.
		if (enabled) {
			this.processRequestResult(address,
					BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, true);
		} else {
			this.processRequestResult(address,
					BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION,
					true);
		}
		this.lastAddress = address;
	}

	public final void broadcastCharacteristicIndication(String address,
			String uuid, int status) {
		Intent intent;

		intent = new Intent("com.sellaren.ulocksdk.core.ble.characteristic_indication");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", uuid);
		intent.putExtra("STATUS", status);
		sendBroadcast(intent);

		this.processRequestResult(address,
				BleRequest.RequestType.CHARACTERISTIC_INDICATION, true);
		this.lastAddress = address;
	}

	public final void broadcastCharacteristicWrite(String address, String uuid,
			int status) {
		Intent intent;

		intent = new Intent("com.sellaren.ulocksdk.core.ble.characteristic_write");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", uuid);
		intent.putExtra("STATUS", status);
		sendBroadcast(intent);

		processRequestResult(address,
				BleRequest.RequestType.WRITE_CHARACTERISTIC, true);
	}

	public final void broadcastCharacteristicChanged(String address, String uuid,
			byte[] value) {
		Intent intent;

		intent = new Intent("com.sellaren.ulocksdk.core.ble.characteristic_changed");
		intent.putExtra("ADDRESS", address);
		intent.putExtra("UUID", uuid);
		intent.putExtra("VALUE", value);
		sendBroadcast(intent);
	}

	/**
	 * Gives a bound client the service instance directly, which works only within the same
	 * process.
	 */
	public final class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	// 단말 타입
	public enum BleStackType {
		NOT_SUPPORTED, ANDROID, SAMSUNG, BROADCOM
	}
}
