/*
 * Mutable shoe-size record that gives one size in centimeters, inches and the US, UK, euro and
 * Japan scales, tagged with an id and a type. Equality uses every field.
 */
package com.elnolor.d4d.model

class ShoeSizeModel {
    var id: Int = 0
    var type: Int = 0
    var centimeters: Float = 0f
    var inches: Float = 0f
    var us: Float = 0f
    var uk: Float = 0f
    var euro: Float = 0f
    var japan: Float = 0f


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass)
            return false

        other as ShoeSizeModel

        if (id != other.id) return false
        if (type != other.type) return false
        // These are IEEE comparisons on non-null Float: -0.0f equals 0.0f, and a NaN field makes
        // an object unequal to any other instance, even a copy. Only the identity check above
        // keeps such an object equal to itself.
        if (centimeters != other.centimeters) return false
        if (inches != other.inches) return false
        if (us != other.us) return false
        if (uk != other.uk) return false
        if (euro != other.euro) return false
        if (japan != other.japan) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type
        // Zero is tested first so that 0.0f and -0.0f, which equals treats as equal, both add 0.
        // Any other value adds its raw bit pattern.
        result = 31 * result + (if (centimeters != 0.0f) centimeters.toBits() else 0)
        result = 31 * result + (if (inches != 0.0f) inches.toBits() else 0)
        result = 31 * result + (if (us != 0.0f) us.toBits() else 0)
        result = 31 * result + (if (uk != 0.0f) uk.toBits() else 0)
        result = 31 * result + (if (euro != 0.0f) euro.toBits() else 0)
        result = 31 * result + (if (japan != 0.0f) japan.toBits() else 0)
        return result
    }

}
