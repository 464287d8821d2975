/*
 * Hosts a form for adding or editing a loyalty card: name, card name, card number, notes, front
 * and back photos and a template. It submits the card to the server as a multipart POST. onCreate
 * reads the template and card ids from the intent, loads both from LoyaltyDatabase and wires the
 * click listeners. Image taps record which side is being picked and then open the cropper;
 * onActivityResult stores the cropped URI for that side. The scan button saves the current form as
 * JSON in LoyaltyPreferences before the scanner starts, and onResume rebuilds the card from that
 * JSON with the scanned barcode added. Save validates the form, and submitCard stores the model
 * the server returns, then opens LoyaltyCardHome.
 */
package com.elnolor.d4d.ui.loyaltycard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.TimeoutError
import com.google.gson.Gson
import com.image.crop.CropImage
import com.image.crop.CropImageView
import com.elnolor.d4d.R
import com.elnolor.d4d.model.LoyaltyCardModel
import com.elnolor.d4d.model.LoyaltyTemplateModel
import com.elnolor.d4d.model.SimpleBarcodeModel
import com.elnolor.d4d.activity.BarCodeScanner
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ImageLoader
import com.elnolor.d4d.util.ProgressDialogView
import org.json.JSONException
import org.json.JSONObject
import com.elnolor.d4d.adapter.LoyaltyTemplateAdapter
import com.elnolor.d4d.network.ImageFileHelper
import com.elnolor.d4d.network.ParamsRequest
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.util.RequestQueueHolder
import com.elnolor.d4d.databinding.CreateNewLoyaltyCardBinding
import com.elnolor.d4d.listener.OnItemClickListener
import com.elnolor.d4d.database.LoyaltyDatabase
import com.elnolor.d4d.preferences.LoyaltyPreferences

class AddLoyaltyCard : AppCompatActivity() {
    /**
     * Records which image view opened the cropper; onActivityResult compares it only with
     * frontSide, so any other value, including the initial 0, sends the result to the back image.
     */
    private var pickSide: Int = 0
    private var frontImageUri: Uri? = null
    private var backImageUri: Uri? = null
    /**
     * Once true, fillForm stops loading the server image for that side, so a freshly cropped
     * picture is not overwritten when the form is refilled.
     */
    private var frontImageChanged = false
    private var backImageChanged = false
    private lateinit var scanResultStore: LoyaltyPreferences
    private lateinit var progressDialogView: ProgressDialogView
    /**
     * Set in submitCard and cleared on every response path; while it is true, saveCard does not
     * start another request.
     */
    private var saving = false

    private lateinit var binding: CreateNewLoyaltyCardBinding

    /**
     * barcodeType is only assigned from a scan result in onResume; when no scan happened it stays
     * null and is sent as an empty string.
     */
    private var cardNumber: String? = null
    private var barcodeType: String? = null
    private lateinit var database: LoyaltyDatabase
    /**
     * The working model; it is replaced in edit mode by the stored card and in onResume by the
     * JSON saved before scanning.
     */
    private var card: LoyaltyCardModel? = null
    /**
     * 0 means a new card; any positive value is the card being updated and is posted as
     * idloyalty_card.
     */
    private var cardId: Int = 0
    private lateinit var gson: Gson
    private lateinit var imageLoader: ImageLoader

    /**
     * 0 means no template chosen yet; setupTemplateList then falls back to the first listed
     * template.
     */
    private var templateId: Int = 0
    private var template: LoyaltyTemplateModel? = null
    /**
     * Type 1 takes the card name from the template; type 2 lets the user type it and shows the
     * template list.
     */
    private var templateType: Int = 0
    private val frontSide: Int = 1
    private val backSide: Int = 2

    /**
     * Copies the typed fields into card and persists it as JSON before leaving, because onResume
     * will replace card with that stored JSON once the scanner has written a result.
     */
    private fun startBarcodeScan() {
        val name: String = binding.nameEditText.getText().toString()
        val cardName: String = binding.cardNameEditText.getText().toString()
        cardNumber = binding.cardNumberEditText.getText().toString()
        val note: String = binding.notesEditText.getText().toString()

        val cardModel: LoyaltyCardModel = card!!
        cardModel.idloyalty_template = templateId
        cardModel.name = name
        cardModel.card_name = cardName
        cardModel.card_number = cardNumber
        cardModel.barcode_type = barcodeType
        cardModel.notes = note

        scanResultStore.saveScanResult(gson.toJson(card))

        val intent: Intent = Intent(applicationContext, BarCodeScanner::class.java)
        intent.putExtra("idfirm_sub_category", 24)
        startActivity(intent)
    }

