/*
 * Static helpers that share no state except a character table and one Random, both used only for
 * random strings. They cover image work (rotating and writing bitmaps), text work (hashing, hex,
 * filtering, random strings), byte decoding, and small UI or platform calls. They are independent
 * of each other apart from getStrMd5 relying on bytesToHexString and getStringRandom delegating to
 * getRandomString.
 */
package com.renvovio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.annotation.RawRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Utils {
    /**
     * 62 symbols: 26 upper-case letters, 26 lower-case letters and 10 digits, each picked with
     * equal chance.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    /**
     * The versionName of this app's package, or "" if the package manager does not know it.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns the bitmap clockwise by orientation steps of 90 degrees (the device's orientation
     * level). 0 and a null bitmap come back as they are.
     */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int orientation) {
        // Any multiple of 4 is a full turn, so 4 or 8 also return the same object. Negative values
        // turn the other way: -1 rotates 90 degrees counter-clockwise.
        if (bitmap == null || orientation % 4 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation * 90);
        // filter set to true smooths the resampled pixels. Width and height swap for odd steps:
        // 320x240 with orientation 1 gives 240x320.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to dir + name, creating dir if needed: PNG when the name ends in ".png",
     * otherwise JPEG. Returns the written path.
     */
    public static String saveImage(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, name);
        // Only ".png" selects PNG; any other name, ".jpg" or no extension at all, is written as
        // JPEG.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 matters only for JPEG, since PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as PNG to path; a failure is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        // Unlike saveImage, this does not create the parent folder, so the folder of path must
        // already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes; "" hashes too.
     */
    public static String getStrMd5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // bytesToHexString gives upper case, which is lowered here; the 16 digest bytes become
            // 32 hex digits.
            return bytesToHexString(md5.digest(str.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * length random letters and digits.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) gives 0 to 61, an index into CHARS. A length of 0 gives an empty string;
            // a negative length throws from the StringBuilder.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getStringRandom(int length) {
        return getRandomString(length);
    }

    /**
     * Keeps letters, digits and CJK characters, drops everything else (spaces included).
     */
    public static String stringFilter(String str) {
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }

    /**
     * Focuses the field and shakes it sideways to point at it.
     */
    public static void showInputTips(EditText editText) {
        editText.requestFocus();
        // The offset is 10 px on x; CycleInterpolator swings it back and forth three times within
        // 500 ms, which makes the shake.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(3));
        editText.startAnimation(shake);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Opens the system share sheet for a plain text, titled title.
     */
    public static void shareText(Context context, String title, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser always shows the picker. No FLAG_ACTIVITY_NEW_TASK is set, so context
        // needs to be an Activity.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * A prepared player for the raw resource, ready for start(); null if it cannot be opened.
     */
    public static MediaPlayer getMediaPlayer(Context context, @RawRes int resId) {
        return MediaPlayer.create(context, resId);
    }

    /**
     * Two upper-case hex digits per byte, no separators.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xff turns the signed byte into 0 to 255, so -1 prints as FF instead of a negative
            // number.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 1 to 4 bytes, the first one lowest.
     */
    public static int bytesToIntLittleEndian(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            // Byte i is shifted by 8*i, so {0x34, 0x12} gives 0x1234. Bytes after the fourth are
            // ignored, and an empty array gives 0.
            value |= (bytes[i] & 0xff) << (8 * i);
        }
        return value;
    }

    /**
     * 1 to 4 bytes, the first one highest.
     */
    public static int bytesToIntBigEndian(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            // Each new byte pushes the earlier ones up, so {0x12, 0x34} gives 0x1234. Four bytes
            // whose first is 0x80 or more give a negative int.
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
