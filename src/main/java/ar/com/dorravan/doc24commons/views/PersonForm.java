/*
 * Binds the person fields of the current activity's layout, loads the Argentine identification
 * types into the spinner and fills the form from a camera picture of a DNI. The host activity must
 * call showScan to start a scan and forward onRequestPermissionsResult and onActivityResult, both
 * keyed by REQUEST_SCAN_DNI. read() then validates the fields and builds a User. Dates are shown
 * as dd/MM/yyyy and carried as yyyy-MM-dd; convert() turns one into the other in both directions.
 */
package ar.com.dorravan.doc24commons.views;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.IdentificationType;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The person fields of the sign-up and add-person screens (layout content_person_form, an
 * Argentine identification), and the DNI scan that fills them: the camera takes a picture and
 * zxing reads the PDF417 barcode on the DNI.
 */
public class PersonForm {
    /**
     * One request code serves both the camera permission request and the picture request, so both
     * callbacks can tell their results from the host's other requests.
     */
    public static final int REQUEST_SCAN_DNI = 417;
    /**
     * SHOWN_DATE is also the format of the birthdate inside the DNI barcode.
     */
    private static final String SHOWN_DATE = "dd/MM/yyyy", BACKEND_DATE = "yyyy-MM-dd";

    private final Activity activity;
    private final EditText name, lastName, idValue, birthday;
    private final Spinner idType;
    private final RadioGroup gender;
    /**
     * Kept in the spinner's order, so a selected position indexes the matching type; it stays
     * empty until the controller answers.
     */
    private final ArrayList<IdentificationType> idTypes = new ArrayList<>();

    public PersonForm(Activity activity) {
        this.activity = activity;
        name = activity.findViewById(R.id.personName);
        lastName = activity.findViewById(R.id.personLastName);
        idValue = activity.findViewById(R.id.personIdValue);
        birthday = activity.findViewById(R.id.personBirthday);
        idType = activity.findViewById(R.id.personIdType);
        gender = activity.findViewById(R.id.personGender);

        // Only id_pais is set on this Country before it is passed to the lookup.
        Country argentina = new Country();
        argentina.id_pais = activity.getString(R.string.argentina_id);
        CommonApp.controller().getIdentificationTypes(argentina, (e, list) -> {
            // On failure the spinner stays empty, and read() then reports the types error instead
            // of returning a person.
            if (e != null) {
                Utils.ShowSnackBarWithError(activity, activity.getString(R.string.error_while_getting_idetnfication_types));
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            // Types and labels are appended in the same order so that positions line up.
            for (Object type : list) {
                idTypes.add((IdentificationType) type);
                names.add(((IdentificationType) type).identification);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.element_psspinner, names);
            adapter.setDropDownViewResource(R.layout.element_psspinner_open);
            idType.setAdapter(adapter);
            // Preselects DNI once the types have arrived.
            selectDni();
        });
    }

    /** Opens the camera, asking for its permission first when needed. */
    public void showScan() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back through onRequestPermissionsResult, which calls showScan again
            // once the permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_SCAN_DNI);
            return;
        }
        try {
            // ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap in the "data"
            // extra, which onActivityResult reads.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_SCAN_DNI);
        } catch (ActivityNotFoundException e) {
            // No camera app to handle the intent is reported as an unreadable DNI.
            Utils.ShowSnackBarWithError(activity, activity.getString(R.string.dni_not_read));
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // A denial, an empty result or another request code does nothing.
        if (requestCode == REQUEST_SCAN_DNI && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showScan();
        }
    }

