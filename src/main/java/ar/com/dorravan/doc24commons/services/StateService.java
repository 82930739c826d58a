/*
 * Retrofit callback that turns a State reply into exactly one call of the app's own Callback.done,
 * passing null for success and an exception otherwise. The optional constructor flag makes a state
 * of 0 produce a StateException that carries the message, the HTML and modal flags and the
 * localization key, instead of a plain exception.
 */
package ar.com.dorravan.doc24commons.services;

import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.model.State;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StateService implements Callback<State>  {

    private final ar.com.dorravan.doc24commons.interfaces.Callback callback;
    private boolean configureNewResponse = false;

    public StateService(ar.com.dorravan.doc24commons.interfaces.Callback oCallback) {
        this.callback = oCallback;
    }

    public StateService(ar.com.dorravan.doc24commons.interfaces.Callback oCallback, boolean configureNewResponse) {

        this.callback = oCallback;
        this.configureNewResponse = configureNewResponse;

    }

    @Override
    public void onResponse(Call<State> call, Response<State> response) {
        // Status 401 gives a bare Exception; any other non-200 code, for example 500, gives
        // Error404Exception.
        if (response.code() == 401) {
            callback.done(new Exception());
        } else if(response.code() != 200){
            callback.done(new Error404Exception());
        } else {

            State state = response.body();


            // Only state 1 counts as success; with the flag off, a state of 0 falls through to the
            // message checks below.
            if(state != null && state.state == 1){
                callback.done(null);
            } else if (configureNewResponse && state != null && state.state == 0) {
                callback.done(new StateException(state.message, state.isHtml, state.showModal, state.localizedKey));
            } else if(state != null && state.message == null){
                callback.done(new Exception());
            } else {
                // Reached for a null body, which yields an exception with an empty message, or for
                // a non-success state that has a message.
                callback.done(new Exception(state != null ? state.message : ""));
            }

        }
    }

    @Override
    public void onFailure(Call<State> call, Throwable t) {
        // done is called only when the throwable is non-null.
        if(t != null){
            callback.done((Exception) t);
        }

    }
}
