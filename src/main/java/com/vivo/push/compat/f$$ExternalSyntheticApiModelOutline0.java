/*
 * Gathers static one-line helpers, each forwarding its arguments to a single platform or library
 * call. These calls build a Notification.Builder for a channel, set a small icon, create a
 * notification channel group, register a broadcast receiver with flags, build a LocaleList, create
 * a FileSystemException, request runtime permissions and install an insertion action-mode
 * callback. The overloads of m differ only in parameter types, so each call site selects its
 * target by the argument types it passes. The methods share no state and can be called in any
 * order.
 */
package com.vivo.push.compat;

import android.app.Notification;
import android.app.NotificationChannelGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.LocaleList;
import android.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.util.XPermission;
import com.xiaomi.push.fq;

import io.dcloud.common.core.ui.keyboard.DCEditText;

import java.nio.file.FileSystemException;
import java.util.Locale;

public final class f$$ExternalSyntheticApiModelOutline0 {
    public static Notification.Builder m(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder m(fq builder, Icon icon) {
        return builder.setSmallIcon(icon);
    }

    public static NotificationChannelGroup m(String groupId, CharSequence groupName) {
        return new NotificationChannelGroup(groupId, groupName);
    }

    /**
     * Returns the sticky intent that matches the filter if one exists, otherwise null, as
     * Context.registerReceiver does.
     */
    public static Intent m(AppCompatActivity activity, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }

    public static Intent m(AppCompatActivity activity, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        return activity.registerReceiver(receiver, filter, permission, handler, flags);
    }

    public static LocaleList m(Locale[] locales) {
        return new LocaleList(locales);
    }

    /**
     * The exception is only constructed and returned; the caller must throw it.
     */
    public static FileSystemException m(String file) {
        return new FileSystemException(file);
    }

    /**
     * Has an empty body and does nothing, like the numbered m$ methods below.
     */
    public static void m() {
    }

    public static void m(XPermission.PermissionActivity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void m(DCEditText editText, ActionMode.Callback callback) {
        editText.setCustomInsertionActionModeCallback(callback);
    }

    public static void m$1() {
    }

    public static void m$2() {
    }

    public static void m$3() {
    }

    public static void m$4() {
    }
}
