/*
 * Lets the user create or edit a child's event, with title, description, date, time and an
 * optional oval-cropped photo, stored through EventDao. A photo from the gallery or the camera is
 * kept whole in the large file named by nomeImgGrande and then cropped. The crop is copied to a
 * file named by nomeImagem, and both files live in the app's external Pictures directory.
 * Permission, camera, gallery and cropper results all come back through onRequestPermissionsResult
 * and onActivityResult, so these steps form a chain of callbacks that share the fields. Files made
 * in a session are deleted on an unsaved exit, and a saved edit deletes the record's replaced
 * files.
 */
package unit.projeto.appbaby.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.EventDao;
import unit.projeto.appbaby.model.Acontecimento;

public class CadastrarAcontecimentoActivity extends AppCompatActivity {

	/**
	 * Request codes that tell the camera and gallery results apart in onActivityResult.
	 * FOTO_ANEXADA is the cropper's own request code and is matched against requestCode, while
	 * FOTO_NAO_ANEXADA is the cropper's error result and is matched against resultCode.
	 */
	private static final int CAMERA_PHOTO_REQUEST = 13;
	private static final int SELECT_PHOTO_REQUEST = 12;
	private static final int FOTO_ANEXADA = CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE;
	private static final int FOTO_NAO_ANEXADA = CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
	/**
	 * Request codes for onRequestPermissionsResult, one per permission asked for.
	 */
	private static final int PERMISSAO_ANEXAR_FOTOS = 1;
	private static final int PERMISSAO_ACESSAR_CAMERA = 2;