    /**
     * When the camera permission is missing, the request result arrives in
     * onRequestPermissionsResult, which starts the scan only if it was granted.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_SCAN_BARCODE
            )
        } else {
            startBarcodeScan()
        }
    }

    /**
     * Errors are cleared on the edit texts but set on the surrounding layouts, and each layout's
     * error flag is switched on or off per field.
     */
    private fun saveCard() {
// Reset errors.
        binding.nameEditText.error = null
        binding.cardNameEditText.error = null
        binding.cardNumberEditText.error = null

        // Store values at the time of the save attempt.
        val name: String = binding.nameEditText.getText().toString()
        val cardName: String = binding.cardNameEditText.getText().toString()
        cardNumber = binding.cardNumberEditText.getText().toString()
        val note: String = binding.notesEditText.getText().toString()

        // Every check runs even after one fails, so all empty required fields show their errors at
        // once.
        var cancel = false

        // Check for a required field.
        if (TextUtils.isEmpty(name)) {
            binding.nameLayout.error = getString(R.string.error_field_required)
            binding.nameLayout.isErrorEnabled = true
            cancel = true
        } else {
            binding.nameLayout.isErrorEnabled = false
        }



        // Templates of type 2 take a card name typed by the user
        if (templateType == 2) {
            if (TextUtils.isEmpty(cardName)) {
                binding.cardNameLayout.error = getString(R.string.error_field_required)
                binding.cardNameLayout.isErrorEnabled = true
                cancel = true
            } else {
                binding.cardNameLayout.isErrorEnabled = false
            }
        }

        // The card number is required for every template type; the name is required too, and the
        // card name only for type 2.
        if (TextUtils.isEmpty(cardNumber)) {
            binding.cardNumberLayout.error = getString(R.string.error_field_required)
            binding.cardNumberLayout.isErrorEnabled = true
            cancel = true
        } else {
            binding.cardNumberLayout.isErrorEnabled = false
        }

        // The form values are copied into card even when validation fails, so the model always
        // reflects what was last typed.
        card!!.idloyalty_template = templateId
        card!!.name = name
        card!!.card_name = cardName
        card!!.card_number = cardNumber
        card!!.barcode_type = barcodeType
        card!!.notes = note

        // Submits only when all required fields are filled and no earlier request is still
        // pending.
        if (!cancel && !saving) {
            submitCard(
                frontImageUri, backImageUri,
                card!!
            )
        }
    }

    /**
     * Loads the server image only in edit mode and only if no local image was chosen for that
     * side; a name of 5 characters or fewer, such as "a.jpg", is skipped.
     */
    private fun loadImage(imageName: String?, imageView: ImageView, uriSet: Boolean) {
        if (AppConstants.editingLoyaltyCard && !uriSet) {
            if (imageName != null && imageName.length > 5) {
                imageLoader.load(imageView, ApiConfig.imageBaseUrl + imageName)
            }
        }
    }

