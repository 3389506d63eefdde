/*
 * Wraps one BroadcastReceiver and its IntentFilter so a caller can listen for a set of actions,
 * either system-wide with a permission or through LocalBroadcastManager, and later unregister
 * through the same object. The static factories add the actions and then register. Two flags
 * record which route succeeded so unregister reaches the matching manager. Each received intent is
 * forwarded to the Callback.
 */
package net.valvarex.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BroadcastRegister
{
    public static final String LOG_NAME = "BroadcastRegister";

    public static class InnerBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * May be null, in which case received intents are ignored.
         */
        public final Callback mCallback;

        public InnerBroadcastReceiver(Callback callback)
        {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (mCallback != null)
            {
                mCallback.onReceive(context, intent);
            }
        }
    }

    public interface Callback
    {
        /**
         * 接收广播信息。
         *
         * @param context
         *      适用环境。
         * @param intent
         *      意图。
         */
        void onReceive(Context context, Intent intent);
    }

    public final Context mContext;
    public final IntentFilter mFilter;
    public final InnerBroadcastReceiver mReceiver;
    public boolean isLocalBroadcast = false;
    /**
     * Set only after a register call succeeds, and cleared by either unregister method whatever
     * the outcome.
     */
    public boolean isRegistered = false;

    private void addActions(String ... actions)
    {
        if (actions != null)
        {
            for (String act : actions)
            {
                mFilter.addAction(act);
            }
        }
    }

    public static BroadcastRegister register(Context context, Callback callback, String ... actions)
    {
        BroadcastRegister broadcastRegister = new BroadcastRegister(context, callback);
        // Actions go in before registering, so the receiver is registered with the complete
        // filter.
        broadcastRegister.addActions(actions);
        broadcastRegister.register();
        return broadcastRegister;
    }

    public static BroadcastRegister registerLocal(Context context, Callback callback, String ... actions)
    {
        BroadcastRegister broadcastRegister = new BroadcastRegister(context, callback);
        broadcastRegister.addActions(actions);
        broadcastRegister.registerLocal();
        return broadcastRegister;
    }

    public BroadcastRegister(Context context, Callback callback)
    {
        this.mContext = context;
        this.mFilter = new IntentFilter();
        this.mReceiver = new InnerBroadcastReceiver(callback);
    }

    public void register()
    {
        try
        {
            // The permission argument limits delivery to senders holding it. The null scheduler
            // runs onReceive on the main thread. A failure is logged and leaves both flags
            // unchanged.
            mContext.registerReceiver(mReceiver, mFilter, "dzkj.permission.ALLOW_BROADCAST", null);
            this.isLocalBroadcast = false;
            this.isRegistered = true;
        }
        catch(Exception e)
        {
            Log.e(LOG_NAME, "广播注册失败。", e);
        }
    }

    public final void registerLocal()
    {
        try
        {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, mFilter);
            this.isLocalBroadcast = true;
            this.isRegistered = true;
        }
        catch(Exception e)
        {
            Log.e(LOG_NAME, "广播注册失败。", e);
        }
    }

    public boolean isLocalBroadcast()
    {
        return isLocalBroadcast;
    }

    public boolean isRegistered()
    {
        return isRegistered;
    }

    public void unregister()
    {
        try
        {
            // unregister and unregisterLocal call each other according to isLocalBroadcast, so
            // either one ends in the manager that did the registering. Unregistering a receiver
            // that was never registered throws inside, and this method logs it.
            if (isLocalBroadcast)
                unregisterLocal();
            else
                mContext.unregisterReceiver(mReceiver);
        }
        catch(Exception e)
        {
            Log.e(LOG_NAME, "广播注销失败。", e);
        }
        finally
        {
            // Cleared in finally, so even after a failed unregister the object reports itself as
            // not registered.
            this.isRegistered = false;
        }
    }

    public void unregisterLocal()
    {
        try
        {
            if (isLocalBroadcast)
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            else
                unregister();
        }
        catch(Exception e)
        {
            Log.e(LOG_NAME, "广播注销失败。", e);
        }
        finally
        {
            this.isRegistered = false;
        }
    }
}
