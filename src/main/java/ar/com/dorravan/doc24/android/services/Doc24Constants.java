/*
 * Holds shared constant values grouped by area, plus one helper that builds a numeric alarm id
 * from an appointment id and a time.
 */
package ar.com.dorravan.doc24.android.services;

public class Doc24Constants {
    public static class Agenda {
        public static final String UPDATE_APPOINTMENT_STATE = "update-appointment-state";
        public static final String APPOINTMENT_ID = "appointment-id";
        public static final String APPOINTMENT_SPECIALTY = "appointment-specialty";
        public static final int NOTIFY_TIMEOUT = 60;//1 hour in min

        /**
         * Appends the time's digits to the id only when the id has fewer than six characters, and
         * an eight-character time such as "14:30:00" is first cut to "14:30". For example, id 42
         * with "14:30:00" gives "421430", so 421430, while id 123456 ignores the time. A
         * non-numeric result makes parseInt throw.
         */
        public static int ALARMID(String time, int id) {
            String aux = String.valueOf(id);
            if (aux.length()<6) {
                if (time.length() == 8) {
                    time = time.substring(0, 5);
                }

                time = time.replace(":", "");
                aux += time;
            }

            return Integer.parseInt(aux);
        }
    }

    public static class Payment {
        public static int MERCADO_PAGO  = 1;
    }

    public static class Mock  {
        public static int DEFAULT_CAUSE = 9999999;
        public static int DEFAULT_CLINIC = 9999999;
        public static boolean ConsultationAccess = false;
    }

    public static class OpenTok {
        public static String API_KEY = "YOUR_OPENTOK_API_KEY";
    }
}
