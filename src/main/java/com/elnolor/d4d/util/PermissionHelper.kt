/*
 * requestPermission either asks the system at once or, after an earlier refusal, first shows an
 * explanation whose OK asks again and whose Cancel can finish the activity. The answer reaches the
 * activity's onRequestPermissionsResult with requestCode, where isPermissionGranted reads the
 * arrays. PermissionDeniedDialog is for a screen to show after a refusal.
 */
package com.elnolor.d4d.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.elnolor.d4d.R

/** Asks for a runtime permission, explaining first when the user refused it before. */
object PermissionHelper {
    @JvmStatic
    fun requestPermission(activity: Activity, requestCode: Int, permission: String, finishActivity: Boolean) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.R_please_grant_permission)
                .setPositiveButton(R.string.R_ok) { _, _ -> ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode) }
                .setNegativeButton(R.string.R_cancel) { _, _ -> if (finishActivity) activity.finish() }
                .show()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }
    }

    /**
     * Matches by index: true only if permission is listed and its result at the same position is
     * PERMISSION_GRANTED; empty arrays, as on a cancelled request, give false.
     */
    @JvmStatic
    fun isPermissionGranted(permissions: Array<String>, grantResults: IntArray, permission: String): Boolean =
        permissions.indices.any { permissions[it] == permission && grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }

    /** Tells the user that the screen needs a permission that was refused; closing it can close the screen. */
    class PermissionDeniedDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireActivity())
            .setMessage(R.string.R_please_grant_permission)
            .setPositiveButton(R.string.R_ok) { _, _ -> if (requireArguments().getBoolean(FINISH)) requireActivity().finish() }
            .create()

        companion object {
            private const val FINISH = "finish"

            // The flag goes in the arguments because a recreated fragment gets those back, unlike
            // constructor or field state.
            @JvmStatic
            fun newInstance(finishActivity: Boolean) = PermissionDeniedDialog().apply { arguments = Bundle().apply { putBoolean(FINISH, finishActivity) } }
        }
    }
}
