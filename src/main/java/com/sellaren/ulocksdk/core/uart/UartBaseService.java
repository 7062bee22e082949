/*
 * Keeps a map of per-device connection objects for an Android service, and provides Bluetooth
 * setup, connecting, cleanup and error reporting around that map. initBluetooth gets the system
 * BluetoothManager and its adapter. connect checks the device, takes the GATT core from the
 * BleServiceManager singleton, wraps it in a new GattQueueConnection and caches it under a
 * timestamp key. isTooManyConnections prunes the cache before counting, and closeAllConnections,
 * also run from onDestroy, destroys and drops the entries. Failures store a message in
 * errorMessage rather than throwing, and every method that touches the map is synchronized on the
 * service instance.
 */
package com.sellaren.ulocksdk.core.uart;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ByteSender;
import unnamed.BaseTask;
import unnamed.BleGattConnection;
import unnamed.BleGattOps;
import unnamed.BleServiceManager;
import unnamed.CachedDevice;
import unnamed.DebugLog;
import unnamed.GattQueueConnection;

public abstract class UartBaseService extends Service {

	private static final String logTag = UartBaseService.class.getSimpleName();

	/**
	 * The manager is cached after the first successful lookup, while the adapter field is fetched
	 * again on every initBluetooth call.
	 */
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	
	/** Cached Connections */
	private Map<String, ByteSender> connections = new HashMap<String, ByteSender>();
	
	/** error message of bluetooth */
	protected String errorMessage;
	
