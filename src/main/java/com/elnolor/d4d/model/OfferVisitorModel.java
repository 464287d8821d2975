/*
 * Fixed record of an offer company id with visitor and click counts, set once in the constructor
 * and exposed only through getters.
 */
package com.elnolor.d4d.model;

public final class OfferVisitorModel {
    private int click_count;
    private int idoffer_company;
    private int visitor;

    /**
     * All three stored values are ints, so passing visitor and click_count in the wrong order
     * still compiles.
     */
    public OfferVisitorModel(int idoffer_company, int visitor, int click_count, int extra) {
        this.idoffer_company = idoffer_company;
        this.visitor = visitor;
        this.click_count = click_count;
    }

    public final int getClick_count() {
        return this.click_count;
    }

    public final int getIdoffer_company() {
        return this.idoffer_company;
    }

    public final int getVisitor() {
        return this.visitor;
    }
}
