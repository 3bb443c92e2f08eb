/*
 * Declares an empty Converters class with no members.
 */
package com.alnoto.domain.util

class Converters {
}
