/*
 * Runs data-layer checks under Robolectric against the application context. It covers the name and
 * place suggestions that MedicineDao and VaccineDao read back, and the age that AgeCalculator
 * derives from a stored birth date.
 */
package unit.projeto.appbaby;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import unit.projeto.appbaby.dao.MedicineDao;
import unit.projeto.appbaby.dao.VaccineDao;
import unit.projeto.appbaby.model.Medicamento;
import unit.projeto.appbaby.model.VaccineRecord;

import static org.junit.Assert.assertEquals;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;

/** What the data layer does that no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void formsSuggestTheSavedMedicineNamesAndVaccinePlaces() {
        long childId = addChild(context, "Ana Souza", daysFromToday(-400));
        // The medicine is saved in lower case, yet the suggestion list expects its first letter
        // capitalised; the vaccine place is expected exactly as saved.
        new MedicineDao(context).insertMedicine(new Medicamento("dipirona", 2.5, 1, 2, 6, daysFromToday(-2), "08:00", "", childId));
        new VaccineDao(context).insertVaccine(new VaccineRecord("BCG", 0, "", "Posto Central", daysFromToday(-1), childId));
        assertEquals(Arrays.asList("Dipirona"), new MedicineDao(context).getMedicineNames());
        assertEquals(Arrays.asList("Posto Central"), new VaccineDao(context).getVaccineLocations());
    }

    /**
     * Born 15 March 2024. On 14 May 2025 the 13th monthly anniversary (15 April) has passed but
     * the 14th has not, so the age is 13 whole months, read as one year and one month.
     */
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
        // Within the first month the text counts days: the 16 days of March after the 15th plus 2
        // days of April make 18.
        on.set(2024, Calendar.APRIL, 2, 9, 0);
        assertEquals("18 dias", calculator.getAgeText(id, on.getTimeInMillis()));
    }
}
