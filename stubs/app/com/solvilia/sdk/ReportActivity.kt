// Stand-in for the bug-report SDK's report screen (com.solvilia.sdk.ReportActivity, which the tree
// lacks): a plain screen that shows the report text it was started with, if any, and sends nothing.
package com.solvilia.sdk

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class ReportActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent?.extras?.get("INTENT_KEY_BUG_CONTEXT")?.toString().orEmpty() })
    }
}
