/*
 * Lists the stored notification records in a RecyclerView and lets the user open one, delete one,
 * or clear them all, each deletion behind a yes/no dialog. The NotificationStore singleton is read
 * once in onCreate into records, which is handed to NotificationAdapter. Every deletion path
 * changes both the store and the on-screen list, then calls showEmptyState so the clear-all button
 * and empty view match what is left. The "type" extra read at launch decides whether back returns
 * normally or restarts SplashScreen in a fresh task.
 */
package com.elnolor.d4d.ui.notification

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnolor.d4d.R
import com.elnolor.d4d.model.NotificationModel
import com.elnolor.d4d.ui.activity.SplashScreen
import com.elnolor.d4d.ui.offer.FavoriteCompanySelection
import com.elnolor.d4d.adapter.NotificationAdapter
import com.elnolor.d4d.databinding.ActivityGcmRecordsBinding
import com.elnolor.d4d.database.NotificationStore

class GcmRecords : AppCompatActivity() {

    private lateinit var binding: ActivityGcmRecordsBinding
    /**
     * Set from the "type" intent extra in onCreate, defaulting to 0; only the value 1 changes how
     * back behaves.
     */
    private var launchType = 0
    private lateinit var adapter: NotificationAdapter
    private lateinit var recordStore: NotificationStore
    /**
     * Loaded once from the store and given to the adapter; showEmptyState decides by its size, and
     * clear-all empties it.
     */
    private lateinit var records: ArrayList<NotificationModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGcmRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        recordStore = NotificationStore.getInstance(applicationContext)
        // This is the only read from the store in this class, so the list is not refreshed while
        // the screen stays open.
        records = recordStore.all
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        adapter = NotificationAdapter(records)
        binding.recyclerView.adapter = adapter
        launchType = intent.getIntExtra("type", 0)
        // A tap opens NoticeWindow with the tapped record's id and a type of 2.
        adapter.setOnItemClick(fun(model: NotificationModel) {
            val intent = Intent(applicationContext, NoticeWindow::class.java)
            intent.putExtra("idGcm_record", model.idgcm_record)
            intent.putExtra("type", 2)
            startActivity(intent)
        })
        // Deleting first asks for confirmation; the position passed on is the one the adapter
        // reported at click time.
        adapter.setOnDeleteClick { model: NotificationModel, position: Int -> showDeleteDialog(model.idgcm_record, position) }

        // Runs after the adapter is attached so the initial load decides the button and empty-view
        // visibility.
        showEmptyState()

        binding.clearAllButton.setOnClickListener {
            showClearAllDialog()
        }
    }

    /** The clear-all button while records are listed, the empty view when none are. */
    private fun showEmptyState() {
        if (records.size > 0) {
            binding.clearAllButton.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
        } else {
            binding.clearAllButton.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.notification_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar delete entry shows the same confirmation as the clear-all button.
            R.id.noti_manu_delete ->
                showClearAllDialog()
            R.id.noti_manu_settings -> {
                run {
                    val intent = Intent(applicationContext, FavoriteCompanySelection::class.java)
                    // Opens FavoriteCompanySelection with the fixed extras sub-category 9 and type
                    // 1.
                    intent.putExtra("idfirm_sub_category", 9)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // The delete and settings entries reach this line after their action, so the default
        // handling runs for them as well.
        return super.onOptionsItemSelected(item)
    }

    private fun showClearAllDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.R_clear_all_records)

        builder.setPositiveButton(getString(R.string.R_yes)) { dialog, which ->
            recordStore.clear()
            records.clear()
            adapter.notifyDataSetChanged()
            showEmptyState()
        }
        builder.setNegativeButton(getString(R.string.R_no)) { dialog, which -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun showDeleteDialog(id: Int, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.R_sure_to_want_delete)
        builder.setPositiveButton(getString(R.string.R_yes)) { dialog, i ->
            adapter.removeAt(position)
            recordStore.delete(id)
            adapter.notifyDataSetChanged()
            showEmptyState()
        }
        builder.setNegativeButton(getString(R.string.R_no)) { dialog, i -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onBackPressed() {
        // With launchType 1, back starts SplashScreen with type 1 in a new task that clears the
        // current one; any other value uses the default back behaviour.
        if (launchType == 1) {
            val intent = Intent(applicationContext, SplashScreen::class.java)
            intent.putExtra("type", 1)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else {
            super.onBackPressed()
        }
    }
}
