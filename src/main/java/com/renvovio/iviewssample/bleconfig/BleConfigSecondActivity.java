/*
 * Second screen of BLE configuration. It lists the device passed from the first screen. Rescan
 * clears the list and appends each device found. Tapping a row stops scanning, drops any existing
 * connection and connects to the chosen device. When the status becomes connected, the third
 * screen opens for the result, and RESULT_OK from it is passed back up to the first screen.
 * onDestroy only stops scanning and unregisters the listener; it leaves disconnect and release to
 * the first screen.
 */
package com.renvovio.iviewssample.bleconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.iviewssample.R;

import java.util.ArrayList;

public class BleConfigSecondActivity extends Activity implements View.OnClickListener, OnItemClickListener {

    private BleManager manager;
    private BleListAdapter adapter;

    //这里自定义一个Code
    private final int REQUEST_CODE_CONFIG_WIFI = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_config_second);

        manager = BleManager.getInstance(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.rv);

        ScanBle scanBle = (ScanBle) getIntent().getSerializableExtra(BleManager.EXTRA_DEVICE);

        ArrayList<ScanBle> list = new ArrayList<>();

        // The list starts with just the device from the first screen.
        list.add(scanBle);
        adapter = new BleListAdapter(this, list);
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the listener removed in onPause, status changes while the third screen is on top do
        // not open it a second time.
        if (manager != null)
            manager.addBleListener(bleListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null)
            manager.removeBleListener(bleListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            // Does not disconnect or release the manager; BleConfigFirstActivity.onDestroy does
            // that.
            manager.stopScan();
            manager.removeBleListener(bleListener);
        }
        bleListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_scan) {
            if (manager != null) {
                // Empties the list, including the device from the first screen, before scanning
                // again.
                adapter.clear();
                adapter.notifyDataSetChanged();
                manager.scan();
            }
        }
    }

    private BleManager.BleListener bleListener = new BleManager.BleListener() {
        @Override
        public void onStartScan() {
            Toast.makeText(BleConfigSecondActivity.this, "正在搜索", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStopScan() {
            Toast.makeText(BleConfigSecondActivity.this, "搜索结束", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onScanBle(ScanBle scanBle) {
            // Each result is appended as it arrives; duplicates are not filtered here.
            adapter.addData(scanBle);
        }

        @Override
        public void onConnectStatusChange() {
            //状态1为已连接
            if (manager != null && manager.getBleStatus() == BleManager.STATUS_CONNECTED) {
                // Navigation waits for this callback instead of following connect() directly in
                // onItemClick.
                goToBleConfig();
            }
        }

        @Override
        public void onConnectTimeout() {
            Toast.makeText(BleConfigSecondActivity.this, "连接设备失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onItemClick(int position, ScanBle scanBle) {
        if (manager != null) {
            manager.stopScan();
            if (manager.getBleStatus() == BleManager.STATUS_CONNECTED) {
                manager.disconnect();
            }
            Toast.makeText(this, "正在连接设备", Toast.LENGTH_SHORT).show();
            manager.connect(scanBle);
        } else {
            finish();
        }
    }

    private void goToBleConfig() {
        Intent intent = new Intent(this, BleConfigThirdActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONFIG_WIFI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the third screen finishes this one; the first screen then forwards
        // the result in turn.
        if (requestCode == REQUEST_CODE_CONFIG_WIFI && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Keeps its own list, seeded from the constructor argument. addData appends one device and
     * clear empties the list, each with its matching change notice.
     */
    static class BleListAdapter extends RecyclerView.Adapter<BleListAdapter.ItemViewHolder> {
        private ArrayList<ScanBle> devs = new ArrayList<>();

        private OnItemClickListener listener;

        public BleListAdapter(OnItemClickListener itemClickListener, ArrayList<ScanBle> list) {
            this.listener = itemClickListener;
            devs.addAll(list);
        }

        public void addData(ScanBle scanBle) {
            devs.add(scanBle);
            // Index of the item just appended, which is the last position.
            notifyItemInserted(devs.size() - 1);
        }

        public void clear() {
            devs.clear();
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ble, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            //绑定相关资源
            final ScanBle d = devs.get(position);
            holder.tvName.setText(d.getName());

            // Levels 4, 3 and 2 get their own icons; any other value shows the level-1 icon.
            int rssiLevel = BleManager.getBleRssiLevel(d.getRssi());
            if (rssiLevel == BleManager.RSSI_LEVEL_4) {
                holder.ivRssi.setImageResource(R.mipmap.ic_rssi_4);
            } else if (rssiLevel == BleManager.RSSI_LEVEL_3) {
                holder.ivRssi.setImageResource(R.mipmap.ic_rssi_3);
            } else if (rssiLevel == BleManager.RSSI_LEVEL_2) {
                holder.ivRssi.setImageResource(R.mipmap.ic_rssi_2);
            } else {
                holder.ivRssi.setImageResource(R.mipmap.ic_rssi_1);
            }

            //设置监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so
                    // items inserted earlier do not shift it. A row whose list was just cleared or
                    // changed has none until the next layout.
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position, devs.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return devs.size();
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView tvName;
            private ImageView ivRssi;

            /**
             * Looks up the name and signal views once per holder, so onBindViewHolder does not
             * search for them on every bind.
             */
            public ItemViewHolder(View itemView) {
                super(itemView);
                //绑定资源
                tvName = itemView.findViewById(R.id.tv_name);
                ivRssi = itemView.findViewById(R.id.iv_rssi);
            }
        }
    }


}
