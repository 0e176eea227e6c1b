/*
 * Turns the adapter's state-change broadcasts into two listener calls: one when the adapter
 * reaches the on state and one when it reaches the off state. It holds only the listener given at
 * construction and does no registration itself. Its owner registers it for the state-change action
 * and unregisters it.
 */
package hp.enterprise.print.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the Bluetooth adapter turning on or off to a listener. The intermediate states
 * (turning on, turning off) are ignored.
 */
public class BluetoothAdapterBroadcastReceiver extends BroadcastReceiver
{
    /**
     * onReceive calls the listener without a null check, so a null listener throws on the first on
     * or off state.
     */
    private final IBluetoothStateChangedListener mListener;

    public BluetoothAdapterBroadcastReceiver(IBluetoothStateChangedListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Other actions are dropped in case the receiver is registered with a broader filter.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
        {
            // A missing state extra yields ERROR, which matches neither branch, so no call is
            // made.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON)
            {
                mListener.bluetoothEnabled();
            }
            else if (state == BluetoothAdapter.STATE_OFF)
            {
                mListener.bluetoothDisabled();
            }
        }
    }
}
