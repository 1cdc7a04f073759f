/*
 * Counts down whole seconds on the main thread, reporting each remaining value and then 0 to a
 * callback.
 */
package com.renvovio.iviewssample.lockset;

import android.os.Handler;
import android.os.Looper;

public class CountdownTimer {

    /**
     * remainingTime is not reset, so start after cancel resumes where it stopped. For 3 seconds
     * the callback gets 3, 2 and 1 about a second apart, then 0 a second later.
     */
    public final void start() {
        handler.post(runnable);
    }

    /**
     * Removes the pending tick without calling the callback.
     */
    public final void cancel() {
        handler.removeCallbacks(runnable);
    }

    private Handler handler;
    private Runnable runnable;
    private final int duration; // 总时长 秒
    private final CountdownCallBack callback;
    private int remainingTime;

    public interface CountdownCallBack {
        void callback(int second);
    }

    public CountdownTimer(int second, CountdownCallBack c) {
        duration = second;
        callback = c;
        remainingTime = second;
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                if (remainingTime > 0) {
                    // 更新进度并重新发送消息
                    callback.callback(remainingTime);
                    remainingTime--;
                    // Re-posting this same runnable is what cancel removes.
                    handler.postDelayed(this, 1000); // 每秒钟更新一次
                } else {
                    // 倒计时结束，更新UI以显示时间为0
                    callback.callback(0);
                    // 移除回调以停止倒计时
                    handler.removeCallbacks(this);
                }
            }
        };
    }
}
