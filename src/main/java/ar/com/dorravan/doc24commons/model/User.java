/*
 * Plain holder for the signed-in account's identity fields, with module flags kept private behind
 * getters and setters. PersonForm also builds bare instances of it to carry a scanned or typed
 * person, filling only the name, surname, sex, document, birthdate, country and identification
 * type.
 */
package ar.com.dorravan.doc24commons.model;

/**
 * The signed-in patient. Filled by UserParser from the backend's reply and kept as JSON in the
 * stored session. The module flags (1 = section on) are copied from parameters.modules by the
 * sign-in screens.
 */
public class User {
    public int state;
    public String email;
    public int id_usuario;
    public int id_persona;
    public String apellido;
    public String nombre;
    /**
     * PersonForm writes "M" or "F" here.
     */
    public String sexo;
    public String picUrl;
    public int id_tipo_identificacion;
    public String codigo_alfa2;
    public String id_pais_iso;
    /**
     * PersonForm sets this from the argentina_id string resource.
     */
    public String id_pais;
    public int id_idioma;
    public String tipo_identificacion;
    /**
     * The document number as text; from a DNI scan it is the 6 to 9 digit field of the barcode.
     */
    public String valor_identificacion;
    public String idioma;
    /**
     * PersonForm stores this as "yyyy-MM-dd" text.
     */
    public String fecha_nacimiento;
    public String pais_nombre_iso;
    public String ps_token;
    public String message;
    /**
     * Holds the module flags the sign-in screens copy into the private fields below.
     */
    public UserModules parameters;
    public String pushUserId;
    public String pushRegistrationId;

    /**
     * The module flags read 0, meaning the section is off, until a setter copies a value in; an
     * instance built directly, as PersonForm does, keeps them all at 0.
     */
    private int guardia;
    private int historial;
    private int micrositio;
    private int programada;
    private int texto;
    private int healthcheck;
    private int agregarPersonas;
    private int isFromWellnessTest;
    private int isFromInvitation;

    public int getGuardia() { return guardia; }
    public void setGuardia(int guardia) { this.guardia = guardia; }
    public int getHistorial() { return historial; }
    public void setHistorial(int historial) { this.historial = historial; }
    public int getMicrositio() { return micrositio; }
    public void setMicrositio(int micrositio) { this.micrositio = micrositio; }
    public int getProgramada() { return programada; }
    public void setProgramada(int programada) { this.programada = programada; }
    public int getTexto() { return texto; }
    public void setTexto(int texto) { this.texto = texto; }
    public int getHealthcheck() { return healthcheck; }
    public void setHealthcheck(int healthcheck) { this.healthcheck = healthcheck; }
    public int getAgregarPersonas() { return agregarPersonas; }
    public void setAgregarPersonas(int agregarPersonas) { this.agregarPersonas = agregarPersonas; }
    public int getIsFromWellnessTest() { return isFromWellnessTest; }
    public void setIsFromWellnessTest(int isFromWellnessTest) { this.isFromWellnessTest = isFromWellnessTest; }
    public int getIsFromInvitation() { return isFromInvitation; }
    public void setIsFromInvitation(int isFromInvitation) { this.isFromInvitation = isFromInvitation; }
}
