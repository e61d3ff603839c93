/*
 * Plain data holder for one medication entry with six string fields, set together through the
 * six-argument constructor or one at a time through setters, and read back through getters. No
 * value is parsed or checked, so dose, days and time keep whatever text the caller supplies.
 */
package com.fenvitix.volunteer.models;

public class MedicationModel {

    /**
     * Package-private fields, so other classes in this package can read or write them directly
     * without the accessors.
     */
    String medication, medicationType, ownMedicine, dose, days, time;

    /**
     * Leaves every field null until a setter runs.
     */
    public MedicationModel() {
    }

    public MedicationModel(String medication, String medicationType, String ownMedicine, String dose, String days, String time) {
        this.medication = medication;
        this.medicationType = medicationType;
        this.ownMedicine = ownMedicine;
        this.dose = dose;
        this.days = days;
        this.time = time;
    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getOwnMedicine() {
        return ownMedicine;
    }

    public void setOwnMedicine(String ownMedicine) {
        this.ownMedicine = ownMedicine;
    }

    public String getMedicationType() {
        return medicationType;
    }

    public void setMedicationType(String medicationType) {
        this.medicationType = medicationType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
