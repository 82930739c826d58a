package ar.com.dorravan.doc24commons.model;

/** Reply to adding an associated person, filled by PatientAddedParser. */
public class PatientAdded {
    public int state;
    public String message;
    public int patientId;
}