	private EditText editTitulo, editDescricao, editData, editHora;
	private TextInputLayout inputLayoutTitulo;
	private TextInputLayout inputLayoutDescricao;
	private TextInputLayout inputLayoutData;
	private TextInputLayout inputLayoutHora;
	private Button botaoRemoverImg, botaoEditarImg, botaoAnexarFotos, botaoTirarFoto;
	private ImageView imagemAcontecimento;
	/**
	 * arquivoSalvo and arquivoGrandeSalvo are the crop and large files of the record being edited,
	 * and only carregarAcontecimento sets them. arquivoImagem and arquivoImgGrande are files made
	 * in this session. The deletion helpers compare these with the current names to decide which
	 * files may be removed.
	 */
	private File arquivoGrandeSalvo, arquivoSalvo, arquivoImagem, arquivoImgGrande;
	/**
	 * idAcontecimento stays 0 for a new event. Any other value puts the screen in edit mode, which
	 * changes how saving and file deletion behave.
	 */
	private long idCrianca, idAcontecimento;
	/**
	 * Set from the insert or update result. When true, onDestroy does not delete this session's
	 * images.
	 */
	private boolean salvou;
	private boolean rotacionou;
	/**
	 * Names of the current crop and large image. They are put on the saved record and kept across
	 * recreation, and they are null when no image is attached.
	 */
	private String nomeImagem;
	private String nomeImgGrande;
	private EventDao acontecimentoDao;
	private AgeCalculator utils;
	/**
	 * The orientation at creation, which onSaveInstanceState compares with the current one to
	 * detect a rotation.
	 */
	private int orientacao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastrar_acontecimento);
		
		orientacao = getResources().getConfiguration().orientation;

		// 0 when the extra is absent.
		idCrianca = getIntent().getLongExtra("id_crianca", 0);

		editTitulo = findViewById(R.id.edit_titulo);
		editDescricao = findViewById(R.id.edit_descricao);
		editData = findViewById(R.id.edit_data);
		editHora = findViewById(R.id.edit_hora);

		inputLayoutTitulo = findViewById(R.id.inputLayout_titulo);
		inputLayoutDescricao = findViewById(R.id.inputLayout_descricao);
		inputLayoutData = findViewById(R.id.inputLayout_data);
		inputLayoutHora = findViewById(R.id.inputLayout_hora);

		imagemAcontecimento = findViewById(R.id.imagem_acontecimento);
		botaoEditarImg = findViewById(R.id.edit_btn);
		botaoRemoverImg = findViewById(R.id.remove_btn);
		botaoAnexarFotos = findViewById(R.id.anexar_fotos_btn);
		botaoTirarFoto = findViewById(R.id.tirar_foto_btn);

		utils = new AgeCalculator(this);
		utils.setupDatePicker(editData, idCrianca, true);
		utils.setupTimePicker(editHora);
		utils.bindErrorClear(editTitulo, inputLayoutTitulo);
		utils.bindErrorClear(editDescricao, inputLayoutDescricao);
		utils.bindErrorClear(editData, inputLayoutData);
		utils.bindErrorClear(editHora, inputLayoutHora);

		acontecimentoDao = new EventDao(this);

		// The record must load before the state is restored. The restore below compares the
		// restored crop name with arquivoSalvo, which carregarAcontecimento sets, and the restored
		// names then replace the record's.
		idAcontecimento = getIntent().getLongExtra("id_acontecimento", 0);

		if(idAcontecimento != 0){
			carregarAcontecimento();
		}
		// Image names come back whenever the screen is recreated from its saved state.
		if(savedInstanceState != null){
			nomeImgGrande = savedInstanceState.getString("nomeImgGrande");
			nomeImagem = savedInstanceState.getString("nomeImagem");

			if(nomeImagem != null){
				// The restored preview is loaded at full screen size, unlike the 70 by 70
				// thumbnail in carregarAcontecimento.
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				int alturaImagem = metrics.heightPixels;
				int larguraImagem = metrics.widthPixels;

				Bitmap imagem = utils.carregarImagem(this, larguraImagem, alturaImagem,
						nomeImagem);
				if(imagem != null){
					imagemAcontecimento.setVisibility(View.VISIBLE);
					imagemAcontecimento.setImageBitmap(CropImage.toOvalBitmap(imagem));
					botaoEditarImg.setVisibility(View.VISIBLE);
					botaoRemoverImg.setVisibility(View.VISIBLE);
					botaoAnexarFotos.setVisibility(View.GONE);
					botaoTirarFoto.setVisibility(View.GONE);
					
					// A restored crop other than the stored record's was made in this session, so
					// excluirImagemAnterior deletes it once it is replaced or discarded, and the
					// record's own file stays in arquivoSalvo for excluirArquivosAntigos.
					if(arquivoSalvo == null || !arquivoSalvo.getName().equals(nomeImagem))
						arquivoImagem = new File(
								getExternalFilesDir(Environment.DIRECTORY_PICTURES),
								nomeImagem);
				}
			}
		}
	}

	// Os nomes das imagens são guardados sempre que o estado da tela é salvo
	@Override
	public void onSaveInstanceState(Bundle state) {
		// The recreated screen reloads the unsaved images by name, after a rotation or after the
		// system destroyed it while the camera was open. rotacionou and a screen that is not
		// finishing stop onDestroy from deleting them.
		if(orientacao != getResources().getConfiguration().orientation){
			rotacionou = true;
		}
		if(nomeImgGrande != null)
			state.putString("nomeImgGrande", nomeImgGrande);
		if(nomeImagem != null)
			state.putString("nomeImagem", nomeImagem);
		super.onSaveInstanceState(state);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_salvar_cancelar, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		if(acontecimentoDao != null){
			acontecimentoDao.close();
		}
		
		// Images picked in this session are discarded unless the record was saved or the screen is
		// to be recreated, for a rotation or by the system.
		if(!salvou && !rotacionou && isFinishing()){
			excluirImagemAnterior();
			excluirImagemGrandeAnterior();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch(id){
		case android.R.id.home:
			// finish makes isFinishing true, so onDestroy discards the unsaved session images.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The View argument is unused. This starts the storage permission check, which opens the
	 * gallery once the permission is granted.
	 */
	public void permissaoAnexarFotos(View v){
		verificarPermissaoGaleria();
	}

	/**
	 * Works like permissaoAnexarFotos, but for the camera permission and tirarFoto.
	 */
	public void permissaoAcessarCamera(View v){
		verificarPermissaoCamera();
	}

	/**
	 * Opens the gallery at once when the permission is already held. Otherwise the answer to the
	 * request arrives in onRequestPermissionsResult under PERMISSAO_ANEXAR_FOTOS.
	 */
	private void verificarPermissaoGaleria(){
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					PERMISSAO_ANEXAR_FOTOS);
		} else{
			abrirGaleria();
		}
	}

	private void verificarPermissaoCamera(){
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA },
					PERMISSAO_ACESSAR_CAMERA);
		} else{
			tirarFoto();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		switch(requestCode){
		case PERMISSAO_ANEXAR_FOTOS: {

			// On a grant the check runs again, now finds the permission and opens the gallery. An
			// empty grantResults counts as a denial. shouldShowRequestPermissionRationale is true
			// after a plain denial, so an explanation is shown; false after a denial means the
			// user chose not to be asked again, so a different message is shown.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

				verificarPermissaoGaleria();

			} else if(ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)){

				Toast
				.makeText(
						getApplicationContext(),
						R.string.explicacao_gravar_permissao_rejeitada,
						Toast.LENGTH_LONG).show();
			} else{
				Toast
				.makeText(getApplicationContext(),
						R.string.gravar_permissao_rejeitada_nao_perguntar_novamente,
						Toast.LENGTH_LONG).show();
			}

		}
			break;
		case PERMISSAO_ACESSAR_CAMERA: {

			// Same handling as the gallery case, for the camera permission.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

				verificarPermissaoCamera();

			} else if(ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)){

				Toast
				.makeText(
						getApplicationContext(),
						R.string.explicacao_camera_permissao_rejeitada,
						Toast.LENGTH_LONG).show();
			} else{
				Toast
				.makeText(getApplicationContext(),
						R.string.camera_permissao_rejeitada_nao_perguntar_novamente,
						Toast.LENGTH_LONG).show();
			}
		}
			break;
		}
	}

	private void abrirGaleria(){

		Intent intent = new Intent();

		// ACTION_GET_CONTENT with an image type lets a picker app return an image URI, which comes
		// back under SELECT_PHOTO_REQUEST.
		intent.setType("image/*");

		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PHOTO_REQUEST);
	}

	private void tirarFoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Nothing starts when no app handles image capture. Nothing starts either when the file
		// cannot be created, because the swallowed IOException leaves arquivoFoto null.
		if(intent.resolveActivity(getPackageManager()) != null){
			File arquivoFoto = null;
			try{
				arquivoFoto = criarArquivoImagem();
			}catch(IOException ex){}
			if(arquivoFoto != null){
				// The camera app writes the full photo into this file through the FileProvider URI
				// given as EXTRA_OUTPUT. The result therefore carries no image, and
				// onActivityResult rebuilds the file from nomeImgGrande.
				Uri FotoUri = FileProvider.getUriForFile(
						this,
						"com.example.android.fileprovider",
						arquivoFoto);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FotoUri);
				startActivityForResult(intent, CAMERA_PHOTO_REQUEST);
			}
		}
	}

	private File criarArquivoImagem() throws IOException{

		// Cria um nome para o arquivo
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "G_";

		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// createTempFile inserts generated digits between the prefix and the suffix, so the real
		// name is the prefix, the digits, then ".jpg". That name goes into nomeImgGrande before
		// the camera starts, so it survives a recreation while the camera is open.
		File image = File.createTempFile(imageFileName, /* prefixo */
		".jpg", /* sufixo */
		storageDir /* diretório */
		);
		nomeImgGrande = image.getName();

		return image;
	}

	/**
	 * Builds "JPEG_", a timestamp to the second, the marker, then "_.jpg". The marker is "G" for a
	 * large image and "" for a crop.
	 */
	private String gerarNomeImagem(String grande){
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + grande + "_.jpg";
		return imageFileName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK){

			if(requestCode == CAMERA_PHOTO_REQUEST){

				// The camera has filled the file named when it was created, and the crop starts
				// from that file.
				arquivoImgGrande = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImgGrande);

				iniciarRecorte(Uri.fromFile(arquivoImgGrande));
			} else if(requestCode == SELECT_PHOTO_REQUEST){

				// The picked image is copied into a large file owned by the app, which editarImg
				// can recrop later. This first crop starts from the gallery URI itself, and an
				// IOException during the copy skips the crop.
				Uri uriImagemGaleria = data.getData();

				nomeImgGrande = gerarNomeImagem("G");

				arquivoImgGrande = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImgGrande);
				// Both streams close on every path, a missing gallery stream and a failed copy too.
				try(FileOutputStream saida = new FileOutputStream(
						arquivoImgGrande);
					FileInputStream entrada = (FileInputStream) getContentResolver()
						.openInputStream(uriImagemGaleria)){

					// A null stream leaves the new large file empty but still starts the crop.
					if(entrada != null){
						FileChannel canal_origem = entrada.getChannel();
						FileChannel canal_destino = saida.getChannel();

						canal_origem.transferTo(0, canal_origem.size(),
								canal_destino);
					}

					iniciarRecorte(uriImagemGaleria);
				}catch(IOException e1){
					e1.printStackTrace();
				}

			} else if(requestCode == FOTO_ANEXADA){

				// The cropper's output URI, decoded and shown as an oval preview.
				Uri resultUri = CropImage.getActivityResult(data).getUri();
				try{
					imagemAcontecimento.setVisibility(View.VISIBLE);
					imagemAcontecimento.setImageBitmap(CropImage.toOvalBitmap(MediaStore.Images.Media
							.getBitmap(getContentResolver(), resultUri)));
					botaoEditarImg.setVisibility(View.VISIBLE);
					botaoRemoverImg.setVisibility(View.VISIBLE);
					botaoAnexarFotos.setVisibility(View.GONE);
					botaoTirarFoto.setVisibility(View.GONE);

				}catch(IOException e){
					e.printStackTrace();
				}

				// Exclui a imagem anterior, caso exista
				excluirImagemAnterior();

				// The deletion above ran while nomeImagem still held the old name. The new name is
				// taken only now, and the crop output is copied into a file of the app's own under
				// it.
				nomeImagem = gerarNomeImagem("");

				arquivoImagem = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImagem);
				// Both streams close on every path, a missing crop stream and a failed copy too.
				try(FileOutputStream saida = new FileOutputStream(
						arquivoImagem);
					FileInputStream entrada = (FileInputStream) getContentResolver()
						.openInputStream(resultUri)){

					if(entrada != null){
						FileChannel canal_origem = entrada.getChannel();
						FileChannel canal_destino = saida.getChannel();

						canal_origem.transferTo(0, canal_origem.size(),
								canal_destino);
					}
				}catch(IOException e1){
					e1.printStackTrace();
				}
			}
		} else{

			// A cropper failure shows a message.
			if(resultCode == FOTO_NAO_ANEXADA){
				Toast.makeText(getApplicationContext(), getResources()
						.getString(R.string.titulo_foto_nao_anexada),
						Toast.LENGTH_SHORT).show();
			}
			// For a camera or gallery request that did not return OK, the file named by
			// nomeImgGrande is deleted, such as the empty file made for a cancelled camera shot. A
			// failed or cancelled crop keeps its large image.
			if(requestCode != FOTO_ANEXADA){
				if(nomeImgGrande != null){
					File arquivo = new File(
							getExternalFilesDir(Environment.DIRECTORY_PICTURES),
							nomeImgGrande);
					arquivo.delete();
				}
			}
		}

	}

	private void iniciarRecorte(Uri uriImagem){
		// The cropper runs with guidelines, a fixed aspect ratio and an oval shape, and its result
		// returns to onActivityResult under FOTO_ANEXADA.
		CropImage.ActivityBuilder imagemRecorte = CropImage.activity(uriImagem);
		imagemRecorte.setGuidelines(CropImageView.Guidelines.ON);
		imagemRecorte.setFixAspectRatio(true);
		imagemRecorte.setCropShape(CropImageView.CropShape.OVAL);
		imagemRecorte
		.setActivityTitle(getResources().getString(R.string.titulo_recorte));
		imagemRecorte.start(this);
	}

	public void acaoSalvar(MenuItem item){

		utils.hideKeyboard(this);

		// Every empty field gets its own error, so all the problems show at once. Blank text
		// counts as empty after trimming, but the title and description are stored untrimmed.
		boolean dadosDigitados = true;

		if(editTitulo.getText().toString().trim().isEmpty()){
			inputLayoutTitulo.setErrorEnabled(true);
			inputLayoutTitulo
			.setError(getString(R.string.mensagem_erro_titulo_vazio));
			dadosDigitados = false;
		}

		if(editDescricao.getText().toString().trim().isEmpty()){
			inputLayoutDescricao.setErrorEnabled(true);
			inputLayoutDescricao
			.setError(getString(R.string.mensagem_erro_descricao_vazio));
			dadosDigitados = false;
		}

		if(editData.getText().toString().trim().isEmpty()){
			inputLayoutData.setErrorEnabled(true);
			inputLayoutData
			.setError(getString(R.string.mensagem_erro_data));
			dadosDigitados = false;
		}

		if(editHora.getText().toString().trim().isEmpty()){
			inputLayoutHora.setErrorEnabled(true);
			inputLayoutHora
			.setError(getString(R.string.mensagem_erro_hora));
			dadosDigitados = false;
		}

		if(dadosDigitados){
			String titulo = editTitulo.getText().toString();
			String descricao = editDescricao.getText().toString();
			String horaEmTexto = editHora.getText().toString();
			horaEmTexto = utils.normalizeTime(horaEmTexto);

			// Expects normalizeTime to return "HH:mm": the hour at 0–2 and the minutes at 3–5. For
			// "14:30", (14 * 60 + 30) * 60000 = 52,200,000 ms.
			long msHora = Long.parseLong(horaEmTexto.substring(0, 2));
			long msMinuto = Long.parseLong(horaEmTexto.substring(3, 5));
			long horaEmMs = (msHora * 60 + msMinuto) * 60000;

			// The event's timestamp is the parsed date plus the time of day in milliseconds.
			long data_evento = utils.parseDate(editData
					.getText().toString())
					+ horaEmMs;

			Acontecimento acontecimento = new Acontecimento(
					titulo, descricao, nomeImagem, nomeImgGrande, data_evento,
					horaEmTexto, idCrianca);

			String mensagem = "";
			// idAcontecimento 0 inserts a new record; any other value updates the loaded one.
			if(idAcontecimento == 0){
				salvou = acontecimentoDao.insert(acontecimento);
				mensagem = getString(R.string.mensagem_cadastrar_acontecimento_sucesso);
			} else{
				// Exclui a imagem anterior do acontecimento caso a imagem
				// tenha sido alterada
				excluirArquivosAntigos();
				salvou = acontecimentoDao.update(acontecimento, idAcontecimento);
				mensagem = getString(R.string.mensagem_editar_acontecimento_sucesso);
			}

			// On success salvou stays true, so onDestroy keeps the new images. On failure the
			// screen stays open with its fields.
			if(salvou){
				Toast.makeText(getApplicationContext(), mensagem,
						Toast.LENGTH_SHORT).show();
				finish();
			} else{
				Toast.makeText(getApplicationContext(),
						R.string.mensagem_erro_ao_tentar_salvar, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void carregarAcontecimento(){

		setTitle(getString(R.string.titulo_editar_acontecimento));

		Acontecimento acontecimento = acontecimentoDao.findById(idAcontecimento);

		editTitulo.setText(acontecimento.getTitle());
		editDescricao.setText(acontecimento.getDescription());

		String data = utils
				.formatDate(acontecimento.getDate());

		editData.setText(data);

		editHora.setText(utils.formatTime(acontecimento
				.getTime()));

		if(acontecimento.getImage() != null){
			// Mostra a imagem na tela de cadastro
			Bitmap imagemPequena = utils.carregarImagem(this, 70, 70,
					acontecimento.getImage());
			// nomeImagem and arquivoSalvo are set only when the thumbnail loads, so an unreadable
			// stored crop leaves the screen with no image attached.
			if(imagemPequena != null){

				imagemAcontecimento.setVisibility(View.VISIBLE);
				imagemAcontecimento.setImageBitmap(CropImage.toOvalBitmap(imagemPequena));

				botaoEditarImg.setVisibility(View.VISIBLE);
				botaoRemoverImg.setVisibility(View.VISIBLE);

				botaoAnexarFotos.setVisibility(View.GONE);
				botaoTirarFoto.setVisibility(View.GONE);

				nomeImagem = acontecimento.getImage();
				arquivoSalvo = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImagem);
			}
		}
		// The large image name is kept whether or not the thumbnail loaded, so editarImg can
		// recrop from it.
		if(acontecimento.getLargeImage() != null){
			nomeImgGrande = acontecimento.getLargeImage();
			arquivoGrandeSalvo = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					nomeImgGrande);
		}
	}

	public void editarImg(View v){

		// Recrops from the large image, and does nothing when none is attached.
		if(nomeImgGrande != null){
			Uri uri = Uri
					.fromFile(new File(
							getExternalFilesDir(Environment.DIRECTORY_PICTURES),
							nomeImgGrande));
			iniciarRecorte(uri);
		}
	}

	public void removerImg(View v){

		imagemAcontecimento.setVisibility(View.GONE);
		imagemAcontecimento.setImageBitmap(null);
		botaoEditarImg.setVisibility(View.GONE);
		botaoRemoverImg.setVisibility(View.GONE);

		botaoAnexarFotos.setVisibility(View.VISIBLE);
		botaoTirarFoto.setVisibility(View.VISIBLE);

		// Each deletion runs only when the other stored file is absent, so for a new event both
		// session files go. Clearing both names makes a save store no image and lets
		// excluirArquivosAntigos delete the record's files.
		if(arquivoSalvo == null)
			excluirImagemGrandeAnterior();
		if(arquivoGrandeSalvo == null)
			excluirImagemAnterior();
		
		nomeImagem = null;
		nomeImgGrande = null;
	}

	private void excluirImagemAnterior(){
		// In edit mode only a crop made in this session, the one arquivoImagem names, is deleted,
		// and the record's own crop waits for excluirArquivosAntigos. For a new event, any current
		// crop comes from this session.
		if(idAcontecimento != 0){
			if(arquivoImagem != null
					&& arquivoImagem.getName().equals(nomeImagem)){
				File arquivo = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImagem);
				arquivo.delete();
			}
		} else{
			if(nomeImagem != null){

				File arquivo = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImagem);
				arquivo.delete();
			}
		}
	}

	private void excluirImagemGrandeAnterior(){
		// Same rule as excluirImagemAnterior, applied to the large image and arquivoImgGrande.
		if(idAcontecimento != 0){
			if(arquivoImgGrande != null
					&& arquivoImgGrande.getName().equals(nomeImgGrande)){
				File arquivo = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImgGrande);
				arquivo.delete();
			}
		} else{
			if(nomeImgGrande != null){

				File arquivo = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						nomeImgGrande);
				arquivo.delete();
			}
		}
	}

	private void excluirArquivosAntigos(){
		// Deletes each stored file whose name no longer matches the current one, including a name
		// set to null by removal. For a stored "a.jpg" and a current "b.jpg", a.jpg is deleted; an
		// unchanged name keeps its file.
		if(arquivoGrandeSalvo != null && !arquivoGrandeSalvo.getName().equals(nomeImgGrande)){
			arquivoGrandeSalvo.delete();
		}
		if(arquivoSalvo != null && !arquivoSalvo.getName().equals(nomeImagem)){
			arquivoSalvo.delete();
		}
	}
}
