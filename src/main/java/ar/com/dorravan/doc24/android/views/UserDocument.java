/*
 * Drives the signup step where a user picks a country and an identification type and enters a
 * document number, then asks the server whether that identity already has an account.
 * Initialisation loads the countries into one spinner, and selecting a country loads that
 * country's identification types into the other. Values saved in shared preferences preselect the
 * country, the type and the number, but only when a stored hash is valid. The check result either
 * shows a modal offering to sign in to the existing account, or passes the chosen type, number and
 * country to the hosting SocialRegisterActivity.
 */
package ar.com.dorravan.doc24.android.views;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24.android.R;
import ar.com.dorravan.doc24.android.activities.SocialRegisterActivity;
import ar.com.dorravan.doc24commons.activities.BaseActivity;
import ar.com.dorravan.doc24commons.elements.PSBindableView;
import ar.com.dorravan.doc24commons.elements.PSEditText;
import ar.com.dorravan.doc24commons.interfaces.Bindable;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.IdentificationType;
import ar.com.dorravan.doc24commons.model.UserInfo;
import ar.com.dorravan.doc24commons.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class UserDocument extends PSBindableView implements Bindable {

    @BindView(R.id.editTextIdValue)      PSEditText   mIdValue;
    @BindView(R.id.spinnerId)            Spinner      mSpinnerId;
    @BindView(R.id.userCountry)          Spinner      userCountry;

    /**
     * Progress dialog shown while the user check runs; the check callback dismisses it.
     */
    private Dialog preloader;
    /**
     * Countries kept in the same order as the country spinner's entries, so a spinner position
     * indexes this list directly.
     */
    private ArrayList<Country> countriesList = new ArrayList<>();
    /**
     * Identification types for the selected country, in the same order as mSpinnerId's entries; it
     * is replaced with an empty list each time a new country is loaded.
     */
    private ArrayList<IdentificationType> identificationTypes = new ArrayList<>();

    public UserDocument(Activity activity) {
        super(activity, R.layout.content_signup_document);
    }

    @Override
    public void init() {
        super.init();

        loadCountries();

        // The document number is prefilled only when both the stored hash and the stored
        // identification value are valid.
        if (Utils.isValid(App.sp().getVcHash()) && Utils.isValid(App.sp().getVcIdentificationValue())) {
            mIdValue.setText(App.sp().getVcIdentificationValue());
        }

        // The callback is created after loadCountries starts, and it is only needed once the login
        // button triggers checkUser.
        onCheckUserCallback = new OnCheckUserCallback();
    }

    @OnClick(R.id.loginButton)
    public void checkUser() {
        // An empty number shows an info snackbar and sends nothing to the server.
        if (mIdValue.getText().toString().isEmpty()) {
            Utils.ShowSnackBarWithInfo(context, "Debe ingresar un número de documento");
            return;
        }

        preloader = Utils.Preloader(context, R.string.checking_identification);
        
        // Position is -1 while the type spinner has no adapter, which happens between a country
        // change and the arrival of its types, so the preloader just shown is closed again before
        // returning.
        int position = mSpinnerId.getSelectedItemPosition();
        if (position == -1) {
            preloader.dismiss();
            Utils.ShowSnackBarWithError(context, context.getString(R.string.error_while_getting_idetnfication_types));
            return;
        }

        IdentificationType identificationType = identificationTypes.get(position);
        // The type is sent as its numeric id in string form, and the number is trimmed before
        // sending.
        App.controller().checkUser(String.valueOf(identificationType.identificationId), mIdValue.getText().toString().trim(), 1, onCheckUserCallback);
    }

    private OnCheckUserCallback onCheckUserCallback;
    /**
     * Shared by every checkUser call: it closes the preloader if it is still showing, then routes
     * an exception to the error path or casts the result to UserInfo for the success path.
     */
    private class OnCheckUserCallback implements ObjectCallback {
        @Override
        public void done(Exception e, Object object) {
            if (preloader != null && preloader.isShowing()) {
                preloader.dismiss();
            }

            if (e != null) {
                checkUserError(e);
                return;
            }

            checkUserSuccess((UserInfo) object);
        }
    }

    private void checkUserError(Exception e) {
        Log.e(UserDocument.class.getSimpleName(), e.getMessage() != null ? e.getMessage() : String.valueOf(R.string.error_generic));
        Utils.ShowSnackBarWithError(context, context.getString(R.string.error_generic));
    }

    private void checkUserSuccess(UserInfo info) {
        // An existing account (isUser equal to 1) shows a modal only when the host is a
        // BaseActivity; otherwise the flow continues as for a new user. The message joins three
        // parts with spaces: the prefix text, the type name and the entered number.
        if ((info.isUser == 1) && (context instanceof BaseActivity) && (identificationTypes != null)) {
            String title = context.getString(R.string.existing_id);
            String message = String.format("%1$s %2$s %3$s",
                    context.getString(R.string.you_have_account_created_in_doc24_with),
                    identificationTypes.get(mSpinnerId.getSelectedItemPosition()).identification,
                    mIdValue.getText());

            // The modal's action button runs this Callable, which casts the context to
            // SocialRegisterActivity and moves to the login used for association.
            Callable<Void> callableLogin = () -> {
                ((SocialRegisterActivity) context).goToLoginToAssociate();
                return null;
            };
            String loginText = context.getString(R.string.signin_to_account);

            // An IllegalStateException while showing the modal is only logged, so the user sees
            // nothing further.
            try {
                ((BaseActivity) context).showErrorModalWithCallable(message, callableLogin, null, null, loginText, null, null, title,
                        null, true, "existing_id_dialog", "CheckUserSuccess");
            } catch (IllegalStateException e) {
                Log.e(UserDocument.class.getSimpleName(), e.getMessage() != null ? e.getMessage() : String.valueOf(R.string.error_generic));
            }
        } else {
            // For a new user, the currently selected country and type, together with the number,
            // are handed to the activity to continue registration.
            int countrySelected = userCountry.getSelectedItemPosition();
            Country country = countriesList.get(countrySelected);

            int position = mSpinnerId.getSelectedItemPosition();
            IdentificationType identificationType = identificationTypes.get(position);

            ((SocialRegisterActivity) context).setId(identificationType.identificationId, mIdValue.getText().toString(), country.id_pais);
        }
    }

    private void loadCountries() {
        // The info snackbar appears when the request starts, and the result arrives later through
        // OnCountries.
        Utils.ShowSnackBarWithInfo(context, context.getString(R.string.getting_countries));
        App.controller().getCountries(new OnCountries());
    }

    private class OnCountries implements ListCallback {
        @Override
        public void done(Exception e, ArrayList<?> list) {
            if (e != null) {
                countriesError(e);
                return;
            }

            countriesSuccess(list);
        }
    }

    private void countriesError(Exception e) {
        Log.e(UserDocument.class.getSimpleName(), e.getMessage() != null ? e.getMessage() : String.valueOf(R.string.error_generic));
        Utils.ShowSnackBarWithError(context, context.getString(R.string.error_getting_countries));
    }

    /**
     * Builds spinner labels from each country's nombre_iso while appending the countries to
     * countriesList in the same order. The preselected index is the last match: the stored country
     * id when a hash and a stored country are valid, otherwise the entry matching the argentina_id
     * resource, compared case-insensitively. With no match the index stays 0.
     */
    private void countriesSuccess(ArrayList<?> list) {
        ArrayList<String> paises = new ArrayList<>();
        int countryPos = 0;
        for (int i = 0; i < list.size(); i++) {
            Country pais = (Country) list.get(i);
            paises.add(pais.nombre_iso);
            countriesList.add(pais);

            if (Utils.isValid(App.sp().getVcHash()) && Utils.isValid(App.sp().getVcCountryId())) {
                if (pais.id_pais.equals(App.sp().getVcCountryId())) {
                    countryPos = i;
                }
            } else {
                if (pais.id_pais.equalsIgnoreCase(context.getString(R.string.argentina_id))) {
                    countryPos = i;
                }
            }
        }

        ArrayAdapter<String> paisesAdapter = new ArrayAdapter<>(context, R.layout.element_psspinner, paises);
        paisesAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        userCountry.setAdapter(paisesAdapter);
        userCountry.setSelection(countryPos);
        // Identification types are loaded only from this listener, so the type spinner stays empty
        // until it reports a selection.
        userCountry.setOnItemSelectedListener(new OnCountryChange());
    }

    private class OnCountryChange implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Country item = countriesList.get(position);
            loadIdentificationTypes(item);

            // An exact match on the argentina_id resource switches the number field to digits
            // only, and any other country allows free text.
            if (item.id_pais.equals(context.getString(R.string.argentina_id))) {
                mIdValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                mIdValue.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    private void loadIdentificationTypes(Country country) {
        Utils.ShowSnackBarWithInfo(context, context.getString(R.string.getting_identification_types));

        // Removing the adapter makes the selected position -1, which checkUser rejects until the
        // new types arrive; disabling the spinner blocks picks in the meantime.
        mSpinnerId.setEnabled(false);
        mSpinnerId.setAdapter(null);
        // A fresh list is assigned rather than the old one cleared, and the request's results fill
        // this new list.
        identificationTypes = new ArrayList<>();
        App.controller().getIdentificationTypes(country, new OnIdentificationTypes());
    }
    
    private class OnIdentificationTypes implements ListCallback {
        @Override
        public void done(Exception e, ArrayList<?> list) {
            if (e != null) {
                identificationError();
                return;
            }

            identificationSuccess(list);
        }
    }

    private void identificationError() {
        // On failure the type spinner stays disabled and empty, so a new country selection is
        // needed to request the types again.
        Utils.ShowSnackBarWithError(context, context.getString(R.string.error_while_getting_idetnfication_types));
    }

    /**
     * Fills identificationTypes and the spinner labels in the same order, then enables the spinner
     * again. A stored type is preselected only when a hash is valid and the stored type id is
     * above 0; otherwise index 0, the first type, is selected.
     */
    private void identificationSuccess(ArrayList<?> list) {
        ArrayList<String> ids = new ArrayList<>();
        int idPos = 0;
        for (int i = 0; i < list.size(); i++) {
            IdentificationType identificationType = (IdentificationType) list.get(i);
            identificationTypes.add(identificationType);
            ids.add(identificationType.identification);

            if (Utils.isValid(App.sp().getVcHash()) && (App.sp().getVcIdentificationType() > 0)) {
                if (identificationType.identificationId == App.sp().getVcIdentificationType()) {
                    idPos = i;
                }
            }
        }

        ArrayAdapter<String> idsAdapter = new ArrayAdapter<>(context, R.layout.element_psspinner, ids);
        idsAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        mSpinnerId.setAdapter(idsAdapter);
        mSpinnerId.setEnabled(true);
        mSpinnerId.setSelection(idPos);
    }
}