	/**
     * @return true: succeed, false: failed
     */
    public final synchronized boolean initBluetooth() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            // A null manager leaves the field null, so the next call tries the lookup again.
            if (this.bluetoothManager == null) {
                // 初始化错误的处理方式: 在这里显示一条断言信息（没完成）
            	this.errorMessage = "无法初始化蓝牙模块";
            	DebugLog.error(UartBaseService.logTag, "无法初始化蓝牙模块");
            	
                return false;
            }
        }

        if (DebugLog.isEnabled()) {
    		DebugLog.verbose(logTag, "Obtaining a BluetoothAdapter...");
    	}
        
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        if (this.bluetoothAdapter == null) {
        	this.errorMessage = "无法获取蓝牙模块信息";
        	DebugLog.error(UartBaseService.logTag, "无法获取蓝牙模块信息");
            
            return false;
        } else {
        	return true;
        }
    }

	@Override
	public synchronized void onDestroy() {
		
		// Runs before super.onDestroy, so cached connections are destroyed and the map is emptied
		// before the framework's own teardown.
		this.closeAllConnections();
		
		super.onDestroy();
	}
	
	/**
	 * 关闭所有缓存对象
	 */
	public final synchronized void closeAllConnections() {
    	// 结束所有Connection
        if (0 < this.connections.size()) {
        	Iterator<Map.Entry<String, ByteSender>> iteratorConn = this.connections.entrySet().iterator();
        	while (iteratorConn.hasNext()) {
        		Map.Entry<String, ByteSender> entryConn = iteratorConn.next();
        		// Only BleGattConnection entries get destroy(); any other ByteSender value is just
        		// dropped by the clear below.
        		if (entryConn.getValue() instanceof BleGattConnection) {
        			((BleGattConnection) entryConn.getValue()).destroy();
        		}
        	}
        	
        	this.connections.clear();
        }
	}
	
	/**
	 * 获取一个GattQueueConnection对象
	 * @param cachedDevice  设备信息
	 * @param task  消息处理类
	 * @param workMode 要连接的硬件类型
	 * @return 通讯对象；null表示没有该对象
	 */
	public final synchronized GattQueueConnection connect(CachedDevice cachedDevice, BaseTask task, int workMode) {
		// 检查设备信息
		if (cachedDevice == null) {
			this.errorMessage = "缺少相关设备信息";
			DebugLog.error(UartBaseService.logTag, "缺少相关设备信息");
			
			return null;
		} else if (cachedDevice.getAddress() == null || "".equals(cachedDevice.getAddress())) {
			this.errorMessage = "缺少设备地址信息";
			DebugLog.error(UartBaseService.logTag, "缺少设备地址信息");
			
			return null;
		}

		// 获取蓝牙服务对象
		BleServiceManager serviceManager = BleServiceManager.getInstance();
		BleGattOps bleGatt;
		// Without an application context the service cannot be rebound, so bleGatt stays null and
		// connect returns null.
		if (serviceManager.application == null) {
			DebugLog.error(BleServiceManager.TAG, "No application info.");
			bleGatt = null;
		} else {
			if (serviceManager.bleCore == null) {
				// 蓝牙服务尚未绑定时重新绑定
				DebugLog.info(BleServiceManager.TAG, "Starting BLE service again...");
				Intent intent = new Intent(serviceManager.application, BleService.class);
				// bindService is asynchronous, so bleCore is still null when it is read just below
				// and this call fails; a later connect may succeed if bleCore has been set by
				// then.
				serviceManager.application.bindService(intent, serviceManager.serviceConnection, Context.BIND_AUTO_CREATE);
			}
			bleGatt = serviceManager.bleCore;
		}
		if (bleGatt == null) {
			this.errorMessage = "缺少蓝牙服务信息";
			DebugLog.error(UartBaseService.logTag, "缺少蓝牙服务信息");

			return null;
		}
		
		// The creation time in milliseconds is passed to the connection and, as a decimal string,
		// becomes its map key; for example, now = 1234 gives the key "1234".
		long now = System.currentTimeMillis();
		GattQueueConnection connection = new GattQueueConnection(this, task, now, bleGatt, cachedDevice, workMode);

		// 分配TaskConnectId，保存到缓存
		this.connections.put("" + now, connection);
		
		// 返回Connection对象
		return connection;
	}
	
	/**
	 * 清除不活跃的连接对象
	 */
	private synchronized void removeDisconnected() {
		// An empty map returns at once and skips both log lines.
		if (this.connections == null || this.connections.size() == 0) {
			return;
		}
		
		if (DebugLog.isEnabled()) {
    		DebugLog.info(UartBaseService.logTag, "Clearing disconnected Connection, size: " + this.connections.size());
    	}
		
		Iterator<Map.Entry<String, ByteSender>> iteratorConn = this.connections.entrySet().iterator();
    	while (iteratorConn.hasNext()) {
    		Map.Entry<String, ByteSender> entryConn = iteratorConn.next();
    		
    		// Values that are not BleGattConnection stay in the map untouched and still count
    		// toward the limit.
    		if (entryConn.getValue() instanceof BleGattConnection) {
    			BleGattConnection bleConnection = (BleGattConnection) entryConn.getValue();
    			
    			// Only a connection reporting state 6 is removed. Any other state triggers another
    			// disconnect but keeps the entry, so it still counts until a later pass finds it
    			// at 6.
    			if (bleConnection == null || bleConnection.getState() == 6) {
    				iteratorConn.remove();
            	} else {

    				if (DebugLog.isEnabled()) {
    					DebugLog.info(UartBaseService.logTag,
    							"Try to disconnect again: " + bleConnection.getConnectionId());
    				}
    				
    				bleConnection.disconnect(0L);
    			}
    		}
    		
    	}
		
		if (DebugLog.isEnabled()) {
    		// isTooManyConnections compares this pruned size against 3. For example, five entries
    		// with two in state 6 leave three, which is not too many, while four remaining would
    		// be.
    		DebugLog.info(UartBaseService.logTag, "Finish clearing disconnected Connection, size: " + this.connections.size());
    	}
	}

	/**
	 * 监测当前蓝牙通道连接数量是否过多
	 * @return true: 警告，当前连接数已经过多
	 */
	public final synchronized boolean isTooManyConnections() {
		
		// 清除不活跃的连接对象
		this.removeDisconnected();
		
		// 上限设置为3
		return this.connections.size() > 3;
	}
	
	/**
	 * 获取错误信息
	 * @return 错误信息
	 */
	public final String getErrorMessage() {
		// Holds the message from the most recent failure; successful calls never reset it, so it
		// can outlive the error.
		return this.errorMessage;
	}
}
