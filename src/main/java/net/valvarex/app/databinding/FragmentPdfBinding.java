/*
 * Binds the fragment_pdf layout: inflate creates the ConstraintLayout tree, and bind looks up the
 * two text views, the PDFView and the progress bar by ID before passing them to the private
 * constructor. All fields are final, and bind throws if any of the four children is missing, so
 * every binding it returns has all four set.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahmer.pdfviewer.PDFView;

import net.valvarex.app.R;

public final class FragmentPdfBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView pdfConfirmTv;

    @NonNull
    public final TextView pdfErrorId;

    /**
     * PDFView comes from the com.ahmer.pdfviewer library; bind only finds and casts it, without
     * configuring or loading anything.
     */
    @NonNull
    public final PDFView pdfViewId;

    @NonNull
    public final ProgressBar progressBarId;

    private FragmentPdfBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pdfConfirmTv,
            @NonNull TextView pdfErrorId, @NonNull PDFView pdfViewId,
            @NonNull ProgressBar progressBarId) {
        this.rootView = rootView;
        this.pdfConfirmTv = pdfConfirmTv;
        this.pdfErrorId = pdfErrorId;
        this.pdfViewId = pdfViewId;
        this.progressBarId = progressBarId;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root, not parent, is returned and passed
        // to bind; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root passed in must be a ConstraintLayout; the cast happens only after all four children
     * are found.
     */
    @NonNull
    public static FragmentPdfBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first one missing ends the lookup with an exception.
        int id;
        missingId: {
            id = R.id.pdfConfirmTv;
            TextView pdfConfirmTv = ViewBindings.findChildViewById(rootView, id);
            if (pdfConfirmTv == null) {
                break missingId;
            }

            id = R.id.pdf_error_id;
            TextView pdfErrorId = ViewBindings.findChildViewById(rootView, id);
            if (pdfErrorId == null) {
                break missingId;
            }

            id = R.id.pdf_view_id;
            // A view of another class under pdf_view_id makes this assignment throw
            // ClassCastException instead of taking the missing-view path.
            PDFView pdfViewId = ViewBindings.findChildViewById(rootView, id);
            if (pdfViewId == null) {
                break missingId;
            }

            id = R.id.progress_bar_id;
            ProgressBar progressBarId = ViewBindings.findChildViewById(rootView, id);
            if (progressBarId == null) {
                break missingId;
            }

            return new FragmentPdfBinding((ConstraintLayout) rootView, pdfConfirmTv, pdfErrorId,
                    pdfViewId, progressBarId);
        }
        // id holds the ID of the first failed lookup; with progress_bar_id absent, for example,
        // the message ends in id/progress_bar_id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
