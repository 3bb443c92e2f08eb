/*
 * Builds a radio group with one button per CompressionType and checks the one matching
 * JalriViaActivity.compressionType. On a new choice it stores that choice there, reports RESULT_OK
 * and closes.
 */
package com.sybero.phone.cleaner.ui.activity

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.alnoto.domain.model.other.CompressionType

/**
 * The compression setting the compress screen opens: picks the level (LOW, MEDIUM, HIGH) it uses.
 */
class CompressorSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group = RadioGroup(this)
        CompressionType.entries.forEach { level ->
            group.addView(RadioButton(this).apply {
                // Each button id is the level's value plus one, and the listener subtracts one to
                // get the value back.
                id = level.value + 1
                text = level.name
                isChecked = level == JalriViaActivity.compressionType
            })
        }
        // The listener is set after the buttons are added, so the preset check does not fire it
        // and close the screen at once.
        group.setOnCheckedChangeListener { _, checkedId ->
            JalriViaActivity.compressionType = CompressionType.getEnumFromValue(checkedId - 1)
            setResult(RESULT_OK)
            finish()
        }
        setContentView(group)
    }
}
