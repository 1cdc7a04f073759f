/*
 * Builds a gallery of saved media. loadFiles walks one level of subfolders under the app's
 * external files dir, keeps .png, .jpg and .mp4 files, and sorts them into the files list before
 * the GridView's adapter is set. LocalAdapter reads that same list for its count, items and cells.
 * A tap hands the file at that position to openFile, which starts an ACTION_VIEW through the
 * FileProvider. The list is filled only once, in onCreate, so files saved while the screen is open
 * do not appear until it is created again.
 */
package com.renvovio.iviewssample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.renvovio.iviewssample.databinding.ItemLocalBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地相册: the photos (.png/.jpg) and recordings (.mp4) LiveActivity saved under
 * getExternalFilesDir(null)/<uid>/, for every uid, newest first.
 */
public class LocalActivity extends Activity {

    /**
     * Shared by loadFiles, the adapter and the click listener; a grid position is an index into
     * this list.
     */
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);
        // Must run before the adapter is set, because the adapter takes its count from files and
        // nothing notifies it of later changes.
        loadFiles();
        GridView gv = findViewById(R.id.gv);
        gv.setAdapter(new LocalAdapter());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFile(files.get(position));
            }
        });
    }

    private void loadFiles() {
        File root = getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable, and listFiles gives
        // null when the path is not a readable directory; either way the list stays empty.
        File[] dirs = root == null ? null : root.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            // Plain files lying directly under the root also pass through here; listFiles gives
            // null for them and they are skipped, so only files exactly one folder deep are
            // collected.
            File[] list = dir.listFiles();
            if (list == null) {
                continue;
            }
            for (File file : list) {
                if (isVideo(file) || isImage(file)) {
                    files.add(file);
                }
            }
        }
        // b is compared before a, so the newest comes first: modification times 100 and 200 end up
        // in the order 200, 100.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase();
        // The name is lower-cased first, so "A.JPG" counts; ".jpeg" does not.
        return name.endsWith(".png") || name.endsWith(".jpg");
    }

    private static boolean isVideo(File file) {
        return file.getName().toLowerCase().endsWith(".mp4");
    }

    /**
     * Hands the file to a viewer app; the content uri comes from the FileProvider and may be read
     * by the receiver.
     */
    private void openFile(File file) {
        // The authority is the package name plus ".provider". It must match the provider declared
        // for the app, and the file must lie under a path that provider shares, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, isVideo(file) ? "video/*" : "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException when no installed app handles the MIME
        // type.
        startActivity(intent);
    }

    private class LocalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the list does not change while it is shown, so ids
            // stay stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemLocalBinding binding;
            // A fresh cell stores its binding in the root view's tag, so a recycled convertView
            // hands it back without new lookups.
            if (convertView == null) {
                binding = ItemLocalBinding.inflate(getLayoutInflater(), parent, false);
                binding.getRoot().setTag(binding);
            } else {
                binding = (ItemLocalBinding) convertView.getTag();
            }
            File file = files.get(position);
            if (isVideo(file)) {
                // Recordings show a plain dark cell with the play mark.
                binding.ivPreview.setImageDrawable(null);
                binding.ivPreview.setBackgroundColor(0xFF333333);
                binding.ivPlay.setVisibility(View.VISIBLE);
            } else {
                // Decoded at a quarter of the size, enough for a grid cell.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel in each direction: a 1920x1080 photo
                // decodes as 480x270, one sixteenth of the memory.
                options.inSampleSize = 4;
                // decodeFile returns null for a file it cannot decode, which leaves the cell
                // blank.
                binding.ivPreview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
                // Both branches set the background and the play mark, because a recycled cell may
                // still carry the settings of the other kind.
                binding.ivPreview.setBackgroundColor(Color.TRANSPARENT);
                binding.ivPlay.setVisibility(View.GONE);
            }
            return binding.getRoot();
        }
    }
}
