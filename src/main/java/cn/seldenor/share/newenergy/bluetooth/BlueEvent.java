/*
 * Immutable event posted on EventBus by the Bluetooth code. The event field tells what happened.
 * The state field holds either the adapter's on/off state or this class's connected/none value,
 * and data carries one received line.
 */
package cn.seldenor.share.newenergy.bluetooth;

/**
 * 蓝牙状态与数据事件，由 BluetoothSet 通过 EventBus 发出
 */
public class BlueEvent {

    /** state：已连接上车辆 */
    public static final int STATE_CONNECTED = 3;
    /** state：未连接 */
    public static final int STATE_NONE = 0;
    /** event：未能连上或连接已断 */
    public static final int EVENT_NOT_CONNECTED = 0;
    /** event：蓝牙开关状态变化 */
    public static final int EVENT_STATE_CHANGED = 20;
    /** event：刚连接成功 */
    public static final int EVENT_CONNECTED = 21;
    /** event：收到车辆回复 */
    public static final int EVENT_DATA = 22;

    /** 蓝牙开关状态（BluetoothAdapter.STATE_*）或连接状态（STATE_CONNECTED/STATE_NONE） */
    private final int state;
    /**
     * One of the EVENT_* codes; 20–22 keep clear of EVENT_NOT_CONNECTED's 0.
     */
    private final int event;
    /** 收到的一行回复，仅 EVENT_DATA 有 */
    private final String data;

    public BlueEvent(int state, int event, String data) {
        this.state = state;
        this.event = event;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public int getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // For logging only.
        return "BlueEvent{state=" + state + ", event=" + event + ", data=" + data + "}";
    }
}
