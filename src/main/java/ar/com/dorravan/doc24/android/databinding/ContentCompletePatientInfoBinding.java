/*
 * Holds typed references to the views of the content_complete_patient_info layout. That layout is
 * a ScrollView with a title, height and weight inputs with their labels, four yes/no questions,
 * birthday and gender labels and a gender picker. Callers either inflate the layout through one of
 * the inflate methods, both of which end in bind, or hand an already inflated root to bind
 * directly. bind looks up every child by id and builds an instance only once all thirteen are
 * found, so every public field of a returned binding is non-null.
 */
package ar.com.dorravan.doc24.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.elements.PSElementGender;
import ar.com.dorravan.doc24commons.elements.PSQuestionBinary;
import ar.com.dorravan.doc24commons.elements.PSTextView;

public final class ContentCompletePatientInfoBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached only through getRoot, which returns it already
   * typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PSTextView dialogTitle;

  @NonNull
  public final PSEditText etHeight;

  @NonNull
  public final PSEditText etWeight;

  @NonNull
  public final PSQuestionBinary questionDiabetic;

  @NonNull
  public final PSQuestionBinary questionHypertensive;

  @NonNull
  public final PSQuestionBinary questionHypertensiveMedication;

  @NonNull
  public final PSQuestionBinary questionSmoke;

  @NonNull
  public final PSTextView tvBirthday;

  @NonNull
  public final PSTextView tvGender;

  @NonNull
  public final PSTextView tvHeight;

  @NonNull
  public final PSTextView tvPatientBirthday;

  @NonNull
  public final PSTextView tvWeight;

  @NonNull
  public final PSElementGender userGender;

  /**
   * Private so that instances come only from bind, which is where the non-null guarantee on each
   * field is checked.
   */
  private ContentCompletePatientInfoBinding(@NonNull ScrollView rootView, @NonNull PSTextView dialogTitle,
      @NonNull PSEditText etHeight, @NonNull PSEditText etWeight,
      @NonNull PSQuestionBinary questionDiabetic, @NonNull PSQuestionBinary questionHypertensive,
      @NonNull PSQuestionBinary questionHypertensiveMedication,
      @NonNull PSQuestionBinary questionSmoke, @NonNull PSTextView tvBirthday,
      @NonNull PSTextView tvGender, @NonNull PSTextView tvHeight,
      @NonNull PSTextView tvPatientBirthday, @NonNull PSTextView tvWeight,
      @NonNull PSElementGender userGender) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.etHeight = etHeight;
    this.etWeight = etWeight;
    this.questionDiabetic = questionDiabetic;
    this.questionHypertensive = questionHypertensive;
    this.questionHypertensiveMedication = questionHypertensiveMedication;
    this.questionSmoke = questionSmoke;
    this.tvBirthday = tvBirthday;
    this.tvGender = tvGender;
    this.tvHeight = tvHeight;
    this.tvPatientBirthday = tvPatientBirthday;
    this.tvWeight = tvWeight;
    this.userGender = userGender;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCompletePatientInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the inflater builds no layout params for the root and the
    // caller must attach it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCompletePatientInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attachment
    // is always false here and is done by hand below; with attachToParent true, a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.content_complete_patient_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view whose root is a ScrollView; otherwise the cast in the
   * return throws ClassCastException. Lookups run in a fixed order, and each result is checked
   * before the next one is searched.
   */
  @NonNull
  public static ContentCompletePatientInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step first stores the id it is about to look up, so when a lookup returns null the
    // break leaves id naming exactly that view. For example, if dialog_title and et_height are
    // found but et_weight is not, the block exits with id equal to R.id.et_weight and the later
    // views are never searched.
    missingId: {
      id = R.id.dialog_title;
      PSTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.et_height;
      PSEditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_weight;
      PSEditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.question_diabetic;
      PSQuestionBinary questionDiabetic = ViewBindings.findChildViewById(rootView, id);
      if (questionDiabetic == null) {
        break missingId;
      }

      id = R.id.question_hypertensive;
      PSQuestionBinary questionHypertensive = ViewBindings.findChildViewById(rootView, id);
      if (questionHypertensive == null) {
        break missingId;
      }

      id = R.id.question_hypertensive_medication;
      PSQuestionBinary questionHypertensiveMedication = ViewBindings.findChildViewById(rootView, id);
      if (questionHypertensiveMedication == null) {
        break missingId;
      }

      id = R.id.question_smoke;
      PSQuestionBinary questionSmoke = ViewBindings.findChildViewById(rootView, id);
      if (questionSmoke == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      PSTextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      PSTextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_height;
      PSTextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_patient_birthday;
      PSTextView tvPatientBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvPatientBirthday == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      PSTextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.user_gender;
      PSElementGender userGender = ViewBindings.findChildViewById(rootView, id);
      if (userGender == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded.
      return new ContentCompletePatientInfoBinding((ScrollView) rootView, dialogTitle, etHeight,
          etWeight, questionDiabetic, questionHypertensive, questionHypertensiveMedication,
          questionSmoke, tvBirthday, tvGender, tvHeight, tvPatientBirthday, tvWeight, userGender);
    }
    // Turns the numeric id into its resource name, so the message ends in something like
    // id/et_weight rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
