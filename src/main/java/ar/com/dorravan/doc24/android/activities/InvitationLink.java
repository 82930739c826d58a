package ar.com.dorravan.doc24.android.activities;

import android.app.Activity;
import android.content.Intent;

import ar.com.dorravan.doc24.android.App;
import ar.com.dorravan.doc24commons.controllers.DataController;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.utils.Utils;

/**
 * An invitation link to a shared video consultation, e.g. https://telehealth.example/vc/HASH (the
 * hash is the link's last path segment). Its invitation is stored and fetched, then
 * MainSharedActivity takes over: the form for a valid one, the main screen with message 1 for an
 * unknown or used one, message 2 (CHANGE_DEVICE) for one taken on another device.
 */
public class InvitationLink {

    /** Handles the activity's link, if it carries one, and finishes the activity once done. */
    public static boolean open(Activity activity) {
        String hash = activity.getIntent().getData() == null ? null : activity.getIntent().getData().getLastPathSegment();
        if (!Utils.isValid(hash)) {
            return false;
        }
        App.sp().clearInvitation();
        App.sp().setVcHash(hash);
        App.controller().getInvitation(hash, (e, obj) -> {
            if (e instanceof NoConnectivityException) {
                Utils.showNoConnectionDialog(activity, () -> {
                    open(activity);
                    return null;
                }, () -> {
                    activity.finish();
                    return null;
                });
                return;
            }
            Intent shared = new Intent(activity, MainSharedActivity.class);
            MainSharedActivity.SHARED_VC = e == null ? (SharedVc) obj : null;
            MainSharedActivity.VALID_INVITATION = e == null;
            MainSharedActivity.CLICKED = e != null;
            if (e == null) {
                App.sp().setVcIdentificationValue(MainSharedActivity.SHARED_VC.vcData.identificationValue);
                App.sp().setVcCountryId(MainSharedActivity.SHARED_VC.vcData.idCountry);
                App.sp().setVcIdentificationType(MainSharedActivity.SHARED_VC.vcData.idIdentificationType);
            } else {
                App.sp().clearInvitation();
                shared.putExtra("CHANGE_DEVICE", e instanceof StateException
                        && DataController.KEY_CHANGE_DEVICE.equals(((StateException) e).getLocalizedKey()));
            }
            activity.startActivity(shared);
            activity.finish();
        });
        return true;
    }
}
