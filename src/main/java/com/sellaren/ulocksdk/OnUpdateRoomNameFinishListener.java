/*
 * Room-rename callback; unlike its siblings it passes the room name in place of a user token.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-设备房间名称更新完成事件
public interface OnUpdateRoomNameFinishListener {
    void onFinishingUpdate(int taskId, int resultCode, String roomName, ActivatedLock activatedLock);
}
