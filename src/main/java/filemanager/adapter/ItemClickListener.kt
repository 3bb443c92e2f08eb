package filemanager.adapter

import android.view.View
import app.ui.binding.CardCheckBinding
import app.ui.binding.GridContentBinding
import app.ui.binding.ListContentBinding
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import com.alnoto.domain.model.remote.QuestionOptions
import questions.QuestionAdapter

/**
 * An OnClickListener implementation that handles clicks on items in different contexts.
 * Depending on the [clickType], it opens the clicked file or toggles a question option.
 *
 * @param adapter The adapter that manages the list.
 * @param item The clicked model (WhatsappManagerModel or FileManagerModel), or the option's binding for questions.
 * @param viewBinding The binding of the clicked item, or the QuestionOptions for questions.
 * @param clickType Specifies the type of click action.
 */
class ItemClickListener(
    private val adapter: BaseFileAdapter,
    private val item: Any?,  // WhatsappManagerModel, FileManagerModel or CardCheckBinding
    private val viewBinding: Any?,  // Grid or list content binding, or QuestionOptions
    private val clickType: Int  // 0-1 WhatsApp items, 2-5 file items, anything else question
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Click types 0 to 5 carry a model plus a grid or list binding; any other value is taken
        // as a question click and casts adapter to QuestionAdapter.
        when (clickType) {
            0 -> handleWhatsappGridClick(item, viewBinding)
            1 -> handleWhatsappListClick(item, viewBinding)
            2 -> handleFileManagerGridClick(item, viewBinding)
            3 -> handleFileManagerListClick(item, viewBinding)
            4 -> handleSimilarGridClick(item, viewBinding)
            5 -> handleSimilarListClick(item, viewBinding)
            else -> handleQuestionClick(adapter as QuestionAdapter, item, viewBinding)
        }
    }

    // Handles clicks for WhatsApp grid items
    private fun handleWhatsappGridClick(item: Any?, viewBinding: Any?) {
        // A mismatched clickType and item type throws ClassCastException here rather than doing
        // nothing.
        val uri = (item as WhatsappManagerModel).filePath
        val context = (viewBinding as GridContentBinding).root.context
        BaseFileAdapter.openFile(context, uri)
    }

    // Handles clicks for WhatsApp list items
    private fun handleWhatsappListClick(item: Any?, viewBinding: Any?) {
        val uri = (item as WhatsappManagerModel).filePath
        val context = (viewBinding as ListContentBinding).root.context
        BaseFileAdapter.openFile(context, uri)
    }

    // Handles clicks for File Manager grid items
    private fun handleFileManagerGridClick(item: Any?, viewBinding: Any?) {
        val uri = (item as FileManagerModel).filePath
        val context = (viewBinding as GridContentBinding).root.context
        BaseFileAdapter.openFile(context, uri)
    }

    // Handles clicks for File Manager list items
    private fun handleFileManagerListClick(item: Any?, viewBinding: Any?) {
        val uri = (item as FileManagerModel).filePath
        val context = (viewBinding as ListContentBinding).root.context
        BaseFileAdapter.openFile(context, uri)
    }

    // Handles clicks for file grid items of click type 4
    private fun handleSimilarGridClick(item: Any?, viewBinding: Any?) {
        val uri = (item as FileManagerModel).filePath
        val context = (viewBinding as GridContentBinding).root.context
        BaseFileAdapter.openFile(context, uri)
    }

    // Handles clicks for file list items of click type 5
    private fun handleSimilarListClick(item: Any?, viewBinding: Any?) {
        val uri = (item as FileManagerModel).filePath
        val context = (viewBinding as ListContentBinding).root.context
        BaseFileAdapter.openFile(context, uri)
    }


    // Handles clicks in question-related views
    private fun handleQuestionClick(adapter: QuestionAdapter, item: Any?, viewBinding: Any?) {
        // For questions the roles are swapped: item holds the binding and viewBinding holds the
        // option data.
        val binding = item as CardCheckBinding
        val responses = (viewBinding as QuestionOptions)  // Cast to QuestionOptions

        // Handle single selection logic
        if (adapter.selectionType == "singleSelection" && !binding.checkBox.isChecked) {
            adapter.options.forEach { it.isSelected = false }
            // Redraws every row so the other boxes show the cleared options before this box is
            // toggled.
            adapter.notifyDataSetChanged()
        }

        // Toggle the checkbox state
        binding.checkBox.isChecked = !binding.checkBox.isChecked
        // The option model follows the box state after the toggle, so both stay in step.
        responses.isSelected = binding.checkBox.isChecked

        // Check if "Other" option should be enabled
        val otherOptionSelected = adapter.findOtherOptions().any {
            // The match ignores case, so "Other" and "OTHER" also enable the switch.
            it.option.equals("other", true)
        }
        adapter.switchListener.onSwitchChanged(otherOptionSelected)
    }
}
