/*
 * Mutable data holder for one clothing size entry: an id, integer area, cloth type and gender type
 * codes, and a size label with its centimetre and inch measurements. Each getter returns whatever
 * its matching setter last stored, with no validation or cross-field checks, so int fields read 0
 * and String fields read null until set.
 */
package com.elnolor.d4d.model;

public final class ClothSizeListModel
{
    private int area;
    /**
     * Measurements are kept as text and set independently, so nothing here converts or checks
     * consistency between centimeters and inches.
     */
    private String centimeters;
    private int cloth_type;
    private int gender_type;
    private int idcloth;
    private String inches;
    private String size;

    public final int getArea()
    {
        return this.area;
    }

    public final String getCentimeters()
    {
        return this.centimeters;
    }

    public final int getCloth_type()
    {
        return this.cloth_type;
    }

    public final int getGender_type()
    {
        return this.gender_type;
    }

    public final int getIdcloth()
    {
        return this.idcloth;
    }

    public final String getInches()
    {
        return this.inches;
    }

    public final String getSize()
    {
        return this.size;
    }

    public final void setArea(int area)
    {
        this.area = area;
    }

    public final void setCentimeters(String centimeters)
    {
        this.centimeters = centimeters;
    }

    public final void setCloth_type(int cloth_type)
    {
        this.cloth_type = cloth_type;
    }

    public final void setGender_type(int gender_type)
    {
        this.gender_type = gender_type;
    }

    public final void setIdcloth(int idcloth)
    {
        this.idcloth = idcloth;
    }

    public final void setInches(String inches)
    {
        this.inches = inches;
    }

    public final void setSize(String size)
    {
        this.size = size;
    }
}
