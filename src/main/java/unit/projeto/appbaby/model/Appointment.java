/*
 * Holds one appointment as plain values: doctor, specialty, hospital, address, phone, a date as a
 * long beside a separate time string, notes, and the owning child's id. Four constructors fill
 * different subsets. Any field a constructor leaves out keeps its Java default: null for strings,
 * 0 for id and childId. There are no setters, so an instance never changes after it is built.
 */
package unit.projeto.appbaby.model;

/**
 * A row of the consultas table. The form names doctor, specialty, hospital, address, phone, date,
 * time and notes profissional, tipo, medico, local, observacoes, data, hora and detalhes.
 */
public class Appointment {

    private long id;
    private String doctor;
    private String specialty;
    private String hospital;
    private String address;
    private String phone;
    private long date;
    private String time;
    private String notes;
    private long childId;

    /**
     * Builds a new entry with no id, so id stays 0. ReceptorBootTest creates appointments this way
     * before AppointmentDao.insert.
     */
    public Appointment(String doctor, String specialty, String hospital, String address,
                       String phone, long date, String time, String notes, long childId) {
        this.doctor = doctor;
        this.specialty = specialty;
        this.hospital = hospital;
        this.address = address;
        this.phone = phone;
        this.date = date;
        this.time = time;
        this.notes = notes;
        this.childId = childId;
    }

    /**
     * For an entry that carries its id; childId is left at 0.
     */
    public Appointment(long id, String doctor, String specialty, String hospital, String address,
                       String phone, long date, String time, String notes) {
        this(doctor, specialty, hospital, address, phone, date, time, notes, 0);
        this.id = id;
    }

    /**
     * Fills only doctor, hospital, address, date and time. Specialty, phone and notes stay null
     * and childId stays 0, so readers of those getters must expect null.
     */
    public Appointment(long id, String doctor, String hospital, String address, long date,
                       String time) {
        this.id = id;
        this.doctor = doctor;
        this.hospital = hospital;
        this.address = address;
        this.date = date;
        this.time = time;
    }

    public Appointment(long id, String doctor, String hospital, String address, long date,
                       String time, long childId) {
        this(id, doctor, hospital, address, date, time);
        this.childId = childId;
    }

    public long getId() {
        return id;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getHospital() {
        return hospital;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public long getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getNotes() {
        return notes;
    }

    public long getChildId() {
        return childId;
    }
}
