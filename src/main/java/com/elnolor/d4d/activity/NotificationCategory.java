/*
 * Lists the notification categories. Each row and its layout open the selection screen for one
 * category: offer sub-categories 9, 23 and 17, or currencies. A toggle switches daily
 * notifications on or off through UserPrefs. Only the layouts named in the country preference's
 * tab list are made visible. With a "type" extra of 2, a full-screen guide dialog with its own
 * copy of the toggle opens over the screen.
 */
package com.elnolor.d4d.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.elnolor.d4d.R;
import com.elnolor.d4d.databinding.NotificationCategoryBinding;
import com.elnolor.d4d.preferences.AppPreferences;
import com.elnolor.d4d.preferences.UserPrefs;
import com.elnolor.d4d.ui.exchange.CurrencyNotificationSelection;
import com.elnolor.d4d.ui.offer.FavoriteCompanySelection;
import com.elnolor.d4d.model.CountryPreferenceModel;
import com.elnolor.d4d.util.GuideLineTextView;

public class NotificationCategory extends AppCompatActivity {

    private UserPrefs selectionPreferences;
    private NotificationCategoryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.notification_category);
        // Only the value 2 changes anything; it opens the guide at the end of onCreate.
        int type = getIntent().getIntExtra("type", 0);
        AppPreferences countryPreferences = new AppPreferences(getApplicationContext());
        selectionPreferences = new UserPrefs(getApplicationContext());
        CountryPreferenceModel countryPreference = countryPreferences.getCountryPreference();
        // Each row and its layout share one target, so either tap area opens the same screen.
        binding.offerRow.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 9);
            startActivity(intent);
        });

        binding.offerLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 9);
            startActivity(intent);
        });

        binding.currencyRow.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CurrencyNotificationSelection.class);
            startActivity(intent);
        });

        binding.currencyLayout.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CurrencyNotificationSelection.class);
            startActivity(intent);
        });

        binding.category23Row.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 23);
            startActivity(intent);
        });

        binding.category23Layout.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 23);
            startActivity(intent);
        });

        binding.category17Row.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 17);
            startActivity(intent);
        });

        binding.category17Layout.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FavoriteCompanySelection.class);
            intent.putExtra("idfirm_sub_category", 17);
            startActivity(intent);
        });

        // The toggle is checked while daily notifications are on
        binding.dailyNotificationToggle.setChecked(!selectionPreferences.isNotificationOff());
        // Turning on is saved at once. Turning off is saved only if the confirm dialog gets a Yes.
        binding.dailyNotificationToggle.setOnClickListener(view -> {
            ToggleButton toggleButton = (ToggleButton) view;
            if (!toggleButton.isChecked()) {
                confirmDisableDailyNotification();
            } else {
                selectionPreferences.setNotificationOff(false);
            }
        });

        // Runs after the listeners are set. Layouts not named in the tab list keep their
        // visibility from the layout file.
        showEnabledTabs(countryPreference);
        if (type == 2) {
            showNotificationGuide();
        }
    }

    /**
     * Example: a tab list of "16,10" shows the currency and offer layouts. A null model or null
     * list shows nothing extra, and an entry that is not a plain integer makes parseInt throw.
     */
    private void showEnabledTabs(final CountryPreferenceModel countryPreference) {
        if (countryPreference != null) {
            String tabList = countryPreference.getTab_list();

            if (tabList != null) {
                final String[] tabIds = tabList.split(",");
                for (String s : tabIds) {
                    showTabLayout(Integer.parseInt(s));
                }
            }
        }
    }

    /**
     * Only ids 16, 10 and 17 map to layouts; any other id, including 23, changes nothing here.
     */
    private void showTabLayout(int tabId) {
        RelativeLayout layout;
        switch (tabId) {
            case 16:
                layout = binding.currencyLayout;
                break;

            case 10:
                layout = binding.offerLayout;
                break;

            case 17:
                layout = binding.category17Layout;
                break;

            default:
                return;
        }
        layout.setVisibility(View.VISIBLE);
    }

    private void confirmDisableDailyNotification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must answer. Yes saves the off state; No rechecks the toggle
        // without saving.
        builder.setCancelable(false);
        builder.setTitle(R.string.R_enable_daily_notification_off);
        builder.setPositiveButton(getString(R.string.R_yes), (dialog, which) -> {
            // Set explicitly because the dialog can also come from the guide's toggle.
            binding.dailyNotificationToggle.setChecked(false);
            selectionPreferences.setNotificationOff(true);
        });
        builder.setNegativeButton(getString(R.string.R_no), (dialog, which) -> {
            binding.dailyNotificationToggle.setChecked(true);
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void showNotificationGuide() {
        // Full screen, transparent and undimmed. Nothing is shown if the dialog has no window.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_guide);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final GuideLineTextView cancel = dialog.findViewById(R.id.Id_fd_cancel);

            final ToggleButton toggleButton = dialog.findViewById(R.id.Id_nc_daily_notification);
            // Mirrors the same preference as the main toggle. Unchecking it closes the guide
            // before asking for confirmation.
            toggleButton.setChecked(!selectionPreferences.isNotificationOff());
            toggleButton.setOnClickListener(view -> {
                ToggleButton tb = (ToggleButton) view;
                if (!tb.isChecked()) {
                    dialog.dismiss();
                    confirmDisableDailyNotification();
                } else {
                    selectionPreferences.setNotificationOff(false);
                }
            });

            cancel.setOnClickListener(view -> dialog.dismiss());

            dialog.show();
        }
    }
}