    /**
     * A card number must be entered first; for new cards the number must not already match a
     * locally stored card, and a match shows "Card number invalid" instead of opening the cropper.
     */
    private fun pickImage() {
        var isProceed: Boolean = true
        if (binding.cardNumberEditText.getText().toString().length > 0) {
            if (!AppConstants.editingLoyaltyCard) {
                isProceed =
                    database.findCard(0, binding.cardNumberEditText.getText().toString(), 2) == null
            }
            if (isProceed) {
                // Opens the cropper at a 3:2 aspect ratio; its result comes back through
                // onActivityResult.
                CropImage.activity(null)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setMultiTouchEnabled(true)
                    .setAspectRatio(3, 2)
                    .start(this)
            } else {
                Toast.makeText(
                    applicationContext,
                    "Card number invalid",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(applicationContext, "Please put card number", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets saving and shows the progress dialog, then queues the multipart request; both callbacks
     * clear saving and dismiss the dialog on every path.
     */
    private fun submitCard(frontUri: Uri?, backUri: Uri?, model: LoyaltyCardModel) {
        saving = true
        progressDialogView.show()
        val url: String = String.format(
            "%s%s",
            ApiConfig.BASE_URL,
            "loyalty/addloyaltycard"
        )

        val request: ParamsRequest =
            object : ParamsRequest(Request.Method.POST, url,
                { response ->
                    val resultResponse: String = String(response.data)
                    // parse success output
                    try {
                        // getInt and getString throw JSONException when a key is missing, so a
                        // reply without success or message lands in the catch and shows
                        // "Unexpected server response".
                        val jsonObject: JSONObject = JSONObject(resultResponse)
                        val resultStatus: Int = jsonObject.getInt("success")
                        val resultMessage: String = jsonObject.getString("message")

                        if (resultStatus == 1) {
                            Log.i("Message", resultMessage)
                            // On success the pending scan flag is cleared, so an old scan result
                            // is no longer tied to this form.
                            scanResultStore.setScanPending(false)
                            // The model returned by the server, not the local one, is saved to the
                            // database, so the stored row carries the server's values.
                            val details = Gson().fromJson(
                                jsonObject.getJSONObject("model").toString(),
                                LoyaltyCardModel::class.java
                            )
                            val detailsList: ArrayList<LoyaltyCardModel> = ArrayList()
                            detailsList.add(details)
                            database.saveCards(detailsList)
                            startActivity(Intent(applicationContext, LoyaltyCardHome::class.java))
                            finish()
                        } else {
                            Log.i("Unexpected", resultMessage)
                            Toast.makeText(applicationContext, resultMessage, Toast.LENGTH_SHORT)
                                .show()
                        }

                        saving = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Unexpected server response", Toast.LENGTH_SHORT)
                            .show()
                        saving = false
                    }
                    progressDialogView.dismiss()
                },
                { error ->
                    var errorStatus: String = "Unknown error"
                    // Without an HTTP response, the error class is compared exactly; any other
                    // type, including subclasses of these two, keeps "Unknown error".
                    if (error.networkResponse == null) {
                        if (error.javaClass == TimeoutError::class.java) {
                            errorStatus = "Request timeout"
                        } else if (error.javaClass == NoConnectionError::class.java) {
                            errorStatus = "Failed to connect server"
                        }
                    } else {
                        // With a response, the body must be JSON holding status and message; if it
                        // is not, the catch leaves "Unknown error" even for a 404.
                        val result: String = String(error.networkResponse.data)
                        try {
                            val errorObj: JSONObject = JSONObject(result)
                            val errorStatusCode: String = errorObj.getString("status")
                            val errorMessage: String = errorObj.getString("message")

                            Log.e("Error Status", errorStatusCode)
                            Log.e("Error Message", errorMessage)

                            // Only these four codes change the text; for example, a 403 with valid
                            // JSON still shows "Unknown error".
                            when (error.networkResponse.statusCode) {
                                404 -> errorStatus = "Resource not found"
                                500 -> errorStatus = "$errorMessage Something is getting wrong"
                                401 -> errorStatus = "$errorMessage Please login again"
                                400 -> errorStatus = "$errorMessage Check your inputs"
                                else -> {}
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    Log.i("Error", errorStatus)
                    Toast.makeText(applicationContext, errorStatus, Toast.LENGTH_SHORT).show()
                    error.printStackTrace()
                    saving = false
                    progressDialogView.dismiss()
                }) {
                /*
                * To pass some parameters
                * */
                override fun getParams(): Map<String, String> {
                    // Null model fields become empty strings through orEmpty, and idloyalty_card
                    // is 0 when a new card is added.
                    val params: MutableMap<String, String> = HashMap()
                    // the POST parameters:
                    params["idloyalty_card"] = cardId.toString()
                    params["idloyalty_template"] = templateId.toString()
                    params["idlogin"] = AppConstants.loginId

                    params["card_name"] =
                        model.card_name.orEmpty()
                    params["name"] = model.name.orEmpty()
                    params["front_image"] =
                        model.front_image.orEmpty()
                    params["back_image"] =
                        model.back_image.orEmpty()
                    params["card_number"] =
                        model.card_number.orEmpty()
                    params["barcode_number"] =
                        model.barcode_number.orEmpty()
                    params["barcode_type"] =
                        model.barcode_type.orEmpty()
                    params["notes"] = model.notes.orEmpty()

                    // The assembled map is passed through RequestParamsHelper.checkParams, and its
                    // result is what the request sends.
                    return RequestParamsHelper.checkParams(
                        params,
                        applicationContext,
                        ""
                    )
                }

                // Adds one JPEG file part per chosen side, keyed front_side or back_side with the
                // part names front_image and back_image; with no new pictures the map is empty.
                override fun getByteData(): Map<String, ParamsRequest.FilePart>? {
                    val params: MutableMap<String, ParamsRequest.FilePart> = HashMap()
                    if (frontUri != null) {
                        params["front_side"] = ParamsRequest.FilePart(
                            "front_image",
                            ImageFileHelper.toFile(
                                this@AddLoyaltyCard, frontUri
                            ),
                            "image/jpeg"
                        )
                    }
                    if (backUri != null) {
                        params["back_side"] = ParamsRequest.FilePart(
                            "back_image",
                            ImageFileHelper.toFile(
                                this@AddLoyaltyCard, backUri
                            ),
                            "image/jpeg"
                        )
                    }
                    return params
                }
            }

        // The request goes onto the queue held by RequestQueueHolder, and its callbacks drive the
        // rest of the save.
        RequestQueueHolder.getInstance(baseContext).addToRequestQueue(request)
    }

    /**
     * The images are refreshed first, then every text field is overwritten from the model, so
     * typed text is replaced by the model's values.
     */
    private fun fillForm(model: LoyaltyCardModel) {
        loadImage(model.front_image, binding.imageView13, frontImageChanged)
        loadImage(model.back_image, binding.imageView15, backImageChanged)
        binding.nameEditText.setText(model.name)
        binding.cardNameEditText.setText(model.card_name)
        binding.cardNumberEditText.setText(model.card_number)
        binding.notesEditText.setText(model.notes)
    }

    /**
     * Lists the templates returned for kind 2; if no template is chosen yet, the first one becomes
     * current and is bound at once.
     */
    private fun setupTemplateList() {
        val cardTemplateList: ArrayList<LoyaltyTemplateModel> =
            database.getTemplates(2)

        if (templateId == 0 && cardTemplateList.size != 0) {
            templateId = cardTemplateList.get(0).idloyalty_template
            templateType = cardTemplateList.get(0).type
            bindTemplate()
        }

        val layoutManager =
            LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        val iconAdapter = LoyaltyTemplateAdapter(cardTemplateList)
        iconAdapter.setOnItemClickListener(object : OnItemClickListener {
            // A tapped template replaces both the id and the type, then the header is rebound; the
            // type decides whether saveCard requires a card name.
            override fun onItemClick(item: Any?, position: Int) {
                val model: LoyaltyTemplateModel = item as LoyaltyTemplateModel
                templateId = model.idloyalty_template
                templateType = model.type

                bindTemplate()
            }
        })

        binding.templateList.layoutManager = layoutManager
        binding.templateList.adapter = iconAdapter
    }

    /**
     * Does nothing when no template matches templateId, for example when it is still 0.
     */
    private fun bindTemplate() {
        template = database.getTemplate(templateId)
        if (template != null) {
            // For type 1 the template's cardNewName is written into the card name field, which
            // onCreate also locks.
            if (templateType == 1) {
                binding.cardNameEditText.setText(template!!.cardNewName)
            }
            imageLoader.load(binding.templateIcon, ApiConfig.imageBaseUrl + template!!.icon)

            // A value containing "#" is treated as a colour list and its part before the first
            // comma is used, so "#FF0000,#00FF00" paints #FF0000; any other value is loaded as an
            // image path.
            val bgc: String? = template!!.portrait_image
            if (bgc != null && bgc.contains("#")) {
                val hax: String = bgc.substringBefore(",")
                binding.cardBackground.setBackgroundColor(Color.parseColor(hax))
            } else {
                imageLoader.load(binding.cardBackground, ApiConfig.imageBaseUrl + template!!.portrait_image)
            }
        }
    }

    /**
     * A URI is read only for RESULT_OK with request code 203; RESULT_OK with any other code shows
     * "Failed_2", and result code 204 shows "Failed_1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            val resultUri: Uri? =
                if (requestCode == 203) CropImage.getActivityResult(
                    data
                ).uri else null
            if (resultUri != null) {
                // The changed flag is set so that a later fillForm, such as the one in onResume,
                // keeps this local picture.
                if (pickSide == frontSide) {
                    frontImageUri = resultUri
                    binding.imageView13.setImageURI(frontImageUri)
                    frontImageChanged = true
                } else {
                    backImageUri = resultUri
                    binding.imageView15.setImageURI(backImageUri)
                    backImageChanged = true
                }
            } else {
                Toast.makeText(this@AddLoyaltyCard, "Failed_2", Toast.LENGTH_LONG).show()
            }
        } else if (resultCode == 204) {
            Toast.makeText(this@AddLoyaltyCard, "Failed_1", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Clears the pending scan flag; a new card returns explicitly to LoyaltyTemplateNew, while an
     * edit uses normal back navigation.
     */
    override fun onBackPressed() {
        scanResultStore.setScanPending(false)
        if (cardId == 0) {
            startActivity(Intent(applicationContext, LoyaltyTemplateNew::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The order matters: the binding, database, preferences and a fresh card model must exist
     * before templates load and listeners fire.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateNewLoyaltyCardBinding.inflate(
            getLayoutInflater()
        )
        setContentView(binding.getRoot())
        database = LoyaltyDatabase.getInstance(applicationContext)
        scanResultStore = LoyaltyPreferences(applicationContext)
        gson = Gson()
        imageLoader = ImageLoader(2)
        card = LoyaltyCardModel()

        templateId = getIntent().getIntExtra(
            "idloyalty_template",
            0
        )
        cardId = getIntent().getIntExtra("idloyalty_card", 0)
        // Edit mode for messages and image loading comes from AppConstants.editingLoyaltyCard, while
        // cardId drives the add-or-update choice elsewhere.
        val message: String = if (AppConstants.editingLoyaltyCard)
            getString(R.string.R_update_loyaltycard)
        else
            getString(R.string.R_adding_loyalty_card)

        progressDialogView = ProgressDialogView(
            this,
            message,
            true
        )

        // 2 edits an existing card, 1 adds a new one
        val operation: Int =
            if (cardId > 0) 2 else 1
        // An id passed in the intent is expected to exist in the database, since its type is read
        // without a null check.
        if (templateId > 0) {
            template = database.getTemplate(templateId)
            templateType = template!!.type
        }

        // In edit mode the stored card and its own template replace the intent's template, and the
        // form is filled from the card.
        if (operation == 2) {
            card = database.findCard(cardId, "", 1)
            if (card != null) {
                templateId = card!!.idloyalty_template
                template = database.getTemplate(templateId)
                templateType = template!!.type
                fillForm(card!!)
            }
        }

        binding.imageView13.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pickSide = frontSide
                pickImage()
            }
        })

        binding.imageView15.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pickSide = backSide
                pickImage()
            }
        })

        binding.saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveCard()
            }
        })

        binding.scanButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkCameraPermission()
            }
        })

