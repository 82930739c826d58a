/*
 * Turns a JSON response string into a PatientAdded, copying estado, mensaje and id_persona only
 * when they are present, so any absent key leaves its field at the default.
 */
package ar.com.dorravan.doc24commons.parser;

import ar.com.dorravan.doc24commons.model.PatientAdded;

import org.json.JSONObject;

public abstract class PatientAddedParser {

    public static PatientAdded Parse(String response){

        PatientAdded oPatientAdded = new PatientAdded();
        // State 0 is the fallback when the input is not valid JSON or has no estado key.
        oPatientAdded.state = 0;

        try{

            JSONObject json = new JSONObject(response);

            if(json.has("estado"))
                oPatientAdded.state = json.getInt("estado");
            if(json.has("mensaje"))
                oPatientAdded.message = json.getString("mensaje");

            if(json.has("id_persona"))
                oPatientAdded.patientId = json.getInt("id_persona");

        }
        catch(Exception ex){

        }
        // Exceptions are swallowed, so a failure midway returns the fields read before it.
        return oPatientAdded;
    }
}
