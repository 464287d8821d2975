/*
 * Lists stored notification records and lets the user open one, delete one, or clear all, each
 * deletion confirmed by a dialog. onCreate loads every record from NotificationDb into a list that
 * the adapter also holds, so clearing that list and notifying the adapter keep the screen in step
 * with the database. The type extra decides what back does: 1 restarts SplashScreen in a fresh
 * task, any other value uses the normal back behaviour.
 */
package com.elnolor.d4d.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnolor.d4d.R;
import com.elnolor.d4d.adapter.NotificationAdapter;
import com.elnolor.d4d.databinding.GcmRecordsBinding;
import com.elnolor.d4d.database.NotificationDb;
import com.elnolor.d4d.model.NotificationModel;

import java.util.List;

public class GcmRecords extends AppCompatActivity {
    /**
     * The same list instance is given to the adapter; confirmClearAll empties it in place.
     */
    private List<NotificationModel> notifications;
    private NotificationDb notificationDb;
    private NotificationAdapter notificationAdapter;
    /**
     * Read from the type extra, default 0; only 1 changes back behaviour.
     */
    private int sourceType = 0;

    /**
     * id addresses the database row and position the adapter row; nothing is removed unless Yes is
     * pressed.
     */
    private void deleteRecord(int id, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.R_sure_to_want_delete);
        builder.setPositiveButton(getString(R.string.R_yes), (dialog, which) -> {
            notificationAdapter.removeItem(position);
            notificationDb.delete(id);
            // A full data-set notify redraws every row after the single removal.
            notificationAdapter.notifyDataSetChanged();
        });

        builder.setNegativeButton(getString(R.string.R_no), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    private void confirmClearAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.R_clear_all_records);
        builder.setPositiveButton(getString(R.string.R_yes), (dialog, which) -> {
            // Rows are deleted from the database first, then the shared list is emptied so the
            // adapter shows no rows.
            notificationDb.deleteAll();
            notifications.clear();
            notificationAdapter.notifyDataSetChanged();
        });

        builder.setNegativeButton(getString(R.string.R_no), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        if (sourceType == 1) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.putExtra("type", 1);
            // NEW_TASK with CLEAR_TASK discards the current task, so SplashScreen starts as its
            // root with type 1.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GcmRecordsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_gcm_records);
        notificationDb = NotificationDb.getInstance(getApplicationContext());
        notifications = notificationDb.getAll();
        RecyclerView noticeGrid = binding.noticeRecycler;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        noticeGrid.setLayoutManager(manager);
        notificationAdapter = new NotificationAdapter(notifications);
        noticeGrid.setAdapter(notificationAdapter);
        sourceType = getIntent().getIntExtra("type", 0);
        // Opening a record passes its id and type 2 to NoticeWindow.
        notificationAdapter.setOnItemClickListener(model -> {
            Intent intent = new Intent(getApplicationContext(), NoticeWindow.class);
            intent.putExtra("idGcm_record", model.getIdgcm_record());
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        notificationAdapter.setOnItemDeleteListener(((model, position) -> deleteRecord(model.getIdgcm_record(), position)));
        int size = notifications.size();
        TextView allText = binding.clearAllText;
        // Visibility is decided once from the count at creation; deletions here do not hide the
        // clear-all text.
        if (size > 0) {
            allText.setVisibility(View.VISIBLE);
        } else {
            allText.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns true at once; delete and settings fall through to the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.noti_manu_delete:
                confirmClearAll();
                break;
            case R.id.noti_manu_settings:
                Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
                // Settings opens FavoriteCompanySelection with sub category 9 and type 1.
                intent.putExtra("idfirm_sub_category", 9);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
