/*
 * Tracks outgoing device requests until their replies arrive, and retries each one when a timer
 * expires first. A send call builds a Command listing the reply codes it waits for, cancels any
 * pending command with the same tag, calls onStart so the listener can transmit, and arms a
 * delayed Handler message keyed by the tag. receive marks matching reply codes; once every code of
 * a command is marked, its entry and timer are dropped. An expired command is re-armed through
 * onTimeout up to maxRetries times, then reported through onOver. Timeouts are handled on the
 * Looper that was current when the sender was built.
 */
package com.renvovio.iviewssample.lockset;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.renvovio.iviewssample.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CommandSender {

    /**
     * One tracked request: tag keys both its timer message and the same-tag replacement, command
     * holds the raw bytes given to the listener, and cmdList holds the replies awaited. With
     * maxRetries 1 and timeout 5000, a command gets one onTimeout resend and is given up at the
     * second expiry, about 10 s after the first send.
     */
    static class Command {
        public int tag;
        public byte[] command;
        public List<RecvCmd> cmdList;
        public int maxRetries = 1;
        public int timeout = 5000;
        public int retryCount = 0;

        public Command(int tag, byte[] command, List<RecvCmd> cmdList) {
            this.tag = tag;
            this.command = command;
            this.cmdList = cmdList;
        }
    }

    /**
     * A reply code this command waits for, and whether it has been seen yet.
     */
    static class RecvCmd {
        public int cmd;
        public boolean recv;

        public RecvCmd(int cmd, boolean recv) {
            this.cmd = cmd;
            this.recv = recv;
        }
    }

    /**
     * onStart runs once per send, onTimeout before each retry, and onOver once retries are used
     * up; the command is no longer pending when onOver runs.
     */
    public interface SenderListener{
        void onStart(Command command);
        void onTimeout(Command command);
        void onOver(Command command);
    }

    private SenderListener listener = null;

    public CommandSender(SenderListener listener) {
        this.listener = listener;
    }

    /**
     * The entry is removed first because startTimeOut adds it back. With retryCount 0 and
     * maxRetries 1: 0 < 1, so onTimeout runs, the count becomes 1 and the timer is re-armed; at
     * the next expiry 1 < 1 is false, so onOver runs and the command stays out of the list. The
     * recv flags in cmdList survive retries, so onTimeout can see which replies are still missing.
     */
    private void handleTimeout(Command command) {
        App.showToast("in getGetKeysList 0000");
        list.remove(command);
        if (command.retryCount < command.maxRetries) {
            if (listener != null) {
                listener.onTimeout(command);
            }
            command.retryCount++;
            startTimeOut(command);
        } else {
            if (listener != null) {
                listener.onOver(command);
            }
        }
    }

    /**
     * The tag goes into what so remove(tag) can cancel the timer with removeMessages; obj carries
     * the command so the callback knows which one expired.
     */
    private void startTimeOut(Command command) {
        list.add(command);
        Message message = Message.obtain();
        message.what = command.tag;
        message.obj = command;
        App.showToast("in getGetKeysList 0019");
        handler.sendMessageDelayed(message, command.timeout);
    }

    private void send(Command command) {
        App.showToast("in getGetKeysList 0007");
        // Cancelling any pending entry and timer with this tag first means each tag has at most
        // one pending command; a new send replaces the old one.
        remove(command.tag);
        if (listener != null) {
            listener.onStart(command);
        }
        App.showToast("in getGetKeysList 0008");
        startTimeOut(command);
    }

    /**
     * Waits for a single reply whose code equals the tag.
     */
    public void send(int tag, byte[] command) {
        List<RecvCmd> list = new ArrayList<>();
        list.add(new RecvCmd(tag, false));
        send(new Command(tag, command, list));
    }
    public void sendIfNot(int tag, byte[] command) {
        App.showToast("in getGetKeysList 0005");
        List<RecvCmd> list = new ArrayList<>();
        list.add(new RecvCmd(tag, false));
        Command newCommand = new Command(tag, command, list);
        // A pending command with the same tag and byte-equal content makes this call a no-op. A
        // same-tag command with different bytes is not matched here, so send replaces it.
        for (Command existingCommand : this.list) {
            if (existingCommand.tag == newCommand.tag && Arrays.equals(existingCommand.command, newCommand.command)) {
                // 已经存在相同的值，拒绝加入(本次发送指令未回复之前不再发送同类命令)
                System.out.println("存在");
                return;
            }
        }
        App.showToast("in getGetKeysList 0006");
        send(newCommand);
    }
    /**
     * The tag only keys the timer; the reply codes to wait for come from cmdList.
     */
    public void send(int tag, List<Integer> cmdList, byte[] command) {
        List<RecvCmd> list = new ArrayList<>();
        for (Integer i : cmdList) {
            list.add(new RecvCmd(i, false));
        }
        send(new Command(tag, command, list));
    }
    public void sendIfNot(int tag, List<Integer> cmdList, byte[] command) {
        List<RecvCmd> list = new ArrayList<>();
        for (Integer i : cmdList) {
            list.add(new RecvCmd(i, false));
        }
        Command newCommand = new Command(tag, command, list);
        for (Command existingCommand : this.list) {
            if (existingCommand.tag == newCommand.tag && Arrays.equals(existingCommand.command, newCommand.command)) {
                // 已经存在相同的值，拒绝加入(本次发送指令未回复之前不再发送同类命令)
                System.out.println("存在");
                return;
            }
        }
        send(newCommand);
    }
    /**
     * Only the first pending command whose cmdList holds this code is updated, and the method
     * returns at once even if other replies are still due. For codes 8, 1 and 4, receiving 1 then
     * 8 leaves the command pending, and receiving 4 completes it. A repeated code just sets its
     * flag again, and an unknown code does nothing.
     */
    public void receive(int cmd) {
        for (Command c : list) {
            for (RecvCmd r : c.cmdList) {
                if (r.cmd == cmd) {
                    r.recv = true;
                    boolean allTrue = true;
                    for (RecvCmd rr : c.cmdList) {
                        if (!rr.recv) {
                            allTrue = false;
                            break;
                        }
                    }
                    if (allTrue) {
                        // 所有指令都接受到数据了
                        remove(c.tag);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Drops every entry with this tag, then cancels delayed messages whose what equals the tag.
     */
    private void remove(int tag) {
        Iterator<Command> iterator = list.iterator();
        while (iterator.hasNext()) {
            Command c = iterator.next();
            if (c.tag == tag) {
                iterator.remove();
            }
        }
        // 移除待超时命令
        handler.removeMessages(tag);
    }
    /**
     * Drops all pending commands and timers without calling the listener.
     */
    public void clear() {
        list.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private List<Command> list = new ArrayList<>();
    /**
     * The Handler is bound to the constructing thread's Looper. Returning false lets the Handler
     * fall through to its own handleMessage, which does nothing here.
     */
    private Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.obj instanceof Command) {
                handleTimeout((Command) msg.obj);
            }
            return false;
        }
    });
}