        // Runs even when templateId is 0; setupTemplateList may then choose a default and bind
        // again.
        bindTemplate()
        val addNewMessage: String = if (cardId > 0)
            getString(R.string.R_update)
        else
            getString(R.string.R_add)

        // When a template is fixed and of type 1, the title reads, for example, Add plus the
        // template name plus Card; the list is hidden but keeps its space, and the card name
        // becomes read-only.
        if (templateId == 0 || templateType == 2) {
            setTitle(getString(R.string.R_add_new_card))
            binding.templateListContainer.setVisibility(View.VISIBLE)
            setupTemplateList()
        } else {
            setTitle(addNewMessage + " " + template!!.cardNewName + " " + getString(R.string.R_card))
            binding.templateListContainer.setVisibility(View.INVISIBLE)

            // Removing the key listener and disabling the field keeps the template name written
            // there by bindTemplate.
            binding.cardNameEditText.setKeyListener(null)
            binding.cardNameEditText.setEnabled(false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.add_loyalty_card, menu)
        val item: MenuItem = menu.findItem(R.id.action_add_loyalty_card)
        // Labels follow cardId: a positive id shows update texts, 0 shows save texts.
        if (cardId > 0) {
            item.setTitle(R.string.R_update)
            binding.saveButton.setText(getString(R.string.R_update_your_card))
        } else {
            item.setTitle(R.string.R_save)
            binding.saveButton.setText(getString(R.string.R_save_your_new_card))
        }
        return true
    }

