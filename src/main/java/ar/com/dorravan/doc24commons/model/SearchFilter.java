package ar.com.dorravan.doc24commons.model;

import java.util.Calendar;

/** Doctor list filter: doctor code, a chosen doctor id (-1 = any) and the longest wait in hours. */
public class SearchFilter {
    public Calendar fromDate;
    public String docCode = "";
    public int waitTime = 24;
    public int pId = -1;
}
