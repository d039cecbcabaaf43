/*
 * Runs the home screen. It has a navigation drawer whose header shows the selected child and can
 * unfold into a list of the other registered children. It also has cards that open each record
 * area for that child. The selected child id is the shared state: onCreate restores it from saved
 * state or the launching intent. onResume checks it against the database and falls back to the
 * first child, or to registration when there are none. updateDrawerHeader redraws the header and
 * child list from that id. Child menu items use the child id as their item id, which is how
 * onNavigationItemSelected tells a child pick from a fixed entry.
 */
package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.model.Child;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Id of the child whose data the screen shows; 0 means that no child is chosen yet.
     */
    private long selectedCriancaId;
    /**
     * Night mode in effect when this instance was built. onResume compares it with the current
     * default to detect a change and recreate the screen.
     */
    private int currentMode;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private AgeCalculator idadeFormatter;
    private ChildDao criancaRepository;
    private Child criancaAtual;
    /**
     * Its tag, "praBaixo" or "praCima", records whether the child list in the drawer is folded or
     * unfolded.
     */
    private ImageView selectorArrow;

    // METODO PARA FORMATAR O NOME DA CRIANÇA
    private String capitalizeName(String name) {
        String trimmed = name.trim().toLowerCase();
        String[] nomes = trimmed.split(" ");
        // Counts the spaces so that nomes[qtdEspacos] is the last word even with repeated inner
        // spaces, because split keeps the empty strings between adjacent spaces. For example, "
        // maria da silva " trims to three words and two spaces, giving "Maria Silva".
        int qtdEspacos = trimmed.length() - trimmed.replaceAll(" ", "").length();

        // Only the first and last words are kept, each with its first letter upper-cased. A single
        // word has no spaces, so "joao" becomes "Joao " with a trailing space.
        String nome_capitalizado = nomes[0].replaceFirst(nomes[0].substring(0, 1),
                nomes[0].substring(0, 1).toUpperCase())
                + " "
                + ((qtdEspacos > 0) ? nomes[qtdEspacos].replaceFirst(nomes[qtdEspacos].substring(0, 1),
                nomes[qtdEspacos].substring(0, 1).toUpperCase()) : "");

        return nome_capitalizado;
    }

    private void openPrivacyPolicy() {
        Intent i = new Intent(this, PoliticaPrivacidadeActivity.class);
        startActivity(i);
    }

    // FUNCÃO PARA CRIAR O CABEÇALHO DO MENU DRAFE LATERAL
    private void updateDrawerHeader() {
        // The child is reloaded on every call, so edits saved on other screens show up here.
        criancaAtual = criancaRepository.findById(selectedCriancaId);
        View header = navigationView.getHeaderView(0);
        TextView drawerName = (TextView) header.findViewById(R.id.drawer_name);
        TextView drawerAge = (TextView) header.findViewById(R.id.drawer_age);
        ImageView drawerSexo = (ImageView) header.findViewById(R.id.drawer_sexo);

        drawerName.setText(capitalizeName(criancaAtual.getName()));
        String idade = idadeFormatter.getAgeText(criancaAtual.getId(), 0);
        drawerAge.setText(idade);

        // The header icon is the boy image only for "Masculino"; any other value shows the girl
        // image.
        if (criancaAtual.getSex().equals("Masculino")) {
            drawerSexo.setImageResource(R.drawable.child_m);
        } else {
            drawerSexo.setImageResource(R.drawable.child_f);
        }
        // Adds a menu entry to the child group for each child not already in the menu. The child
        // id is cast to int and used as the item id.
        List<Child> data = criancaRepository.listAll();
        Menu menu = navigationView.getMenu();
        for (Child child : data) {
            if (menu.findItem((int) child.getId()) == null) {
                menu.add(R.id.selector_child_list, (int)child.getId(), 0, capitalizeName(child.getName()));
                if (child.getSex().equals("Masculino")) {
                    menu.findItem((int)child.getId()).setIcon(R.drawable.child_m);
                } else {
                    menu.findItem((int)child.getId()).setIcon(R.drawable.child_f);
                }
            }
        }
        // Removes the selected child, so the list shows only the others. After a different child
        // is chosen, this item is missing and is added back on the next call.
        menu.removeItem((int)selectedCriancaId);
        // Each refresh leaves the child list folded and the normal navigation group visible.
        collapseChildMenu();
    }

    private void shareApp() {
        String shareBody = "Estou utilizando o AppBaby, é muito bom, você tem que conhecer! Link: https://play.google.com/store/apps/details?id=unit.projeto.appbaby";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AppBaby");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick any app that accepts the plain-text message.
        startActivity(Intent.createChooser(sharingIntent, "Compartilhar aplicativo"));
    }

    // MUDA O ICONE DO CAMPO DA CRIANÇA NO MENU DRAFE LATERAL
    final void collapseChildMenu() {
        selectorArrow.setImageResource(R.drawable.ic_navigation_arrow_drop_down_white_24dp);
        selectorArrow.setTag("praBaixo");
        // Folding hides the child group and shows the regular navigation group;
        // actionSelecionaCrianca does the reverse when unfolding.
        navigationView.getMenu().setGroupVisible(R.id.selector_child_list, false);
        navigationView.getMenu().setGroupVisible(R.id.navigation_group_list, true);
    }

    // MENU DRAFE LATERAL
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent i;
        int id = item.getItemId();

        // QUANDO CLICA NO CADASTRO DA CRIANÇA SELECIONADA
        if (id == R.id.nav_camara) {
            i = new Intent(this, CadastrarCriancaActivity.class);
            i.putExtra("id_crianca", selectedCriancaId);
            startActivity(i);

            // QUANDO CLIA PRA CADASTRAR OUTRA CRIANÇA
        } else if (id == R.id.nav_add_crianca) {

            i = new Intent(this, CadastrarCriancaActivity.class);
            startActivity(i);

            // QUANDO CLICA NAS CONFIGURAÇÕES
        } else if (id == R.id.nav_settings) {
            i = new Intent(this, ConfiguracoesActivity.class);
            i.putExtra("id_crianca", selectedCriancaId);
            startActivity(i);

            // QUANDO CLICA PRA REVER A INTRODUÇÃO
        } else if (id == R.id.nav_help) {
            i = new Intent(this, IntroActivity.class);
            startActivity(i);

            // QUANDO CLICA EM UMA CRIANÇA DA LISTA
        } else if (id != R.id.nav_exit) {
            // Any id not matched above, other than exit, is taken as a child id, because
            // updateDrawerHeader added child items under their ids.
            selectedCriancaId = id;
            criancaAtual = criancaRepository.findById(selectedCriancaId);
            // Only the first word of the name goes into the toast; the suffix string depends on
            // the child's sex.
            String firstName = criancaAtual.getName().split(" ")[0];
            if (criancaAtual.getSex().equals("Masculino")) {
                Toast.makeText(this, firstName + " " + getString(R.string.selected_m), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, firstName + " " + getString(R.string.selected_f), Toast.LENGTH_SHORT).show();
            }
            // Redraws the header for the new child and puts the previously selected child back
            // into the list.
            updateDrawerHeader();

            // QUANDO CLICA PARA SAIR
        } else {
            // Exit asks for confirmation first; ExitAppDialogListener handles the OK button.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.cabecalho_sair)
                    .setMessage(R.string.texto_sair)
                    .setPositiveButton(R.string.ok, new ExitAppDialogListener(this))
                    .setNegativeButton(R.string.cancelar, null).show();

        }

        // The drawer is closed for every item, and returning true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    // MANIPULAÇÃO DA LISTA DO MENU LATERAL
    public void actionSelecionaCrianca(View view) {
        // The arrow's tag is the toggle state. "praBaixo" means folded, so a tap unfolds the child
        // list and hides the navigation group.
        if (selectorArrow.getTag().equals("praBaixo")) {
            selectorArrow.setImageResource(R.drawable.ic_navigation_arrow_drop_up_white_24dp);
            selectorArrow.setTag("praCima");
            navigationView.getMenu().setGroupVisible(R.id.selector_child_list, true);
            navigationView.getMenu().setGroupVisible(R.id.navigation_group_list, false);
        } else {
            collapseChildMenu();
        }
    }

    // FUNÇÃO RESPONSAVEL POR CAPTURAR QUAL O BOT ÃO E REDIRECIONAR PRA TELA QUE FOI CLICADA
    public void action_btn(View view) {
        Intent i = null;
        switch (view.getId()) {
            // INICIO
            case R.id.card_inicio:
                i = new Intent(this, AcontecimentosTimeLineActivity.class);
                break;

            // DIMENÇÕES
            case R.id.card_dimenases:
                i = new Intent(this, ListarDimensoesActivity.class);
                break;

            // VACINAS
            case R.id.card_vacinas:
                i = new Intent(this, ListarVacinasActivity.class);
                break;

            // ALIMENTAÇÃO
            case R.id.card_alimentacao:
                i = new Intent(this, ListarAlimentacaoActivity.class);
                break;

            // MEDICAMENTOS
            case R.id.card_medicamentos:
                i = new Intent(this, ListarMedicamentosActivity.class);
                break;

            // CONSULTAS E EXAMES
            case R.id.card_consultas:
                i = new Intent(this, ListarConsultasActivity.class);
                break;
        }
        if (i != null) {
            // The child id is attached only when a child is selected; cards with other ids start
            // nothing.
            if (selectedCriancaId != 0) {
                i.putExtra("id_crianca", selectedCriancaId);
            }
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        // FECHAR O MENU LATERAL SE ESTIVER ABERTO
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RECUNPERA AS PREFERÊNCIAS DE USO DO USUÁRIO, MODO DE USO DA ACTIVITY
        currentMode = AppCompatDelegate.getDefaultNightMode();
        SharedPreferences preferencias = getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE);
        int darkMode = preferencias.getInt("mode", AppCompatDelegate.MODE_NIGHT_NO);

        if (currentMode != darkMode) {
            AppCompatDelegate.setDefaultNightMode(darkMode);
        }

        setContentView(R.layout.activity_main);

        // IDENTIFICACAO DE ITENS NA ACTIVITY
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // VERIFICA SE É O PRIMEIRO ACESSO
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        Boolean explica = sharedPreferences.getBoolean("primeiroAcesso", true);

        // On first launch the intro is shown and the flag is saved, so later launches skip it.
        // finish() does not return, so the rest of onCreate still runs.
        if (explica) {
            Intent i = new Intent(this, IntroActivity.class);
            startActivity(i);
            sharedPreferences.edit().putBoolean("primeiroAcesso", false).apply();
            finish();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_main);
        // The toggle links the toolbar's menu button to the drawer, and syncState draws the icon
        // to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header_main = navigationView.getHeaderView(0);
        FrameLayout cabecalho = (FrameLayout) header_main.findViewById(R.id.cabecalho_layout);
        // Tapping the header area is handled by SelectChildClickListener.
        cabecalho.setOnClickListener(new SelectChildClickListener(this));
        selectorArrow = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.selector_child_arrow);

        drawerLayout.addDrawerListener(new MainDrawerListener(this));

        // An id saved before a configuration change takes priority; the launching intent is used
        // only when none was saved.
        if (savedInstanceState != null) {
            selectedCriancaId = savedInstanceState.getLong("id_crianca", 0);
        }

        if (selectedCriancaId == 0) {
            selectedCriancaId = getIntent().getLongExtra("id_crianca", 0);
        }

        // The repository stays open for the screen's lifetime and is closed in onDestroy.
        criancaRepository = new ChildDao(this);
        idadeFormatter = new AgeCalculator(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (criancaRepository != null) {
            criancaRepository.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.multiItemShare:
                shareApp();
                return true;
            case R.id.multiItemHelp:
                // Opens the privacy policy, then breaks out of the switch, so the superclass
                // result is returned.
                openPrivacyPolicy();
                break;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A night mode changed elsewhere while this screen was in the background triggers a
        // recreate, so the new theme applies.
        if (currentMode != AppCompatDelegate.getDefaultNightMode()) {
            currentMode = AppCompatDelegate.getDefaultNightMode();
            recreate();
        }

        int criancaCount = (int) criancaRepository.countChildren();
        // A child deleted on another screen no longer exists, so the selection is cleared and
        // chosen again below.
        if (!criancaRepository.exists(selectedCriancaId)) {
            selectedCriancaId = 0;
        }

        if (selectedCriancaId == 0) {
            if (criancaCount != 0) {
                // With no valid selection, the first child from the repository becomes the current
                // one.
                criancaAtual = criancaRepository.findFirst();
                selectedCriancaId = criancaAtual.getId();
            } else {
                // With no children at all, registration opens flagged with "inicio" and this
                // screen closes.
                Intent i = new Intent(this, CadastrarCriancaActivity.class);
                i.putExtra("inicio", true);
                startActivity(i);
                finish();
            }
        }
        if (selectedCriancaId != 0) {
            updateDrawerHeader();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a positive id is saved; otherwise the next onCreate falls back to the intent.
        if (selectedCriancaId > 0) {
            outState.putLong("id_crianca", selectedCriancaId);
        }
        super.onSaveInstanceState(outState);
    }
}