    override fun onDestroy() {
        // Dismisses the progress dialog before the activity goes away, so no open dialog is left
        // on screen.
        progressDialogView!!.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // The up button takes the same path as back, including clearing the pending scan flag.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            // Starts the same save as the button, then falls through to the default handling.
            R.id.action_add_loyalty_card -> {
                saveCard()
                return super.onOptionsItemSelected(item)
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty result array means the dialog was cancelled, which is treated the same as a
            // denial.
            REQUEST_SCAN_BARCODE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.size > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission granted, start the scanner.
                    startBarcodeScan()
                } else {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.R_please_grant_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }

    /**
     * Runs after the scanner closes and after the cropper returns, so it checks the store each
     * time the activity resumes.
     */
    override fun onResume() {
        super.onResume()

        // Check for scan result here
        if (scanResultStore.hasScanResult()) {
            val cardString: String? = scanResultStore.getScanResultJson()
            val barcode: SimpleBarcodeModel =
                scanResultStore.getScanResult()

            card = gson.fromJson(cardString, LoyaltyCardModel::class.java)
            cardNumber = barcode.barcode
            barcodeType = barcode.type
            card!!.card_number = cardNumber
            card!!.barcode_type = barcodeType

            fillForm(card!!)
        }
    }

    companion object {
        /**
         * Identifies the camera permission request so that onRequestPermissionsResult can match
         * its callback.
         */
        private const val REQUEST_SCAN_BARCODE: Int = 12
    }
}
