/*
 * Maps integer codes 0 to 2 onto compression levels.
 */
package com.alnoto.domain.model.other

enum class CompressionType(val value: Int) {
    LOW(0), MEDIUM(1), HIGH(2);

    companion object {
        fun getEnumFromValue(value: Int): CompressionType {
            // Any code without a match, such as 5 or -1, yields LOW.
            return entries.find { it.value == value } ?: LOW
        }
    }
}
