package ar.com.dorravan.doc24commons.model;

/** The "parametros" part of a user reply. */
public class UserModules {
    public Modules modules;

    /** Flags of the "modulos" object (1 = the section is enabled for the user). */
    public class Modules {
        public int guard;
        public int scheduled;
        public int chatConsultation;
        public int phr;
        public int previousConsultations;
        public int addAssociatedPeople;
        public int healthcheck;
    }
}
