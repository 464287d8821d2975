/*
 * Shows one warranty card as a form that either creates a new card or views, edits and deletes a
 * stored one, and posts the card to the server as a multipart request. onCreate looks the card up
 * in WarrantyRepository by the "idwarranty" extra: a hit opens read-only edit mode, and a miss
 * opens add mode on a fresh WarrantyDetailsModel. Up to three images from the crop screen and one
 * PDF are held as local Uris until doSave validates the fields, copies them into warrantyDetails
 * and calls uploadWarranty. A successful reply is saved locally before the screen closes. Scanning
 * a barcode first stashes the form in ScanSession, and onResume restores it with the scanned code
 * as the invoice number.
 */
package com.elnolor.d4d.ui.warrantycard

import com.elnolor.d4d.adapter.CategoryAdapter
import com.elnolor.d4d.adapter.StringArrayAdapter
import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.image.crop.CropImage
import com.image.crop.CropImageView
import com.elnolor.d4d.R
import com.elnolor.d4d.model.ProductMainCategoryModel
import com.elnolor.d4d.model.WarrantyDetailsModel
import com.elnolor.d4d.activity.BarCodeScanner
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.RandomGenerator
import com.elnolor.d4d.databinding.ActivityWarrantyUpdateBinding
import com.elnolor.d4d.databinding.CommonDialogBinding
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.databinding.ViewWarrantyPhotoBinding
import com.elnolor.d4d.network.ImageFileHelper
import com.elnolor.d4d.network.ParamsRequest
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.util.RequestQueueHolder
import org.json.JSONException
import org.json.JSONObject
import com.elnolor.d4d.network.DeleteLoyaltyCardRequest
import com.elnolor.d4d.database.LocalDbInitializer
import com.elnolor.d4d.database.WarrantyRepository
import com.elnolor.d4d.preferences.ScanSession
import uk.co.senab.photoview.PhotoView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class WarrantyUpdate : AppCompatActivity() {

    private lateinit var binding: ActivityWarrantyUpdateBinding
    /**
     * The card being shown or edited. It is null only until onCreate picks the mode: add mode
     * replaces it with an empty model, and onResume may replace it with a restored draft.
     */
    private var warrantyDetails: WarrantyDetailsModel? = null
    private var options: RequestOptions? = null
    /**
     * Local picks for the three image slots and the PDF. A non-null Uri takes precedence over the
     * server path in previews, and these are the only files getByteData sends.
     */
    private var imageOne: Uri? = null
    private var imageTwo: Uri? = null
    private var imageThree: Uri? = null
    private var documentUri: Uri? = null
    /**
     * Slot (1 to 3) that the next crop result, preview removal or clear acts on. Each slot's click
     * listener sets it before the crop screen opens.
     */
    private var imageIndex = 1
    /**
     * Category id sent as "idcategory"; 0 means no category is selected.
     */
    private var idMainCategory = 0
    /**
     * Categories loaded once in onCreate; both the category dialog and the add-mode default read
     * from this list.
     */
    private var idProductSubCategoryModels: ArrayList<ProductMainCategoryModel>? = null
    /**
     * True once a PDF has been picked on this screen. While it is true, the document button
     * reopens the picker instead of showing the stored PDF.
     */
    private var isDocumentAvailable = false
    private var warrantyRepository: WarrantyRepository? = null
    /**
     * isAdd is fixed in onCreate, and isEdit becomes true only through the edit menu item. Either
     * one makes the image preview show its Change and Remove buttons.
     */
    private var isAdd = false
    /**
     * Date field that the shared date listener writes into; the date icon tapped last decides
     * which field this is.
     */
    private var edittext: TextInputEditText? = null
    /**
     * Storage and server form (year-month-day with time). uiDateFormat is the day, short month and
     * two-digit year form shown in the fields, and bindDate and toStorageDate convert between the
     * two.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val uiDateFormat = SimpleDateFormat("dd-MMM-yy", Locale.getDefault())
    private var isEdit = false
    private var menuAdd: MenuItem? = null
    /**
     * Blocks a second upload while one is running. showProgress sets it and hideProgress clears
     * it.
     */
    private var isProgress = false
    /**
     * Month count from the last period choice, or 0 if a position outside the mapped list was
     * chosen.
     */
    private var warrantyMonths = 0
    /**
     * Supplies the labels from R.array.warranty_period; showWarrantyPeriodDialog turns each list
     * position into a month count.
     */
    private var warrantyPeriodAdapter: StringArrayAdapter? = null
    /**
     * Holds the stashed form and the scanned barcode across the trip to the scanner screen.
     */
    private var scanSession: ScanSession? = null
    private var gson: Gson? = null

    // 1 = image crop, 2 = barcode scan (checked after the camera permission is granted)
    private var pendingRequestCode = 0
    private lateinit var progressDialogView: ProgressDialogView

    /**
     * Copies the ten form fields into a new model, with both dates in storage form, saves it as
     * JSON in ScanSession and opens the scanner. The image Uris, category and card id are not part
     * of this draft. onResume reads the draft back when the scanner returns.
     */
    private fun stashFormAndScan() {
        val draft = WarrantyDetailsModel().apply {
            name            = binding.IdAwuName.text.toString()
            invoice_number  = binding.IdAwuInvoiceNumber.text.toString()
            purchase_date   = toStorageDate(binding.IdAwuPurchaseDate.text.toString())
            warranty_term   = toStorageDate(binding.IdAwuWarrantyTerm.text.toString())
            price           = binding.IdAwuPrice.text.toString()
            brand           = binding.IdAwuBrand.text.toString()
            model           = binding.IdAwuModel.text.toString()
            store           = binding.IdAwuStore.text.toString()
            store_contact   = binding.IdAwuStoreContact.text.toString()
            notes           = binding.IdAwuNotes.text.toString()
        }
        scanSession!!.saveForm(gson!!.toJson(draft))
        startActivity(Intent(applicationContext, BarCodeScanner::class.java).apply {
            putExtra(
                "idfirm_sub_category",
                38
            )
        })
    }

    /**
     * Request code 7 sends the chosen document to the matching branch of onActivityResult, which
     * keeps its Uri.
     */
    private fun pickPdf() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        startActivityForResult(intent, 7)
    }

    /**
     * Clears only the local pick for the current slot and shows its add button again. Any server
     * image path stored in warrantyDetails for that slot stays as it is.
     */
    private fun clearSelectedImage() {
        when (imageIndex) {
            1 -> {
                imageOne = null
                binding.IdAwuImageOne.setImageResource(0)
                binding.IdAwuImageOneAdd.visibility = View.VISIBLE
            }
            2 -> {
                imageTwo = null
                binding.IdAwuImageTwo.setImageResource(0)
                binding.IdAwuImageTwoAdd.visibility = View.VISIBLE
            }
            3 -> {
                imageThree = null
                binding.IdAwuImageThree.setImageResource(0)
                binding.IdAwuImageThreeAdd.visibility = View.VISIBLE
            }
        }
    }

    /**
     * If camera permission is already granted, the scan starts at once. Otherwise the request uses
     * code 12, and onRequestPermissionsResult starts the scan after a grant when
     * pendingRequestCode is 2.
     */
    private fun checkCameraPermissionThenScan() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                12
            )
        } else {
            stashFormAndScan()
        }
    }

    /**
     * Converts a stored date to display form. A value that cannot be parsed is only logged, and
     * the field keeps its current text.
     */
    private fun bindDate(iso: String, target: TextInputEditText) {
        try {
            val date = dateTimeFormat.parse(iso)
            target.setText(uiDateFormat.format(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Converts a displayed date back to storage form, with the time set to 00:00:00 because the
     * display form has no time. An empty or unparsable field returns "", so an unset warranty term
     * is sent as an empty string.
     */
    private fun toStorageDate(ui: String): String {
        return try {
            val date = uiDateFormat.parse(ui)
            dateTimeFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A null category resets the id to 0 so that no category is sent.
     */
    private fun setSelectedCategory(category: ProductMainCategoryModel?) {
        if (category != null) {
            idMainCategory = category.idproduct_main_category
            binding.IdAwuCategory.text = category.localeName
        } else {
            idMainCategory = 0
            binding.IdAwuCategory.setText("No category Selected")
        }
    }

    /**
     * Fills every text field from warrantyDetails and shows the two dates in display form.
     * purchase_date and warranty_term must be non-null here.
     */
    private fun populateForm() {
        setTitle(warrantyDetails!!.name)
        binding.IdAwuName.setText(warrantyDetails!!.name)
        binding.IdAwuInvoiceNumber.setText(warrantyDetails!!.invoice_number)
        bindDate(warrantyDetails!!.purchase_date!!, binding.IdAwuPurchaseDate)
        bindDate(warrantyDetails!!.warranty_term!!, binding.IdAwuWarrantyTerm)
        binding.IdAwuPrice.setText(warrantyDetails!!.price)
        binding.IdAwuBrand.setText(warrantyDetails!!.brand)
        binding.IdAwuModel.setText(warrantyDetails!!.model)
        binding.IdAwuStore.setText(warrantyDetails!!.store)
        binding.IdAwuStoreContact.setText(warrantyDetails!!.store_contact)
        binding.IdAwuNotes.setText(warrantyDetails!!.notes)
        // Server images are only loaded when no scanned form is being restored.
        if (!scanSession!!.hasScan()) {
            loadImages()
        }
    }

    /**
     * Lists the categories in a dialog. Tapping one sets idMainCategory and the label through
     * setSelectedCategory, then closes the dialog.
     */
    private fun showCategoryDialog(categoryModels: ArrayList<ProductMainCategoryModel>?) {
        val dialogViewCountry = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val mBottomSheetDialog = Dialog(this)
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.setContentView(dialogViewCountry.root)
        dialogViewCountry.titleText.setText(getString(R.string.R_select_category))
        val adapterCategory = CategoryAdapter(categoryModels, applicationContext)
        dialogViewCountry.listView.adapter = adapterCategory
        dialogViewCountry.listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val mainCategory = categoryModels!![position]
            setSelectedCategory(mainCategory)
            mBottomSheetDialog.dismiss()
        }
        // The dialog is not shown while the activity is finishing, because its window can no
        // longer host one.
        if (!isFinishing) {
            mBottomSheetDialog.show()
        }
    }

    /**
     * Asks for confirmation before a delete. Back presses and outside taps cannot close this
     * dialog; only its two buttons can.
     */
    private fun showAlertDisabled(idwarranty_card: Int) {
        val dialogViewDelete = CommonDialogBinding.inflate(
            LayoutInflater.from(this)
        )
        val mBottomSheetDialog = Dialog(this)
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogWindow = mBottomSheetDialog.window
        // The dialog is set up and shown only when it has a window.
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mBottomSheetDialog.setTitle("D4D")
            mBottomSheetDialog.setCancelable(false)
            mBottomSheetDialog.setContentView(dialogViewDelete.root)
            dialogViewDelete.IdCdImage.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.m_loyalty
                )
            )
            dialogViewDelete.IdSdHeadingText.setText(R.string.R_delete)
            dialogViewDelete.IdSdContentText.setText(R.string.R_sure_to_want_delete)
            dialogViewDelete.IdSdNotesEdittext.visibility = View.GONE
            dialogViewDelete.IdSdYesText.text = getString(R.string.R_delete)
            // Removes the card from the local repository first, then sends the delete request with
            // the given id. The screen closes without waiting for the server's reply.
            dialogViewDelete.IdSdYesText.setOnClickListener { v: View? ->
                mBottomSheetDialog.dismiss()
                warrantyRepository!!.delete(warrantyDetails!!.idwarranty)
                DeleteLoyaltyCardRequest(
                    this,
                    idwarranty_card,
                    38
                ).execute()
                onBackPressed()
            }
            dialogViewDelete.IdSdCancelText.setOnClickListener { v: View? -> mBottomSheetDialog.dismiss() }
            mBottomSheetDialog.show()
        }
    }

    /**
     * Paired with hideProgress, so isProgress always matches whether the progress dialog is
     * showing.
     */
    private fun showProgress() {
        isProgress = true
        progressDialogView.show()
    }

    /**
     * Previews one slot. A local Uri is shown directly; otherwise the server path is loaded with
     * Glide from ApiConfig.imageBaseUrl.
     */
    private fun showImage(imageUrl: String?, imageBitmap: Uri?) {
        val dialogViewPreview = ViewWarrantyPhotoBinding.inflate(
            LayoutInflater.from(this)
        )
        val mBottomSheetDialog = Dialog(this)
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBottomSheetDialog.setTitle("D4D")
        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.setCanceledOnTouchOutside(true)
        mBottomSheetDialog.setContentView(dialogViewPreview.root)
        // Change and Remove apply only while the form is editable, so read-only mode hides them.
        dialogViewPreview.previewChange.visibility = if (isEdit || isAdd) View.VISIBLE else View.GONE
        dialogViewPreview.previewRemove.visibility = if (isEdit || isAdd) View.VISIBLE else View.GONE
        val dialogWindow = mBottomSheetDialog.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val progressBar = mBottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar3)!!
            val previewImage: PhotoView = mBottomSheetDialog.findViewById(R.id.view4)!!
            if (null != imageBitmap) {
                progressBar.visibility = View.GONE
                previewImage.setImageURI(imageBitmap)
            } else {
                // thumbnail(0.1f) shows a tenth-size version first. Both listener callbacks hide
                // the spinner and return false, so Glide still handles drawing the image or the
                // failure itself.
                Glide.with(this)
                    .load(ApiConfig.imageBaseUrl + imageUrl)
                    .thumbnail(0.1f)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.visibility = View.GONE
                            return false
                        }
                    })
                    .into(previewImage)
            }
            mBottomSheetDialog.show()
            // Change reopens the crop screen for the same slot, since imageIndex has not changed.
            // Remove clears that slot's local pick.
            dialogViewPreview.previewChange.setOnClickListener { view: View? ->
                mBottomSheetDialog.dismiss()
                startImageCrop()
            }
            dialogViewPreview.previewRemove.setOnClickListener { view: View? ->
                mBottomSheetDialog.dismiss()
                clearSelectedImage()
            }
        }
    }

    /**
     * Opens the crop screen with guidelines and multi-touch enabled. Its result returns through
     * the 203 branch of onActivityResult, where the imageIndex set beforehand picks the slot that
     * receives it.
     */
    private fun startImageCrop() {
        pendingRequestCode = 1
        CropImage.activity(null)
            .setGuidelines(CropImageView.Guidelines.ON)
            .setMultiTouchEnabled(true)
            .setDefaults()
            .start(this)
    }

    private fun hideProgress() {
        isProgress = false
        progressDialogView.hide()
    }

    /**
     * Lets the user choose a warranty length after a date is picked. When this opens, the shared
     * calendar holds the picked date.
     */
    private fun showWarrantyPeriodDialog(myCalendar: Calendar) {
        val dialogViewPeriod = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val mBottomSheetDialog = Dialog(this)
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBottomSheetDialog.setTitle("D4D")
        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.setContentView(dialogViewPeriod.root)
        dialogViewPeriod.titleText.setText(getString(R.string.R_warranty_period))
        dialogViewPeriod.listView.adapter = warrantyPeriodAdapter
        dialogViewPeriod.listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // Period list positions map to 6, 12, 24, 36, 48 and 60 months
            warrantyMonths = when (position) {
                0 -> 6
                1 -> 12
                2 -> 24
                3 -> 36
                4 -> 48
                5 -> 60
                else -> 0
            }
            // Only a purchase date produces a computed term. For position 2 (24 months), addMonths
            // moves the calendar 24 months ahead and that date becomes the warranty term. Because
            // addMonths changes myCalendar itself, the next date picker opens on the term date.
            // When the term field was the target, the choice only updates warrantyMonths.
            if (edittext === binding.IdAwuPurchaseDate) {
                binding.IdAwuWarrantyTerm.setText(
                    uiDateFormat.format(addMonths(myCalendar, warrantyMonths).time)
                )
            }
            mBottomSheetDialog.dismiss()
        }
        mBottomSheetDialog.show()
    }

    /**
     * Sends the whole card as one POST. The field values come from warrantyDetails, so doSave must
     * copy the form into it before this runs.
     */
    private fun uploadWarranty() {
        showProgress()
        val saveUrl: String = ApiConfig.BASE_URL + "warranty/addwarrantydetails"
        val saveListener =
            Response.Listener<NetworkResponse> { response ->
                handleSaveResponse(response)
            }
        val saveErrorListener =
            Response.ErrorListener { error: VolleyError ->
                handleSaveError(error)
            }
        val cardRequest: ParamsRequest =
            object : ParamsRequest(
                Method.POST, saveUrl,
                saveListener, saveErrorListener
            ) {
                // Adds a part only for each slot or document picked locally on this screen; slots
                // showing a server image send no part. Images go as JPEG and the document as PDF,
                // each under its field name.
                override fun getByteData(): MutableMap<String, DataPart> {
                    val dataParts =
                        HashMap<String, DataPart>()
                    if (null != imageOne) {
                        dataParts["image_one"] =
                            DataPart("image_one", ImageFileHelper.readImageBytes(this@WarrantyUpdate, imageOne!!), "image/jpeg")
                    }
                    if (null != imageTwo) {
                        dataParts["image_two"] =
                            DataPart("image_two", ImageFileHelper.readImageBytes(this@WarrantyUpdate, imageTwo!!), "image/jpeg")
                    }
                    if (null != imageThree) {
                        dataParts["image_three"] =
                            DataPart("image_three", ImageFileHelper.readImageBytes(this@WarrantyUpdate, imageThree!!), "image/jpeg")
                    }
                    if (null != documentUri) {
                        dataParts["pdf_file"] =
                            DataPart("pdf_file", ImageFileHelper.readFileBytes(this@WarrantyUpdate, documentUri!!), "application/pdf")
                    }
                    return dataParts
                }

                // Every text field is read with !!, so each must be non-null at this point; doSave
                // sets all of them to strings. idcategory comes from idMainCategory, which is 0
                // when no category is chosen.
                override fun getParams(): MutableMap<String, String> {
                    val saveParams =
                        HashMap<String, String>()
                    saveParams["idwarranty"] = warrantyDetails!!.idwarranty.toString()
                    saveParams["idcategory"] = idMainCategory.toString()
                    saveParams["name"] = warrantyDetails!!.name.toString()
                    saveParams["idlogin"] = AppConstants.loginId
                    saveParams["invoice_number"] = warrantyDetails!!.invoice_number!!
                    saveParams["purchase_date"] = warrantyDetails!!.purchase_date!!
                    saveParams["warranty_term"] = warrantyDetails!!.warranty_term!!
                    saveParams["price"] = warrantyDetails!!.price!!
                    saveParams["brand"] = warrantyDetails!!.brand!!
                    saveParams["model"] = warrantyDetails!!.model!!
                    saveParams["store"] = warrantyDetails!!.store!!
                    saveParams["store_contact"] = warrantyDetails!!.store_contact!!
                    saveParams["notes"] = warrantyDetails!!.notes!!
                    // Each request carries a new four-character random string.
                    saveParams["random_number"] = RandomGenerator.randomString(4)
                    return RequestParamsHelper.checkParams(
                        saveParams,
                        applicationContext, ""
                    )
                }
            }
        // The request runs asynchronously. Volley delivers its result to handleSaveResponse or
        // handleSaveError on the main thread.
        RequestQueueHolder.getInstance(baseContext).addToRequestQueue(cardRequest)
    }

    /**
     * Reads the body as UTF-8 JSON. When "success" is 1, the returned "model" object is stored
     * locally as a one-item list and the screen closes. Any other status, or malformed JSON, is
     * only logged and leaves the form open. The progress dialog is hidden in every case.
     */
    private fun handleSaveResponse(response: NetworkResponse){
        val string = String(response.data, Charsets.UTF_8)
        try {
            val jObj = JSONObject(string)
            val status = jObj.getInt("success")
            val message = jObj.getString("message")
            if (status == 1) {
                Log.i("Message", message)
                val jsonObject = jObj.getJSONObject("model")
                val model = Gson().fromJson(
                    jsonObject.toString(),
                    WarrantyDetailsModel::class.java
                )
                val models = ArrayList<WarrantyDetailsModel>()
                models.add(model)
                warrantyRepository!!.saveAll(models)
                onBackPressed()
            } else Log.i("Unexpected", message)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        hideProgress()
    }

    /**
     * Builds a message for the log only; nothing is shown on screen. With no response, the exact
     * error class separates a timeout from a failed connection. With a response, the JSON
     * "message" is joined to a hint chosen by status code, so a 401 with message "X" logs "X
     * Please login again". Any other code, or a body that cannot be parsed, keeps "Unknown error".
     */
    private fun handleSaveError(error: VolleyError){
        var errorMessage = "Unknown error"
        if (error.networkResponse == null) {
            val errorClass = error.javaClass
            if (errorClass == TimeoutError::class.java) errorMessage = "Request timeout"
            else if (errorClass == NoConnectionError::class.java) errorMessage =
                "Failed to connect server"
        } else {
            val result = String(error.networkResponse.data, Charsets.UTF_8)
            try {
                val response = JSONObject(result)
                val status = response.getString("status")
                val message = response.getString("message")
                Log.e("Error Status", status)
                Log.e("Error Message", message)
                when (error.networkResponse.statusCode) {
                    400 -> errorMessage = "$message Check your inputs"
                    404 -> errorMessage = "Resource not found"
                    401 -> errorMessage = "$message Please login again"
                    500 -> errorMessage = "$message Something is getting wrong"
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        Log.i("Error", errorMessage)
        error.printStackTrace()
        hideProgress()
    }

    /**
     * Loads the stored images into their slots; a slot without a stored
     * image is hidden.
     */
    private fun loadImages() {
        // A path counts as stored only when it is longer than 3 characters, and a stored image
        // hides the slot's add button. Images load with the options built in onCreate, so they
        // skip the disk cache.
        if (warrantyDetails!!.image_one != null && warrantyDetails!!.image_one!!.length > 3) {
            Glide.with(this)
                .load(ApiConfig.imageBaseUrl + warrantyDetails!!.image_one)
                .apply(options!!)
                .into(binding.IdAwuImageOne)
            binding.IdAwuImageOneAdd.visibility = View.GONE
        } else binding.IdAwuImageOneLayout.visibility = View.GONE

        if (warrantyDetails!!.image_two != null && warrantyDetails!!.image_two!!.length > 3) {
            Glide.with(this)
                .load(ApiConfig.imageBaseUrl + warrantyDetails!!.image_two)
                .apply(options!!)
                .into(binding.IdAwuImageTwo)
            binding.IdAwuImageTwoAdd.visibility = View.GONE
        } else binding.IdAwuImageTwoLayout.visibility = View.GONE

        if (warrantyDetails!!.image_three != null && warrantyDetails!!.image_three!!.length > 3) {
            Glide.with(this)
                .load(ApiConfig.imageBaseUrl + warrantyDetails!!.image_three)
                .apply(options!!)
                .into(binding.IdAwuImageThree)
            binding.IdAwuImageThreeAdd.visibility = View.GONE
        } else binding.IdAwuImageThreeLayout.visibility = View.GONE
    }

    /**
     * A PDF picked on this screen sends the user back to the picker. Otherwise a stored document
     * path longer than 5 characters opens in WarrantyPdf and a shorter one opens the picker.
     * document must be non-null when no local PDF exists.
     */
    private fun openDocument() {
        if (isDocumentAvailable) {
            pickPdf()
        } else if (warrantyDetails != null) {
            if (warrantyDetails!!.document!!.length > 5) {
                val pdfIntent = Intent(applicationContext, WarrantyPdf::class.java)
                pdfIntent.putExtra(
                    "pdf_location",
                    warrantyDetails!!.document
                )
                pdfIntent.putExtra("content", warrantyDetails!!.name)
                startActivity(pdfIntent)
            } else pickPdf()
        }
    }

    /**
     * Cancelled results are ignored for every request code. Branch 1 takes the Uri from the
     * returned Intent, and data must be non-null there. Branch 203 reads the crop result and also
     * hides the slot's add button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED) when (requestCode) {
            1 -> if (resultCode == Activity.RESULT_OK) {
                val photoUri = data!!.data
                if (photoUri != null) {
                    when (imageIndex) {
                        1 -> {
                            imageOne = photoUri
                            binding.IdAwuImageOne.setImageURI(imageOne)
                        }
                        2 -> {
                            imageTwo = photoUri
                            binding.IdAwuImageTwo.setImageURI(imageTwo)
                        }
                        3 -> {
                            imageThree = photoUri
                            binding.IdAwuImageThree.setImageURI(imageThree)
                        }
                    }
                }
            }
            203 -> {
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    if (result.uri != null) {
                        when (imageIndex) {
                            1 -> {
                                imageOne = result.uri
                                binding.IdAwuImageOne.setImageURI(imageOne)
                                binding.IdAwuImageOneAdd.visibility = View.GONE
                            }
                            2 -> {
                                imageTwo = result.uri
                                binding.IdAwuImageTwo.setImageURI(imageTwo)
                                binding.IdAwuImageTwoAdd.visibility = View.GONE
                            }
                            3 -> {
                                imageThree = result.uri
                                binding.IdAwuImageThree.setImageURI(imageThree)
                                binding.IdAwuImageThreeAdd.visibility = View.GONE
                            }
                        }
                    }
                } else if (resultCode == 204) {
                    Toast.makeText(
                        this,
                        "Cropping failed: " + result.error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Keeps the PDF's Uri for getByteData and shows the attached marker. A result that is
            // neither OK nor cancelled clears isDocumentAvailable.
            7 -> if (resultCode == Activity.RESULT_OK) {
                isDocumentAvailable = true
                documentUri = data!!.data
                binding.IdAwuPdfAttached.visibility = View.VISIBLE
            } else isDocumentAvailable = false
        }
    }

    /**
     * Runs after onCreate and again when the scanner returns. warrantyDetails is replaced by the
     * draft saved in stashFormAndScan, so values outside that draft, such as the card id and image
     * paths, are not carried over from the card loaded in onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (scanSession!!.hasScan()) {
            // Restore the form stashed before scanning and apply the scanned barcode.
            val json = scanSession!!.formJson
            val barcode = scanSession!!.scannedBarcode
            warrantyDetails = gson!!.fromJson(json, WarrantyDetailsModel::class.java)
            warrantyDetails!!.invoice_number = barcode.barcode
            populateForm()
        }
    }

    /**
     * Marks the scan session inactive before leaving. A successful save and a delete both leave
     * through here too.
     */
    public override fun onBackPressed() {
        scanSession!!.setActive(false)
        super.onBackPressed()
    }

    /**
     * The mode comes from the "idwarranty" extra, which is 0 when absent; a null lookup result
     * means add mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWarrantyUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        warrantyRepository = WarrantyRepository.getInstance(applicationContext)
        val localDbHanlder = LocalDbInitializer.getInstance(applicationContext)
        scanSession = ScanSession(applicationContext)
        progressDialogView = ProgressDialogView(this, getString (R.string.R_submiting_request), true)
        setTitle(R.string.R_warranty_card)
        gson = Gson()
        val idwarrantyCard = intent.getIntExtra("idwarranty", 0)
        warrantyDetails = warrantyRepository!!.getWarranty(idwarrantyCard, 1)
        idProductSubCategoryModels = localDbHanlder!!.getCategories(38, 0, 1)
        val months = resources.getStringArray(R.array.warranty_period)
        warrantyPeriodAdapter =
            StringArrayAdapter(months, applicationContext)
        // Images skip the disk cache and show a white placeholder while they load.
        options = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(ColorDrawable(ContextCompat.getColor(applicationContext, R.color.app_white)))

        // Each slot click shows a local pick first, then a stored server path longer than 3
        // characters, and otherwise opens the crop screen for that slot.
        binding.IdAwuImageOne.setOnClickListener { imageIndex = 1
            if (null != imageOne) showImage(warrantyDetails!!.image_one, imageOne)
            else {
                if (null != warrantyDetails!!.image_one && warrantyDetails!!.image_one!!.length > 3) {
                    showImage(warrantyDetails!!.image_one, imageOne)
                } else startImageCrop()
            }
        }

        binding.IdAwuImageTwo.setOnClickListener { imageIndex = 2
            if (null != imageTwo) showImage(warrantyDetails!!.image_two, imageTwo)
            else if (null != warrantyDetails!!.image_two && warrantyDetails!!.image_two!!.length > 3) {
                showImage(warrantyDetails!!.image_two, imageTwo)
            } else startImageCrop()
        }

        binding.IdAwuImageThree.setOnClickListener { imageIndex = 3
            if (null != imageThree) showImage(warrantyDetails!!.image_three, imageThree)
            else {
                if (null != warrantyDetails!!.image_three && warrantyDetails!!.image_three!!.length > 3) {
                    showImage(warrantyDetails!!.image_three, imageThree)
                } else startImageCrop()
            }
        }

        // The add buttons go straight to the crop screen for their own slot.
        binding.IdAwuImageOneAdd.setOnClickListener { imageIndex = 1
            startImageCrop()
        }

        binding.IdAwuImageTwoAdd.setOnClickListener { imageIndex = 2
            startImageCrop()
        }

        binding.IdAwuImageThreeAdd.setOnClickListener { imageIndex = 3
            startImageCrop()
        }

        binding.IdAwuPdfAdd.setOnClickListener {
            pickPdf()
        }

        binding.IdAwuPdfAddText.setOnClickListener {
            pickPdf()
        }

        binding.IdAwuCategorySelect.setOnClickListener { dialogView ->
           showCategoryDialog(idProductSubCategoryModels)
        }

        binding.IdAwuPdf.setOnClickListener { dialogView ->
            openDocument()
        }

        // Edit mode opens read-only with the stored category shown; the edit menu item makes it
        // editable.
        if (null != warrantyDetails) {
            // edit mode
            isAdd = false
            if (warrantyDetails!!.idcategory > 0) {
                setSelectedCategory(localDbHanlder.getCategory(warrantyDetails!!.idcategory))
            } else setSelectedCategory(null)
            populateForm()
            editable(false)
            binding.IdAwuSubmit.text = getString(R.string.R_update)
        } else {
            // add mode: the first category is selected by default
            isAdd = true
            // If the category list is empty, no default is set and idMainCategory stays 0.
            if (idProductSubCategoryModels!!.size > 0) {
                setSelectedCategory(idProductSubCategoryModels!![0])
            }

            binding.IdAwuSubmit.text = getString(R.string.R_add)
            // An empty model lets doSave and uploadWarranty fill and read it the same way as a
            // stored card.
            warrantyDetails = WarrantyDetailsModel()
            editable(true)
        }

        binding.IdAwuSubmit.setOnClickListener { doSave() }
        // A single calendar shared by both date pickers and the period dialog. It starts at the
        // current time, so the purchase picker's maxDate first stops at today.
        val myCalendar = Calendar.getInstance()
        edittext = binding.IdAwuPurchaseDate
        // Serves both date icons: it writes into whichever field edittext points at, then always
        // opens the period dialog with the picked date.
        val purchaseDateListener =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, month)
                myCalendar.set(Calendar.DAY_OF_MONTH, day)
                edittext!!.setText(uiDateFormat.format(myCalendar.time))
                showWarrantyPeriodDialog(myCalendar)
            }
        binding.IdAwuPurchaseDateIcon.setOnClickListener {
            edittext = binding.IdAwuPurchaseDate
            val datePickerDialog = DatePickerDialog(
                this, purchaseDateListener,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            // Limits the purchase date to the calendar's current value: today at first, and later
            // whatever the last pick or period choice left there.
            datePickerDialog.datePicker.maxDate = myCalendar.timeInMillis
            datePickerDialog.show()
        }


        binding.IdAwuWarrantyTermIcon.setOnClickListener { view ->
            edittext = binding.IdAwuWarrantyTerm
            val pickDialog = DatePickerDialog(
                this, purchaseDateListener,
                myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            // The term date cannot be earlier than the calendar's current value.
            pickDialog.datePicker.minDate = myCalendar.timeInMillis
            pickDialog.show()
        }

        // Marks the scan as the pending action, so the permission callback knows to carry on with
        // it.
        binding.IdAwuScanBarcode.setOnClickListener {
            pendingRequestCode = 2
            checkCameraPermissionThenScan()
        }
    }

    /**
     * Add mode shows only the add item. Edit mode shows edit and delete and keeps add hidden until
     * the edit item reveals it.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.warranty_add, menu)
        menuAdd = menu.findItem(R.id.action_add_warranty_card)
        val editWarranty =
            menu.findItem(R.id.action_warranty_edit)
        val deleteWarranty =
            menu.findItem(R.id.action_warranty_delete)
        editWarranty.isVisible = !isAdd
        if (isAdd) {
            menuAdd!!.isVisible = true
            menuAdd!!.setTitle(R.string.R_add)
            deleteWarranty.isVisible = false
        } else {
            menuAdd!!.isVisible = false
            deleteWarranty.isVisible = true
        }
        return true
    }

    /**
     * Dismisses the progress dialog before the window is destroyed.
     */
    override fun onDestroy() {
        hideProgress()
        super.onDestroy()
    }

    /**
     * Checks the required fields, then copies the whole form into warrantyDetails and uploads it.
     */
    private fun doSave() {
        // Error state is per-save: a pass that finds nothing to complain
        // about must not leave the previous pass's messages on screen.
        binding.IdAwuNameLayout.error = null
        binding.IdAwuInvoiceNumberLayout.error = null
        binding.IdAwuPurchaseDateLayout.error = null

        val name: String = binding.IdAwuName.text.toString()
        val invoiceNumber: String = binding.IdAwuInvoiceNumber.text.toString()
        val purchaseDate: String = binding.IdAwuPurchaseDate.text.toString()
        val warrantyTerm: String = binding.IdAwuWarrantyTerm.text.toString()
        val price: String = binding.IdAwuPrice.text.toString()

        // Every check runs even after one fails, so all empty required fields are flagged in a
        // single pass.
        var cancel = false
        if (TextUtils.isEmpty(name)) {
            binding.IdAwuNameLayout.error = getString(R.string.error_field_required)
            binding.IdAwuNameLayout.isErrorEnabled = true
            cancel = true
        } else binding.IdAwuNameLayout.isErrorEnabled = false

        if (TextUtils.isEmpty(invoiceNumber)) {
            binding.IdAwuInvoiceNumberLayout.error = getString(R.string.error_field_required)
            binding.IdAwuInvoiceNumberLayout.isErrorEnabled = true
            cancel = true
        } else binding.IdAwuInvoiceNumberLayout.isErrorEnabled = false

        if (TextUtils.isEmpty(purchaseDate)) {
            binding.IdAwuPurchaseDateLayout.error = getString(R.string.error_field_required)
            binding.IdAwuPurchaseDateLayout.isErrorEnabled = true
            cancel = true
        } else binding.IdAwuPurchaseDateLayout.isErrorEnabled = false

        if (TextUtils.isEmpty(price)) {
            binding.IdAwuPriceLayout.error = getString(R.string.error_field_required)
            binding.IdAwuPriceLayout.isErrorEnabled = true
            cancel = true
        } else binding.IdAwuPriceLayout.isErrorEnabled = false

        // Fails only when no slot has a local pick and every stored path is at most 1 character
        // long; each stored path must be non-null here.
        if (null == imageOne && null == imageTwo && null == imageThree &&
            warrantyDetails!!.image_one!!.length <= 1 &&
            warrantyDetails!!.image_two!!.length <= 1 &&
            warrantyDetails!!.image_three!!.length <= 1
        ) {
            binding.IdAwuImageError.text = getString(R.string.R_please_select_atleast_one_image)
            cancel = true
        } else binding.IdAwuImageError.text = ""


        // Dates return to storage form, and an empty warranty term becomes "". The upload is
        // skipped while an earlier one is still running.
        if (!cancel) {
            warrantyDetails!!.let { card ->
                card.name = name
                card.invoice_number = invoiceNumber
                card.purchase_date = toStorageDate(purchaseDate)
                card.warranty_term = toStorageDate(warrantyTerm)
                card.price = price
                card.brand = binding.IdAwuBrand.text.toString()
                card.model = binding.IdAwuModel.text.toString()
                card.store = binding.IdAwuStore.text.toString()
                card.store_contact = binding.IdAwuStoreContact.text.toString()
                card.notes = binding.IdAwuNotes.text.toString()
            }
            if (!isProgress) uploadWarranty()
        }
    }

    /**
     * The else belongs to the grant check, so a denied or empty result shows the toast. A grant
     * continues only when pendingRequestCode is 2.
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12) if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingRequestCode == 2) stashFormAndScan()
        } else Toast.makeText(
            applicationContext, getString(R.string.R_please_grant_permission),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Only Home reports the item as handled here; the other branches act and then fall through to
     * the superclass.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_add_warranty_card -> {
                doSave()
            }
            R.id.action_warranty_delete -> {
                showAlertDisabled(warrantyDetails!!.idwarranty)
            }
            R.id.action_warranty_edit -> {
                // Switches to edit mode and shows the add item relabelled as the update action.
                isEdit = true
                editable(true)
                menuAdd!!.isVisible = true
                menuAdd!!.setTitle(R.string.R_update)
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Read-only mode keeps the fields visible but stops them from taking focus by touch. It hides
     * the category, date, scan and submit controls with INVISIBLE, so the layout does not shift.
     */
    private fun editable(isEditable: Boolean) {
        binding.IdAwuName.setFocusableInTouchMode(isEditable)
        binding.IdAwuInvoiceNumber.setFocusableInTouchMode(isEditable)
        binding.IdAwuCategorySelect.setVisibility(if (isEditable) View.VISIBLE else View.INVISIBLE)
        binding.IdAwuPurchaseDateIcon.setVisibility(if (isEditable) View.VISIBLE else View.INVISIBLE)
        binding.IdAwuWarrantyTermIcon.setVisibility(if (isEditable) View.VISIBLE else View.INVISIBLE)
        binding.IdAwuScanBarcode.setVisibility(if (isEditable) View.VISIBLE else View.INVISIBLE)
        binding.IdAwuPrice.setFocusableInTouchMode(isEditable)
        binding.IdAwuBrand.setFocusableInTouchMode(isEditable)
        binding.IdAwuModel.setFocusableInTouchMode(isEditable)
        binding.IdAwuStore.setFocusableInTouchMode(isEditable)
        binding.IdAwuStoreContact.setFocusableInTouchMode(isEditable)
        binding.IdAwuNotes.setFocusableInTouchMode(isEditable)
        if (isEditable) {
            // Show the slots that have no stored image so one can be added.
            if (warrantyDetails!!.image_one == null || warrantyDetails!!.image_one!!.length < 3) binding.IdAwuImageOneLayout.visibility = View.VISIBLE
            if (warrantyDetails!!.image_two == null || warrantyDetails!!.image_two!!.length < 3 ) binding.IdAwuImageTwoLayout.visibility = View.VISIBLE
            if (warrantyDetails!!.image_three == null || warrantyDetails!!.image_three!!.length < 3) binding.IdAwuImageThreeLayout.visibility = View.VISIBLE
        }
        // The submit button follows the same editable state as the icons above.
        binding.IdAwuSubmit.visibility = if (isEditable) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        /**
         * Changes the given calendar itself and returns its new time, so the caller's calendar
         * moves too. Calendar.add carries overflow into the year, so adding 6 months to month
         * index 10 gives month index 4 of the next year.
         */
        fun addMonths(cal: Calendar, months: Int): Date {
            cal.add(Calendar.MONTH, months)
            return cal.time
        }
    }
}