    /** The camera's picture (the "data" extra): fills the form from the DNI barcode on it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SCAN_DNI || resultCode != Activity.RESULT_OK) return;
        Object picture = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        // No picture, no barcode found or a payload that parseDni rejects all end in the same
        // error.
        User dni = picture instanceof Bitmap ? parseDni(decode((Bitmap) picture)) : null;
        if (dni == null) {
            Utils.ShowSnackBarWithError(activity, activity.getString(R.string.dni_not_read));
            return;
        }
        name.setText(dni.nombre);
        lastName.setText(dni.apellido);
        idValue.setText(dni.valor_identificacion);
        // The scanned birthdate is in the backend format, so it is converted back to the shown one
        // for the field.
        birthday.setText(convert(dni.fecha_nacimiento, BACKEND_DATE, SHOWN_DATE));
        // A sex other than "M" or "F" clears the selection with -1.
        gender.check("M".equals(dni.sexo) ? R.id.genderMale : "F".equals(dni.sexo) ? R.id.genderFemale : -1);
        selectDni();
    }

    private void selectDni() {
        // The loop does not stop at a match, so if several types are named DNI the last one is
        // selected.
        for (int i = 0; i < idTypes.size(); i++) {
            if ("DNI".equalsIgnoreCase(idTypes.get(i).identification)) idType.setSelection(i);
        }
    }

    /** The text of the PDF417 barcode in the picture, or null when none is found. */
    public static String decode(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        // One ARGB int per pixel, copied row by row with a stride of width.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // TRY_HARDER spends more time searching, which helps with a small or blurry camera
            // thumbnail.
            return new PDF417Reader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            // Not-found, checksum and format failures are all ReaderException subclasses, and all
            // give null.
            return null;
        }
    }

    /**
     * The person in a DNI barcode, "tramite@surname@names@sex@number@copy@birthdate(dd/MM/yyyy)@...",
     * with the birthdate in the backend's format; null when the text is not such a payload.
     */
    public static User parseDni(String payload) {
        // A null payload becomes an empty array and fails the length check.
        String[] fields = payload != null ? payload.split("@") : new String[0];
        // Fewer than seven fields, or a document field that is not 6 to 9 digits, rejects the
        // text; for example, "12345" in field 4 fails.
        if (fields.length < 7 || !fields[4].trim().matches("\\d{6,9}")) return null;
        User person = new User();
        person.apellido = fields[1].trim();
        person.nombre = fields[2].trim();
        person.sexo = fields[3].trim();
        person.valor_identificacion = fields[4].trim();
        // Field 6 holds the birthdate as dd/MM/yyyy; an invalid date leaves null here, which
        // rejects the whole result below.
        person.fecha_nacimiento = convert(fields[6], SHOWN_DATE, BACKEND_DATE);
        return person.fecha_nacimiento != null && !person.apellido.isEmpty() && !person.nombre.isEmpty() ? person : null;
    }

    /** The person entered, or null after pointing at the first field that is missing. */
    public User read() {
        // Converted first, so an invalid date counts as a missing field.
        String birth = convert(birthday.getText().toString(), SHOWN_DATE, BACKEND_DATE);
        // Checks name, last name, document and birthdate in that order and stops at the first
        // failure, so only one field shows an error at a time.
        EditText missing = text(name).isEmpty() ? name : text(lastName).isEmpty() ? lastName
                : text(idValue).isEmpty() ? idValue : birth == null ? birthday : null;
        if (missing != null) {
            missing.setError(activity.getString(missing == birthday ? R.string.invalid_birthday : R.string.please_fill_generic));
            missing.requestFocus();
            return null;
        }
        // When idTypes is empty the types never loaded, and that error is shown even if no gender
        // is chosen.
        if (gender.getCheckedRadioButtonId() == -1 || idType.getSelectedItemPosition() < 0) {
            Utils.ShowSnackBarWithError(activity, activity.getString(idTypes.isEmpty()
                    ? R.string.error_while_getting_idetnfication_types : R.string.choose_gender));
            return null;
        }
        User person = new User();
        person.nombre = text(name);
        person.apellido = text(lastName);
        person.valor_identificacion = text(idValue);
        person.fecha_nacimiento = birth;
        // Any checked button other than male is stored as "F".
        person.sexo = gender.getCheckedRadioButtonId() == R.id.genderMale ? "M" : "F";
        person.id_pais = activity.getString(R.string.argentina_id);
        // The spinner position indexes idTypes directly, as both were filled in the same order.
        person.id_tipo_identificacion = idTypes.get(idType.getSelectedItemPosition()).identificationId;
        return person;
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /** A date from one pattern to another; null when it is no valid date in the first. */
    private static String convert(String date, String from, String to) {
        SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
        // Non-lenient parsing rejects values such as month 13 instead of rolling them into the
        // next year.
        in.setLenient(false);
        try {
            // parse reads from the start of the text and ignores anything after a complete date.
            return new SimpleDateFormat(to, Locale.US).format(in.parse(date.trim()));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
