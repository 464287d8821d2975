/*
 * Holds a search suggestion with default and Arabic text plus an integer type, and picks which
 * text to show from the global AppConstants.language.
 */
package com.elnolor.d4d.model;

import com.elnolor.d4d.util.AppConstants;

import kotlin.jvm.internal.Intrinsics;

public final class HotSearchModel {
    private String search_text;
    private String search_text_ar;
    private int type;

    public final int getType() {
        return this.type;
    }

    // Arabic text when the app language is Arabic and it is non-empty, otherwise the default text.
    public final String getSearch_text_en_ar() {
        // Intrinsics.areEqual compares null-safely, so a null language falls through to the
        // default text.
        if (!Intrinsics.areEqual((Object) AppConstants.language, (Object) "ar")) {
            return this.search_text;
        } else if (this.search_text_ar == null) {
            return this.search_text;
        } else {
            String str = this.search_text_ar;
            // For example, language "ar" with search_text_ar "" returns search_text.
            if (str.length() > 0) {
                return this.search_text_ar;
            } else {
                return this.search_text;
            }
        }
    }
}
