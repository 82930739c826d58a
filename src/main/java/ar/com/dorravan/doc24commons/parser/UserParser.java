/*
 * Turns a JSON response string into a User, copying each known key only when it is present, so
 * absent keys leave their fields at the defaults. A nested parametros object yields a UserModules,
 * whose Modules holder is filled from parametros.modulos by mapping keys such as guardia,
 * programada and texto to module fields. Any exception ends parsing, and the object built so far
 * is returned.
 */
package ar.com.dorravan.doc24commons.parser;

import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.UserModules;

import org.json.JSONObject;

public abstract class UserParser {

    public static User Parse(String response){

        User oUser = new User();
        // State 0 marks a failed reply and stays 0 when the input is not a JSON object or lacks
        // estado.
        oUser.state = 0;

        try{

            JSONObject json = new JSONObject(response);

            if(json.has("estado"))
                oUser.state = json.getInt("estado");

            if(json.has("usuario"))
                oUser.email = json.getString("usuario");

            if(json.has("id_usuario"))
                oUser.id_usuario = json.getInt("id_usuario");

            if(json.has("id_persona"))
                oUser.id_persona = json.getInt("id_persona");

            if(json.has("apellido"))
                oUser.apellido = json.getString("apellido");

            if(json.has("nombre"))
                oUser.nombre = json.getString("nombre");

            if(json.has("sexo"))
                oUser.sexo = json.getString("sexo");

            if(json.has("link_foto"))
                oUser.picUrl = json.getString("link_foto");

            if(json.has("id_tipo_identificacion"))
                oUser.id_tipo_identificacion = json.getInt("id_tipo_identificacion");

            // The same alpha-2 code is stored twice, in codigo_alfa2 and in id_pais_iso, so code
            // that reads either field gets the value.
            if(json.has("codigo_alfa2")) {
                oUser.codigo_alfa2 = json.getString("codigo_alfa2");
                oUser.id_pais_iso = json.getString("codigo_alfa2");
            }

            if(json.has("id_idioma"))
                oUser.id_idioma = json.getInt("id_idioma");

            if(json.has("tipo_identificacion"))
                oUser.tipo_identificacion = json.getString("tipo_identificacion");

            if(json.has("valor_identificacion"))
                oUser.valor_identificacion = json.getString("valor_identificacion");

            if(json.has("idioma"))
                oUser.idioma = json.getString("idioma");

            if(json.has("fecha_nacimiento"))
                oUser.fecha_nacimiento = json.getString("fecha_nacimiento");

            if(json.has("pais_nombre_iso"))
                oUser.pais_nombre_iso = json.getString("pais_nombre_iso");

            if(json.has("ps_token"))
                oUser.ps_token = json.getString("ps_token");

            if(json.has("mensaje"))
                oUser.message = json.getString("mensaje");

            // parameters stays null unless parametros exists; if parametros is not an object,
            // getJSONObject throws before parameters is assigned.
            if(json.has("parametros")) {

                JSONObject parametros = json.getJSONObject("parametros");
                oUser.parameters = new UserModules();

                if(parametros.has("modulos")) {

                    // Modules is an inner class, so it is created through the enclosing
                    // UserModules instance; it stays null when modulos is missing.
                    oUser.parameters.modules = oUser.parameters.new Modules();

                    JSONObject modulos = parametros.getJSONObject("modulos");

                    if(modulos.has("guardia"))
                        oUser.parameters.modules.guard = modulos.getInt("guardia");

                    if(modulos.has("programada"))
                        oUser.parameters.modules.scheduled = modulos.getInt("programada");

                    if(modulos.has("texto"))
                        oUser.parameters.modules.chatConsultation = modulos.getInt("texto");

                    if(modulos.has("micrositio"))
                        oUser.parameters.modules.phr = modulos.getInt("micrositio");

                    if(modulos.has("historial"))
                        oUser.parameters.modules.previousConsultations = modulos.getInt("historial");

                    if(modulos.has("agregar_personas"))
                        oUser.parameters.modules.addAssociatedPeople = modulos.getInt("agregar_personas");

                }

            }

        }
        catch(Exception ex){

        }
        // A getter that throws, for example getInt on a value such as "abc" for guardia, stops
        // parsing at that key; fields already set keep their values and the rest keep their
        // defaults.
        return oUser;
    }
}
