/*
 * Maps integer codes 0 to 2 to compression levels.
 */
package com.alnoto.domain.model

enum class CompressionType(val value: Int) {
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    companion object {
        fun getEnumFromValue(value: Int): CompressionType {
            // Value 5 matches nothing, so the result is LOW.
            return values().firstOrNull { it.value == value } ?: LOW // Default to low
        }
    }
}
