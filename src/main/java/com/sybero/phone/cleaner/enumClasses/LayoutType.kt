/*
 * Two layout choices, Linear and Grid, with no data attached.
 */
package com.sybero.phone.cleaner.enumClasses

enum class LayoutType{
    Linear, Grid;
}
