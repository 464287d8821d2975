package com.elnolor.d4d.util

/** A search chip: the text it shows and the kind of search it stands for. */
class ChipsEntity private constructor(private val name: String, private val type: Int) {
    fun getName(): String = name

    fun getType(): Int = type

    class Builder {
        private var name = ""
        private var type = 0

        fun name(name: String) = apply { this.name = name }

        fun type(type: Int) = apply { this.type = type }

        fun build() = ChipsEntity(name, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
