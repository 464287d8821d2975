package com.elnolor.d4d.adapter

import android.content.Context
import com.elnolor.d4d.model.LanguageModel

/** The app's languages, each by its own name, as the language dialogs list them. */
class LanguageListAdapter(languages: List<LanguageModel>?, context: Context) :
    StringArrayAdapter(languages.orEmpty().map { it.name }, context)
