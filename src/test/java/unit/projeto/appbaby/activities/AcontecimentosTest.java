/*
 * Drives the event screens in Robolectric against one child created before each test: the timeline
 * list and the create or edit form. Most tests save through the form's save menu item and then
 * read the result back through EventDao, so each check covers both the form and the stored row. A
 * photo reaches the form in one of two ways. From the gallery, a content Uri is backed by a
 * generated JPEG. From the camera, an output Uri is carried across a destroyed and recreated form.
 * In both cases the form then starts a crop screen, and crop runs that screen and passes its
 * result back.
 */
package unit.projeto.appbaby.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.EventDao;
import unit.projeto.appbaby.model.Acontecimento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;
import static unit.projeto.appbaby.Screens.confirm;
import static unit.projeto.appbaby.Screens.contextItem;
import static unit.projeto.appbaby.Screens.next;
import static unit.projeto.appbaby.Screens.pressMenu;
import static unit.projeto.appbaby.Screens.start;
import static unit.projeto.appbaby.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class AcontecimentosTest {

    /**
     * Id of the child created in setUp; every event in these tests belongs to it.
     */
    private long childId;
    private EventDao dao;

    @Before
    public void setUp() {
        // The child's birth date is 100 days back, so events dated days or weeks ago fall after
        // it.
        childId = addChild(RuntimeEnvironment.getApplication(), "Ana", daysFromToday(-100));
        dao = new EventDao(RuntimeEnvironment.getApplication());
    }

    private static void fill(CadastrarAcontecimentoActivity form, String title) {
        type(form, R.id.edit_titulo, title);
        type(form, R.id.edit_descricao, "Na sala");
        // The date is written in the same format AgeCalculator produces, so it is the form's own
        // date format: two days before today.
        type(form, R.id.edit_data, new AgeCalculator(form).formatDate(daysFromToday(-2)));
        type(form, R.id.edit_hora, "10:30");
    }

    /** A photo in the gallery: a small JPEG that the test makes, served under a content Uri. */
    private static Uri galleryPhoto() throws IOException {
        // A temporary JPEG is used, so the picture bytes are real and decodable rather than empty.
        final File file = File.createTempFile("foto", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier opens a new stream on every read, so each reader of the Uri, the form and
        // then the cropper, starts from the first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw a checked exception, so a missing file is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** Runs the crop screen that the form started and hands its result back. */
    private static void crop(CadastrarAcontecimentoActivity form) {
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // The form must have started the crop screen with request code 203. Any other next request
        // fails here.
        assertEquals(203, request.requestCode);
        // The crop screen is built from the form's own request intent, so it works on the same
        // source image the form chose.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // Whatever result code and data the cropper set are delivered to the form as the answer to
        // that request.
        shadowOf(form).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void timelineShowsEventsNewestFirstAndAnAddedOne() {
        // An older event, 30 days back, so that the event added below should sort above it.
        dao.insert(new Acontecimento("Primeiro sorriso", "Em casa", null, null, daysFromToday(-30), "09:00", childId));
        AcontecimentosTimeLineActivity timeline = start(AcontecimentosTimeLineActivity.class, childId);
        timeline.findViewById(R.id.fab_acontecimento_add).performClick();
        CadastrarAcontecimentoActivity form = next(timeline, CadastrarAcontecimentoActivity.class);
        fill(form, "Primeiro passo");
        pressMenu(form, R.id.action_salvar);
        // The form finishing after save shows that validation passed and the row was written.
        assertTrue(form.isFinishing());

        // onResume is called by hand in place of returning from the form; the list is expected to
        // reload then and include the new row.
        timeline.onResume();
        ListView list = timeline.findViewById(R.id.lista_acontecimentos);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 must be the new event, dated 2 days back, which is newer than the one from 30 days
        // back.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Primeiro passo", ((TextView) row.findViewById(R.id.crowTitle)).getText().toString());
        assertEquals("Na sala", ((TextView) row.findViewById(R.id.crowDesc)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.crowDate)).getText().toString().startsWith("2 dias"));
        // The stored date joins day and time: 10:30 is 10 × 60 + 30 = 630 minutes, and 630 × 60000
        // ms = 37,800,000 ms after the value daysFromToday(-2) returns.
        assertEquals(daysFromToday(-2) + 630 * 60000L, dao.findByChild(childId).get(0).getDate());
    }

    @Test
    public void emptyTimelineAndRequiredFields() {
        AcontecimentosTimeLineActivity timeline = start(AcontecimentosTimeLineActivity.class, childId);
        // With no events, the timeline shows its empty-state view.
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.empty_acontecimentos).getVisibility());
        CadastrarAcontecimentoActivity form = start(CadastrarAcontecimentoActivity.class, childId);
        // Saving a blank form must show both the title error and the time error at once, not stop
        // at the first.
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.mensagem_erro_titulo_vazio),
                ((TextInputLayout) form.findViewById(R.id.inputLayout_titulo)).getError().toString());
        assertEquals(form.getString(R.string.mensagem_erro_hora),
                ((TextInputLayout) form.findViewById(R.id.inputLayout_hora)).getError().toString());
        // A failed validation leaves nothing stored.
        assertEquals(0, dao.countByChild(childId));
    }

    @Test
    public void galleryPhotoIsCroppedAndSavedWithTheEvent() throws IOException {
        // Storage permission is granted up front, so the attach button goes straight to the
        // gallery picker instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CadastrarAcontecimentoActivity form = start(CadastrarAcontecimentoActivity.class, childId);
        form.findViewById(R.id.anexar_fotos_btn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery answers with the generated photo's content Uri, which the form then sends on
        // to cropping.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        crop(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.imagem_acontecimento).getVisibility());
        // Once a photo is attached, the image preview appears and the attach button is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.anexar_fotos_btn).getVisibility());

        fill(form, "Foto");
        pressMenu(form, R.id.action_salvar);
        Acontecimento saved = dao.findByChild(childId).get(0);
        File pictures = form.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Both stored image names resolve to non-empty files in the app's Pictures directory.
        assertTrue(new File(pictures, saved.getImage()).length() > 0);
        assertTrue(new File(pictures, saved.getLargeImage()).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editLoadsTheEventAndItsPhotoAndRemovingThePhotoDropsIt() throws IOException {
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The app's Pictures directory may not exist yet, so it is created before the photo file
        // is written into it.
        pictures.mkdirs();
        File small = new File(pictures, "p.jpg");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The event refers to the photo only by its file name, which the form resolves against the
        // Pictures directory. It has no large image.
        dao.insert(new Acontecimento("Banho", "Primeiro banho", "p.jpg", null, daysFromToday(-3), "10:00", childId));
        AcontecimentosTimeLineActivity timeline = start(AcontecimentosTimeLineActivity.class, childId);
        ListView list = timeline.findViewById(R.id.lista_acontecimentos);
        // Clicking row 0 opens the form in edit mode for that event.
        list.performItemClick(null, 0, 0);
        CadastrarAcontecimentoActivity form = next(timeline, CadastrarAcontecimentoActivity.class);
        assertEquals("Banho", ((TextView) form.findViewById(R.id.edit_titulo)).getText().toString());
        // The stored time 10:00 is shown back in 12-hour form with AM.
        assertEquals("10:00 AM", ((TextView) form.findViewById(R.id.edit_hora)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.imagem_acontecimento).getVisibility());

        form.findViewById(R.id.remove_btn).performClick();
        type(form, R.id.edit_titulo, "Banho de banheira");
        pressMenu(form, R.id.action_salvar);
        Acontecimento saved = dao.findByChild(childId).get(0);
        assertEquals("Banho de banheira", saved.getTitle());
        assertEquals(null, saved.getImage());
        // Removing the photo and saving clears the image name and also deletes the file from disk.
        assertTrue(!small.exists());
    }

    @Test
    public void deleteFromTheTimelineAsksFirst() {
        dao.insert(new Acontecimento("Banho", "Primeiro banho", null, null, daysFromToday(-3), "10:00", childId));
        AcontecimentosTimeLineActivity timeline = start(AcontecimentosTimeLineActivity.class, childId);
        // Context menu item 2 on row 0 is the delete action, as the checks below require.
        timeline.onContextItemSelected(contextItem(2, (ListView) timeline.findViewById(R.id.lista_acontecimentos), 0));
        // The deletion happens only after the confirmation dialog is accepted.
        confirm();
        assertEquals(0, dao.countByChild(childId));
    }

    @Test
    public void cameraPhotoGoesThroughTheFileProviderAndOutlivesTheScreen() {
        // With the camera permission granted, the tap opens the camera directly rather than
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // A fake camera activity is registered for the capture intent, so the package manager
        // finds a camera to handle it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        // The intent is built by hand because the controller is needed to drive the screen's
        // destruction below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CadastrarAcontecimentoActivity.class)
                .putExtra("id_crianca", childId);
        ActivityController<CadastrarAcontecimentoActivity> screen =
                Robolectric.buildActivity(CadastrarAcontecimentoActivity.class, intent).setup();
        screen.get().findViewById(R.id.tirar_foto_btn).performClick();
        // EXTRA_OUTPUT carries the Uri the camera is meant to write the picture to.
        Uri output = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.android.fileprovider", output.getAuthority());

        // The system destroys the screen while the camera is open, and makes it again from its state.
        Bundle state = new Bundle();
        // Saving state before destroy is what lets the recreated screen still know which output
        // file it asked the camera to fill.
        screen.pause().saveInstanceState(state).stop().destroy();
        CadastrarAcontecimentoActivity form = Robolectric.buildActivity(CadastrarAcontecimentoActivity.class, intent)
                .setup(state).get();
        // The camera result has no data intent because the picture goes into the output Uri.
        // Request code 13 is passed as-is.
        form.onActivityResult(13, Activity.RESULT_OK, null);
        // The recreated form moves on to cropping with request code 203.
        assertEquals(203, shadowOf(form).getNextStartedActivityForResult().requestCode);
        // The camera file, named by the Uri's last path segment, exists in the app's Pictures
        // directory after recreation.
        assertTrue(new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).exists());
    }

    @Test
    public void aRefusedPermissionIsExplained() {
        // No storage permission is granted here, so the attach tap has to ask for it.
        CadastrarAcontecimentoActivity form = start(CadastrarAcontecimentoActivity.class, childId);
        form.findViewById(R.id.anexar_fotos_btn).performClick();
        // The denial is answered with request code 1 for the storage permission, as the system
        // would after a refusal.
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(form.getString(R.string.gravar_permissao_rejeitada_nao_perguntar_novamente), ShadowToast.getTextOfLatestToast());
    }
}
