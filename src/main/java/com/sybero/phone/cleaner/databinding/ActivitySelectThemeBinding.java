/*
 * Binds the views of the activity_select_theme layout to typed final fields, so callers reach each
 * view without doing their own id lookups. A caller gets an instance from inflate, which inflates
 * the layout and hands the result to bind, or calls bind directly on a view tree it already has.
 * bind looks up every required id in a fixed order and builds the object only when all of them
 * resolve; otherwise it throws, naming the first id that did not. Apart from these view references
 * the instance holds no state, and the private constructor sets each of them once.
 */
package com.sybero.phone.cleaner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sybero.phone.cleaner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Implements ViewBinding through getRoot. Every public field is final and non-null once
 * construction succeeds, so a held reference to any view stays valid for the life of the instance.
 */
public final class ActivitySelectThemeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
     * casts the view it is given to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnApplyTheme;

    @NonNull
    public final MaterialButton btnBack;

    @NonNull
    public final MaterialCardView cvAppManager;

    @NonNull
    public final MaterialCardView cvZalmeNia;

    @NonNull
    public final MaterialCardView cvFileManager;

    @NonNull
    public final MaterialCardView cvHomePreview;

    @NonNull
    public final MaterialCardView cvStorage;

    @NonNull
    public final MaterialCardView cvWhatsappCleaner;

    @NonNull
    public final MaterialDivider dividerColors;

    /**
     * Holds the Guideline found under the root. Like every other field, it is required: bind fails
     * if it is absent.
     */
    @NonNull
    public final Guideline guideLine;

    @NonNull
    public final AppCompatImageView ivAppManager;

    @NonNull
    public final AppCompatImageView ivZalmeNia;

    @NonNull
    public final AppCompatImageView ivFileManager;

    @NonNull
    public final AppCompatImageView ivMemory;

    @NonNull
    public final AppCompatImageView ivSetting;

    @NonNull
    public final AppCompatImageView ivWhatsappCleaner;

    @NonNull
    public final LinearProgressIndicator pbStorage;

    /**
     * The group and its three buttons below are looked up separately. Finding the group does not
     * by itself guarantee that rbDark, rbLight or rbSystem are present, which is why each of them
     * has its own check in bind.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final MaterialRadioButton rbDark;

    @NonNull
    public final MaterialRadioButton rbLight;

    @NonNull
    public final MaterialRadioButton rbSystem;

    @NonNull
    public final RecyclerView rvThemeColor;

    @NonNull
    public final MaterialDivider topDivider;

    @NonNull
    public final MaterialTextView tvAppManagerMessage;

    @NonNull
    public final MaterialTextView tvAppManagerTitle;

    /**
     * Declared as an AppCompatImageView despite its prefix. Callers get image-view methods on it,
     * not text-view ones, and the view in the layout must be of a compatible type for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final AppCompatImageView tvAppName;

    @NonNull
    public final MaterialTextView tvAvailableStorage;

    @NonNull
    public final MaterialTextView tvZalmeNiaMessage;

    @NonNull
    public final MaterialTextView tvZalmeNiaTitle;

    @NonNull
    public final MaterialTextView tvFileManagerMessage;

    @NonNull
    public final MaterialTextView tvFileManagerTitle;

    @NonNull
    public final MaterialTextView tvLabelAvailableStorage;

    @NonNull
    public final MaterialTextView tvLabelStorageUsed;

    /**
     * Declared as a MaterialCardView, so it carries card methods rather than text ones, matching
     * what bind assigns to it.
     */
    @NonNull
    public final MaterialCardView tvQuickScan;

    @NonNull
    public final MaterialTextView tvStorageProgress;

    @NonNull
    public final MaterialTextView tvWhatsappCleanerMessage;

    @NonNull
    public final MaterialTextView tvWhatsappCleanerTitle;

    private ActivitySelectThemeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnApplyTheme,
            @NonNull MaterialButton btnBack, @NonNull MaterialCardView cvAppManager,
            @NonNull MaterialCardView cvZalmeNia, @NonNull MaterialCardView cvFileManager,
            @NonNull MaterialCardView cvHomePreview, @NonNull MaterialCardView cvStorage,
            @NonNull MaterialCardView cvWhatsappCleaner, @NonNull MaterialDivider dividerColors,
            @NonNull Guideline guideLine, @NonNull AppCompatImageView ivAppManager,
            @NonNull AppCompatImageView ivZalmeNia, @NonNull AppCompatImageView ivFileManager,
            @NonNull AppCompatImageView ivMemory, @NonNull AppCompatImageView ivSetting,
            @NonNull AppCompatImageView ivWhatsappCleaner, @NonNull LinearProgressIndicator pbStorage,
            @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton rbDark, @NonNull MaterialRadioButton rbLight,
            @NonNull MaterialRadioButton rbSystem, @NonNull RecyclerView rvThemeColor,
            @NonNull MaterialDivider topDivider, @NonNull MaterialTextView tvAppManagerMessage,
            @NonNull MaterialTextView tvAppManagerTitle, @NonNull AppCompatImageView tvAppName,
            @NonNull MaterialTextView tvAvailableStorage, @NonNull MaterialTextView tvZalmeNiaMessage,
            @NonNull MaterialTextView tvZalmeNiaTitle, @NonNull MaterialTextView tvFileManagerMessage,
            @NonNull MaterialTextView tvFileManagerTitle, @NonNull MaterialTextView tvLabelAvailableStorage,
            @NonNull MaterialTextView tvLabelStorageUsed, @NonNull MaterialCardView tvQuickScan,
            @NonNull MaterialTextView tvStorageProgress, @NonNull MaterialTextView tvWhatsappCleanerMessage,
            @NonNull MaterialTextView tvWhatsappCleanerTitle) {
        // Plain one-to-one assignments with no copying or checks. The order of these statements
        // has no effect, since none of them reads another field.
        this.rootView = rootView;
        this.btnApplyTheme = btnApplyTheme;
        this.btnBack = btnBack;
        this.cvAppManager = cvAppManager;
        this.cvZalmeNia = cvZalmeNia;
        this.cvFileManager = cvFileManager;
        this.cvHomePreview = cvHomePreview;
        this.cvStorage = cvStorage;
        this.cvWhatsappCleaner = cvWhatsappCleaner;
        this.dividerColors = dividerColors;
        this.guideLine = guideLine;
        this.ivAppManager = ivAppManager;
        this.ivZalmeNia = ivZalmeNia;
        this.ivFileManager = ivFileManager;
        this.ivMemory = ivMemory;
        this.ivSetting = ivSetting;
        this.ivWhatsappCleaner = ivWhatsappCleaner;
        this.pbStorage = pbStorage;
        this.radioGroup = radioGroup;
        this.rbDark = rbDark;
        this.rbLight = rbLight;
        this.rbSystem = rbSystem;
        this.rvThemeColor = rvThemeColor;
        this.topDivider = topDivider;
        this.tvAppManagerMessage = tvAppManagerMessage;
        this.tvAppManagerTitle = tvAppManagerTitle;
        this.tvAppName = tvAppName;
        this.tvAvailableStorage = tvAvailableStorage;
        this.tvZalmeNiaMessage = tvZalmeNiaMessage;
        this.tvZalmeNiaTitle = tvZalmeNiaTitle;
        this.tvFileManagerMessage = tvFileManagerMessage;
        this.tvFileManagerTitle = tvFileManagerTitle;
        this.tvLabelAvailableStorage = tvLabelAvailableStorage;
        this.tvLabelStorageUsed = tvLabelStorageUsed;
        this.tvQuickScan = tvQuickScan;
        this.tvStorageProgress = tvStorageProgress;
        this.tvWhatsappCleanerMessage = tvWhatsappCleanerMessage;
        this.tvWhatsappCleanerTitle = tvWhatsappCleanerTitle;
    }

    /**
     * Returns the same ConstraintLayout that bind received. An activity would pass this view to
     * setContentView, and a fragment would return it from its view creation.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater gives
     * the root no parent-derived layout params, so the root's layout_* attributes are not applied
     * until something adds it to a container.
     */
    @NonNull
    public static ActivitySelectThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly. When parent is given but attachToParent is false, the parent only supplies layout
     * params and the root stays unattached.
     */
    @NonNull
    public static ActivitySelectThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, even when the caller asked to attach. This way
        // inflate returns the layout's own root rather than the parent, and that root is what bind
        // needs in order to cast it and search it.
        View root = inflater.inflate(R.layout.activity_select_theme, parent, false);
        if (attachToParent) {
            // The view is attached after inflation, and before bind runs. A failure in bind
            // therefore leaves the root already added to the parent.
            parent.addView(root);
        }
        // Binding happens on the freshly inflated root, so any id missing from the layout surfaces
        // here as the exception thrown by bind.
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a ConstraintLayout holding every listed id. A tree
     * missing an id causes a NullPointerException, and a root of another type causes a
     * ClassCastException at the constructor call.
     */
    @NonNull
    public static ActivitySelectThemeBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first view that is missing.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, while id
        // still holds the id that failed. For example, if btnApplyTheme resolves but btnBack does
        // not, id equals R.id.btnBack at the break, and no later lookup runs.
        missingId: {
            id = R.id.btnApplyTheme;
            // ViewBindings.findChildViewById searches the views under rootView for the id and
            // returns null when nothing matches. The result is assigned to the declared type, so a
            // view of an incompatible class in the layout fails with a cast error instead of a
            // null.
            MaterialButton btnApplyTheme = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyTheme == null) {
                break missingId;
            }

            id = R.id.btnBack;
            MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.cvAppManager;
            MaterialCardView cvAppManager = ViewBindings.findChildViewById(rootView, id);
            if (cvAppManager == null) {
                break missingId;
            }

            id = R.id.cvZalmeNia;
            MaterialCardView cvZalmeNia = ViewBindings.findChildViewById(rootView, id);
            if (cvZalmeNia == null) {
                break missingId;
            }

            id = R.id.cvFileManager;
            MaterialCardView cvFileManager = ViewBindings.findChildViewById(rootView, id);
            if (cvFileManager == null) {
                break missingId;
            }

            id = R.id.cvHomePreview;
            MaterialCardView cvHomePreview = ViewBindings.findChildViewById(rootView, id);
            if (cvHomePreview == null) {
                break missingId;
            }

            id = R.id.cvStorage;
            MaterialCardView cvStorage = ViewBindings.findChildViewById(rootView, id);
            if (cvStorage == null) {
                break missingId;
            }

            id = R.id.cvWhatsappCleaner;
            MaterialCardView cvWhatsappCleaner = ViewBindings.findChildViewById(rootView, id);
            if (cvWhatsappCleaner == null) {
                break missingId;
            }

            id = R.id.dividerColors;
            MaterialDivider dividerColors = ViewBindings.findChildViewById(rootView, id);
            if (dividerColors == null) {
                break missingId;
            }

            id = R.id.guideLine;
            Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
            if (guideLine == null) {
                break missingId;
            }

            id = R.id.ivAppManager;
            AppCompatImageView ivAppManager = ViewBindings.findChildViewById(rootView, id);
            if (ivAppManager == null) {
                break missingId;
            }

            id = R.id.ivZalmeNia;
            AppCompatImageView ivZalmeNia = ViewBindings.findChildViewById(rootView, id);
            if (ivZalmeNia == null) {
                break missingId;
            }

            id = R.id.ivFileManager;
            AppCompatImageView ivFileManager = ViewBindings.findChildViewById(rootView, id);
            if (ivFileManager == null) {
                break missingId;
            }

            id = R.id.ivMemory;
            AppCompatImageView ivMemory = ViewBindings.findChildViewById(rootView, id);
            if (ivMemory == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.ivWhatsappCleaner;
            AppCompatImageView ivWhatsappCleaner = ViewBindings.findChildViewById(rootView, id);
            if (ivWhatsappCleaner == null) {
                break missingId;
            }

            id = R.id.pbStorage;
            LinearProgressIndicator pbStorage = ViewBindings.findChildViewById(rootView, id);
            if (pbStorage == null) {
                break missingId;
            }

            // The group is checked before its buttons. If the group is missing, the error names
            // radioGroup even when the buttons are missing too.
            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.rbDark;
            MaterialRadioButton rbDark = ViewBindings.findChildViewById(rootView, id);
            if (rbDark == null) {
                break missingId;
            }

            id = R.id.rbLight;
            MaterialRadioButton rbLight = ViewBindings.findChildViewById(rootView, id);
            if (rbLight == null) {
                break missingId;
            }

            id = R.id.rbSystem;
            MaterialRadioButton rbSystem = ViewBindings.findChildViewById(rootView, id);
            if (rbSystem == null) {
                break missingId;
            }

            id = R.id.rvThemeColor;
            RecyclerView rvThemeColor = ViewBindings.findChildViewById(rootView, id);
            if (rvThemeColor == null) {
                break missingId;
            }

            id = R.id.topDivider;
            MaterialDivider topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.tvAppManagerMessage;
            MaterialTextView tvAppManagerMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvAppManagerMessage == null) {
                break missingId;
            }

            id = R.id.tvAppManagerTitle;
            MaterialTextView tvAppManagerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppManagerTitle == null) {
                break missingId;
            }

            // The lookup result goes into an AppCompatImageView, the type the field declares. The
            // layout must use a compatible view class for this id.
            id = R.id.tvAppName;
            AppCompatImageView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tvAvailableStorage;
            MaterialTextView tvAvailableStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvAvailableStorage == null) {
                break missingId;
            }

            id = R.id.tvZalmeNiaMessage;
            MaterialTextView tvZalmeNiaMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvZalmeNiaMessage == null) {
                break missingId;
            }

            id = R.id.tvZalmeNiaTitle;
            MaterialTextView tvZalmeNiaTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvZalmeNiaTitle == null) {
                break missingId;
            }

            id = R.id.tvFileManagerMessage;
            MaterialTextView tvFileManagerMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvFileManagerMessage == null) {
                break missingId;
            }

            id = R.id.tvFileManagerTitle;
            MaterialTextView tvFileManagerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFileManagerTitle == null) {
                break missingId;
            }

            id = R.id.tvLabelAvailableStorage;
            MaterialTextView tvLabelAvailableStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelAvailableStorage == null) {
                break missingId;
            }

            id = R.id.tvLabelStorageUsed;
            MaterialTextView tvLabelStorageUsed = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelStorageUsed == null) {
                break missingId;
            }

            // Assigned to a MaterialCardView, as the field declares, and required like every other
            // view here.
            id = R.id.tvQuickScan;
            MaterialCardView tvQuickScan = ViewBindings.findChildViewById(rootView, id);
            if (tvQuickScan == null) {
                break missingId;
            }

            id = R.id.tvStorageProgress;
            MaterialTextView tvStorageProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageProgress == null) {
                break missingId;
            }

            id = R.id.tvWhatsappCleanerMessage;
            MaterialTextView tvWhatsappCleanerMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvWhatsappCleanerMessage == null) {
                break missingId;
            }

            // This is the last required id. Reaching the return below means every one of the
            // lookups above found a view.
            id = R.id.tvWhatsappCleanerTitle;
            MaterialTextView tvWhatsappCleanerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWhatsappCleanerTitle == null) {
                break missingId;
            }

            // Each variable here is non-null, because every lookup that could fail has already
            // broken out of the block. The cast of rootView is the only step left that can fail,
            // and it fails when the root is not a ConstraintLayout.
            return new ActivitySelectThemeBinding((ConstraintLayout) rootView, btnApplyTheme, btnBack, cvAppManager,
                    cvZalmeNia, cvFileManager, cvHomePreview, cvStorage, cvWhatsappCleaner, dividerColors,
                    guideLine, ivAppManager, ivZalmeNia, ivFileManager, ivMemory, ivSetting, ivWhatsappCleaner,
                    pbStorage, radioGroup, rbDark, rbLight, rbSystem, rvThemeColor, topDivider, tvAppManagerMessage,
                    tvAppManagerTitle, tvAppName, tvAvailableStorage, tvZalmeNiaMessage, tvZalmeNiaTitle,
                    tvFileManagerMessage, tvFileManagerTitle, tvLabelAvailableStorage, tvLabelStorageUsed, tvQuickScan,
                    tvStorageProgress, tvWhatsappCleanerMessage, tvWhatsappCleanerTitle);
        }
        // This point is reached only after a break, so id names the first view that could not be
        // found. getResourceName turns that int into its full resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is used for a layout that lacks a required view, and the full
        // resource name is appended so the failing id is visible in the stack trace.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
