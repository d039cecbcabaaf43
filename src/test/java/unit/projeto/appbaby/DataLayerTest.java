package unit.projeto.appbaby;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unit.projeto.appbaby.dao.AppointmentDao;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.dao.EventDao;
import unit.projeto.appbaby.dao.FeedingDao;
import unit.projeto.appbaby.dao.MeasurementDao;
import unit.projeto.appbaby.dao.MedicineDao;
import unit.projeto.appbaby.dao.VaccineDao;
import unit.projeto.appbaby.model.Acontecimento;
import unit.projeto.appbaby.model.Alimentacao;
import unit.projeto.appbaby.model.Appointment;
import unit.projeto.appbaby.model.Child;
import unit.projeto.appbaby.model.Medicamento;
import unit.projeto.appbaby.model.PesoAltura;
import unit.projeto.appbaby.model.VaccineRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;
    private long childId;

    public static long daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static long addChild(Context context, String name, long birthDate) {
        ChildDao dao = new ChildDao(context);
        long id = dao.insert(new Child(name, "Feminino", birthDate, "rg", "cpf", "plano", "sus", "mae", "pai"));
        dao.close();
        return id;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        childId = addChild(context, "Ana Souza", daysFromToday(-400));
    }

    @Test
    public void childIsSavedAndReadBackWithEveryField() {
        ChildDao dao = new ChildDao(context);
        Child c = dao.findById(childId);
        assertEquals(Arrays.asList("Ana Souza", "Feminino", daysFromToday(-400), "rg", "cpf", "plano", "sus", "mae", "pai"),
                Arrays.<Object>asList(c.getName(), c.getSex(), c.getBirthDate(), c.getRg(), c.getCpf(),
                        c.getHealthPlan(), c.getSus(), c.getMotherName(), c.getFatherName()));
        dao.close();
    }

    @Test
    public void deletingAChildDeletesItsRecords() {
        MedicineDao medicines = new MedicineDao(context);
        medicines.insertMedicine(new Medicamento("Dipirona", 2.5, 1, 0, 6, daysFromToday(0), "08:00", "", childId));
        new ChildDao(context).delete(childId);
        assertEquals(0, medicines.getMedicinesByChild(childId).size());
    }

    @Test
    public void appointmentIsSavedAndReadBackWithEveryField() {
        AppointmentDao dao = new AppointmentDao(context);
        long id = dao.insert(new Appointment("Dr. Paulo", "Pediatra", "Hospital Sul", "Rua A, 10", "3333-4444",
                daysFromToday(3), "14:30", "levar cartão", childId));
        Appointment a = dao.findById(id);
        assertEquals(Arrays.<Object>asList("Dr. Paulo", "Pediatra", "Hospital Sul", "Rua A, 10", "3333-4444", daysFromToday(3), "14:30", "levar cartão"),
                Arrays.<Object>asList(a.getDoctor(), a.getSpecialty(), a.getHospital(), a.getAddress(), a.getPhone(),
                        a.getDate(), a.getTime(), a.getNotes()));
    }

    @Test
    public void appointmentsSplitAtMidnightIntoPastAndUpcoming() {
        AppointmentDao dao = new AppointmentDao(context);
        long yesterday = dao.insert(new Appointment("A", "t", "h", "e", "", daysFromToday(-1), "23:59", "", childId));
        long today = dao.insert(new Appointment("B", "t", "h", "e", "", daysFromToday(0), "00:00", "", childId));
        long other = addChild(context, "Bia", daysFromToday(-10));
        dao.insert(new Appointment("C", "t", "h", "e", "", daysFromToday(5), "10:00", "", other));

        assertEquals(yesterday, dao.findPastByChild(childId).get(0).getId());
        assertEquals(1, dao.findFutureByChild(childId).size());
        assertEquals(today, dao.findFutureByChild(childId).get(0).getId());
        List<Appointment> upcoming = dao.findAllUpcoming();
        assertEquals(2, upcoming.size());
        assertEquals(other, upcoming.get(1).getChildId());
    }

    @Test
    public void vaccineIsSavedAndReadBackWithEveryField() {
        VaccineDao dao = new VaccineDao(context);
        dao.insertVaccine(new VaccineRecord("BCG", 0, "L123", "Posto Central", daysFromToday(-1), childId));
        VaccineRecord saved = dao.getAppliedVaccinesMap(childId).get("0").get(0);
        VaccineRecord v = dao.getVaccine(String.valueOf(saved.getId()));
        assertEquals(Arrays.<Object>asList("BCG", 0, "L123", "Posto Central", daysFromToday(-1)),
                Arrays.<Object>asList(v.getNome(), v.getIdade(), v.getLote(), v.getLocal(), v.getDataVacinacao()));
    }

    @Test
    public void defaultScheduleIsPendingByAgeUntilApplied() {
        VaccineDao dao = new VaccineDao(context);
        dao.insertDefaultSchedule(childId);
        assertEquals(24, dao.countByChild(childId));
        assertEquals(Arrays.asList("0", "2", "3", "4", "5", "6", "9", "12", "15", "48"), dao.getPendingAges(childId));
        assertEquals(4, dao.countPendingByAge(childId, 2));

        assertEquals(4, dao.markVaccinesApplied(childId, 2, daysFromToday(-1), "Posto"));
        assertFalse(dao.getPendingAges(childId).contains("2"));
        assertEquals(Arrays.asList("2"), dao.getAppliedAges(childId));
        assertEquals(4, dao.getAppliedVaccinesMap(childId).get("2").size());
        assertEquals(Arrays.asList("Posto"), dao.getVaccineLocations());
    }

    @Test
    public void medicineIsSavedAndReadBackWithEveryField() {
        MedicineDao dao = new MedicineDao(context);
        dao.insertMedicine(new Medicamento("dipirona", 2.5, 1, 2, 6, daysFromToday(-2), "08:00", "após comer", childId));
        long id = dao.getMedicinesByChild(childId).get(0).getId();
        Medicamento m = dao.getMedicine(String.valueOf(id));
        assertEquals(Arrays.<Object>asList("dipirona", 2.5, 1, 2, 6, daysFromToday(-2), "08:00", "após comer"),
                Arrays.<Object>asList(m.getMedicamento(), m.getDosagem(), m.getTipoDosagem(), m.getFrequencia(),
                        m.getDuracao(), m.getData(), m.getHorario(), m.getObservacoes()));
        assertEquals(Arrays.asList("Dipirona"), dao.getMedicineNames());
    }

    @Test
    public void measurementIsSavedOncePerDate() {
        MeasurementDao dao = new MeasurementDao(context);
        assertTrue(dao.insertMeasurement(new PesoAltura(8.5, 70.2, daysFromToday(-1), "ok", childId)));
        PesoAltura saved = dao.getMeasurementsByChild(childId).get(0);
        PesoAltura m = dao.getMeasurement(String.valueOf(saved.getId()));
        assertEquals(Arrays.<Object>asList(8.5, 70.2, daysFromToday(-1), "ok"),
                Arrays.<Object>asList(m.getPeso(), m.getAltura(), m.getData(), m.getObservacoes()));

        assertEquals(1, dao.countByChildAndDate(childId, daysFromToday(-1)));
        assertEquals(0, dao.countByChildAndDate(childId, daysFromToday(-2)));
        assertFalse(dao.existsOtherOnDate(childId, String.valueOf(saved.getId()), daysFromToday(-1)));
        assertTrue(dao.existsOtherOnDate(childId, "0", daysFromToday(-1)));
    }

    @Test
    public void feedingIsSavedAndReadBackWithEveryField() {
        FeedingDao dao = new FeedingDao(context);
        dao.insert(new Alimentacao(3, "papinha", 120, 1, daysFromToday(-1), "12:15", "comeu tudo", childId));
        long id = dao.findByChild(childId).get(0).getId();
        Alimentacao f = dao.findById(id);
        assertEquals(Arrays.<Object>asList(3, "papinha", 120.0, 1, daysFromToday(-1), "12:15", "comeu tudo"),
                Arrays.<Object>asList(f.getType(), f.getDescription(), f.getQuantity(), f.getQuantityUnit(),
                        f.getDate(), f.getTime(), f.getNotes()));
    }

    @Test
    public void eventIsSavedAndReadBackWithEveryField() {
        EventDao dao = new EventDao(context);
        dao.insert(new Acontecimento("Primeiro passo", "Na sala", "p.jpg", "g.jpg", daysFromToday(-3), "10:00", childId));
        long id = dao.findByChild(childId).get(0).getId();
        Acontecimento e = dao.findById(id);
        assertEquals(Arrays.<Object>asList("Primeiro passo", "Na sala", "p.jpg", "g.jpg", daysFromToday(-3), "10:00"),
                Arrays.<Object>asList(e.getTitle(), e.getDescription(), e.getImage(), e.getLargeImage(), e.getDate(), e.getTime()));
        assertEquals(1, dao.countByChild(childId));
    }

    @Test
    public void ageIsComputedFromTheBirthDate() {
        Calendar birth = Calendar.getInstance();
        birth.set(2024, Calendar.MARCH, 15, 0, 0, 0);
        long id = addChild(context, "Caio", birth.getTimeInMillis());
        AgeCalculator calculator = new AgeCalculator(context);
        Calendar on = Calendar.getInstance();

        on.set(2025, Calendar.MAY, 14, 9, 0);
        assertEquals(13f, calculator.getAgeInMonths(id, on.getTimeInMillis()), 0);
        assertEquals("1 ano e 1 mês", calculator.getAgeText(id, on.getTimeInMillis()));
        on.set(2026, Calendar.MARCH, 15, 9, 0);
        assertEquals("2 anos", calculator.getAgeText(id, on.getTimeInMillis()));
        on.set(2024, Calendar.APRIL, 2, 9, 0);
        assertEquals("18 dias", calculator.getAgeText(id, on.getTimeInMillis()));
    }

    @Test
    public void datesAndTimesConvertBothWays() {
        AgeCalculator calculator = new AgeCalculator(context);
        assertEquals(daysFromToday(0), calculator.parseDate(calculator.formatDate(daysFromToday(0))));
        assertEquals("15:05", calculator.normalizeTime("03:05 PM"));
        assertEquals("12:30", calculator.normalizeTime("12:30 AM"));
        assertEquals("09:00", calculator.normalizeTime("09:00"));
        assertEquals("", calculator.normalizeTime(""));
        assertEquals("", calculator.formatTime(""));
        assertEquals(0, calculator.parseDate(""));
    }
}
