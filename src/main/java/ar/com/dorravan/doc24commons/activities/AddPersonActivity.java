package ar.com.dorravan.doc24commons.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.fragments.ScanDniFragment;
import ar.com.dorravan.doc24commons.model.PatientAdded;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.utils.Utils;
import ar.com.dorravan.doc24commons.views.PersonForm;

/**
 * Adds a person associated with the signed-in user (module agregar_personas). The form can be
 * filled from the person's DNI barcode (ScanDniFragment is offered on opening).
 */
public class AddPersonActivity extends BaseActivity {
    private PersonForm form;
    private Dialog preloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        form = new PersonForm(this);
        findViewById(R.id.addPersonButton).setOnClickListener(v -> addPerson());
        if (savedInstanceState == null) {
            new ScanDniFragment().show(getSupportFragmentManager(), "scan_dni");
        }
    }

    public void showScan() {
        form.showScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        form.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        form.onRequestPermissionsResult(requestCode, grantResults);
    }

    private void addPerson() {
        User person = form.read();
        if (person == null) return;
        preloader = Utils.Preloader(this, R.string.adding_person);
        // The backend answers state 0 with its message when the user's plan lacks the module.
        CommonApp.controller().addPerson(CommonApp.controller().getCurrentUser(), person, (e, object) -> {
            if (isFinishing()) return;
            preloader.dismiss();
            PatientAdded added = (PatientAdded) object;
            if (e != null) {
                LoginActivity.showError(this, e);
            } else if (added.state != 1) {
                Utils.ShowSnackBarWithError(this, Utils.isValid(added.message) ? added.message : getString(R.string.error_generic));
            } else {
                // The screen closes, so the message goes to a toast (no activity context).
                Utils.ShowSnackBarWithSuccess(getApplicationContext(), getString(R.string.person_added));
                finish();
            }
        });
    }
}
